// Stand-in for the ipinfo.io service as the app uses it (GET http://ipinfo.io/ip). It is a
// stand-in server on this machine's loopback: like the real service it answers the caller's
// address as plain text followed by a newline.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class IpInfoServer {

    private IpInfoServer() {
    }

    /**
     * Binds 127.0.0.1 on the port (0 picks a free one; read it from getAddress()) and starts
     * serving. The caller stops it. A port that cannot be bound fails with UncheckedIOException.
     */
    public static HttpServer start(int port) {
        HttpServer server;
        try {
            server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (!exchange.getRequestURI().getPath().equals("/ip")) {
                        send(exchange, 404, "Not Found\n");
                    } else if (!exchange.getRequestMethod().equals("GET")) {
                        send(exchange, 405, "Method Not Allowed\n");
                    } else {
                        send(exchange, 200,
                                exchange.getRemoteAddress().getAddress().getHostAddress() + "\n");
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
