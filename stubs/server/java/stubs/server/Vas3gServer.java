// Stand-in for the vas3g subscription service (http://api.example:8080, paths under
// /sdp/resource/mtni/3g/) that the client library com.zalsavik.vas3gapi calls. It is a stand-in:
// it decrypts the "data" form field with the library's own CryptoUtil and placeholder key
// (util.A), answers each action with the entity its caller expects, reads its texts from
// stubs/data/vas3g.json, and counts the user as unpaid (not subscribed) unless a test sets
// Vas3gServer.paid.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsavik.vas3gapi.util.A;
import com.zalsavik.vas3gapi.util.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Vas3gServer {

    static final String PREFIX = "/sdp/resource/mtni/3g/";
    static final String DATA_FILE = "stubs/data/vas3g.json";

    /**
     * Whether the user counts as paid (subscribed). Off by default, so authenticate, sign out,
     * unsubscribe and every activation are refused. Only a test sets it, and sets it back.
     */
    public static volatile boolean paid = false;

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** OTP codes issued by "get-otp-code", by phone number. */
    private static final Map<String, String> OTP_CODES = new ConcurrentHashMap<>();

    public static HttpServer start(int port) {
        try {
            final JsonObject data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
                    StandardCharsets.UTF_8), JsonObject.class);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(PREFIX + "action", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String encrypted = form(exchange).get("data");
                    JsonObject request;
                    try {
                        request = GSON.fromJson(new CryptoUtil(A.xbsz2()).decrypt(encrypted),
                                JsonObject.class);
                        request.get("action").getAsString();
                    } catch (Exception e) {
                        send(exchange, 400, answer(400, false, "Bad data."));
                        return;
                    }
                    JsonObject params = request.has("data") ? request.getAsJsonObject("data")
                            : new JsonObject();
                    send(exchange, 200, action(request.get("action").getAsString(), params, data));
                }
            });
            server.createContext(PREFIX + "activateByHeader", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    form(exchange);
                    send(exchange, 200, subscription("Activated.", "Payment required."));
                }
            });
            server.createContext(PREFIX + "activateByOTP", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String code = form(exchange).get("code");
                    send(exchange, 200, code != null && OTP_CODES.containsValue(code)
                            ? subscription("Activated.", "Payment required.")
                            : answer(403, false, "Wrong code."));
                }
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject action(String action, JsonObject params, JsonObject data) {
        String phone = string(params, "phoneNumber");
        switch (action) {
            case "isForceUpdate":
                return answer(200, true, "No update is needed.");
            case "authenticate":
                return subscription("Subscribed.", "Not subscribed.");
            case "signOut":
                return subscription("Signed out.", "Not subscribed.");
            case "activate":
            case "activateByPhone":
                return subscription("Activated.", "Payment required.");
            case "unSubscribe":
                return subscription("Unsubscribed.", "Not subscribed.");
            case "getMessage":
                JsonObject messages = data.getAsJsonObject("messages");
                String messageCode = string(params, "messageCode");
                return messages.has(messageCode)
                        ? answer(200, true, messages.get(messageCode).getAsString())
                        : answer(404, false, "No such message.");
            case "getBanner":
                return answer(200, true, data.get("banner").getAsString());
            case "getPhone":
                return answer(200, true, data.get("phone").getAsString());
            case "checkInvite":
                return answer(404, false, "No invitation for this number.");
            case "get-invitation-code":
                return phone == null ? answer(400, false, "No phone number.")
                        : answer(200, true, "INV-" + phone);
            case "get-invitation-link":
                return phone == null ? answer(400, false, "No phone number.")
                        : answer(200, true, "http://api.example:8080/invite/INV-" + phone);
            case "getRewardList":
                JsonObject rewards = answer(200, true, "OK");
                rewards.add("rewardDTOList", data.get("rewards").deepCopy());
                return rewards;
            case "claimReward":
                return answer(200, true, "Reward claimed.");
            case "get-otp-code":
                if (phone == null) {
                    return answer(400, false, "No phone number.");
                }
                // There is no SMS here: the issued code comes back in the message.
                String code = String.valueOf(1000 + RANDOM.nextInt(9000));
                OTP_CODES.put(phone, code);
                return answer(200, true, code);
            case "confirm-otp":
                String issued = OTP_CODES.get(String.valueOf(string(params, "phoneIdentifier")));
                return issued != null && issued.equals(string(params, "otp"))
                        ? answer(200, true, "Code confirmed.") : answer(403, false, "Wrong code.");
            default:
                return answer(400, false, "Unknown action.");
        }
    }

    private static JsonObject subscription(String paidMessage, String unpaidMessage) {
        return paid ? answer(200, true, paidMessage) : answer(402, false, unpaidMessage);
    }

    static JsonObject answer(int code, boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    private static String string(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : null;
    }

    /** Reads an application/x-www-form-urlencoded request body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
