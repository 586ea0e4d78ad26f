// Stand-in for the Telegram invite service (http://telegram.api.example:8282) that the client
// library's TelegramAPIServices.initialize calls. It is a stand-in: plain, it answers
// POST /telegram/activateInvite with a Result that accepts any request naming a service keyword
// and a Telegram user id.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TelegramServer {

    /** The Telegram user ids whose invite was activated, in the order they came. */
    public static final List<String> activated = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/telegram/activateInvite", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    Map<String, String> form = Vas3gServer.form(exchange);
                    if (form.get("serviceKeyword") == null || form.get("tgUserId") == null) {
                        Vas3gServer.send(exchange, 400, Vas3gServer.answer(400, false, "Missing fields."));
                    } else {
                        activated.add(form.get("tgUserId"));
                        Vas3gServer.send(exchange, 200, Vas3gServer.answer(200, true, "Invite activated."));
                    }
                }
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
