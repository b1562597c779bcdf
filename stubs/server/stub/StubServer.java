package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's own content server, which cannot be had here. It is seeded from
 * stubs/data.json, keeps its state in memory and computes every answer from that data and from
 * what earlier calls stored. It listens on loopback only.
 * Start alone: {@code java stub.StubServer [port]}; the default port is the one of SERVER_URL in
 * src/main/res/raw/settings.json.
 */
public class StubServer {
    static final int BLOG_PAGE = 15;

    interface Call {
        Object answer(Map<String, String> params);
    }

    private final HttpServer server;
    /** How many calls have been answered. */
    public final AtomicInteger answered = new AtomicInteger();
    private final Gson gson = new Gson();
    /** The server's state: the data file, then what the calls stored. */
    public final JsonObject data;

    private StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/data.json"))) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("blog", p -> page(data.getAsJsonArray("blogs"), Integer.parseInt(p.get("page")), BLOG_PAGE));
        route("genres", p -> data.getAsJsonArray("genres"));
        route("login", this::login);
        // A report call stores its report in "reports" with the user_id of its user.
        route("user_reports", p -> ofUser(data.getAsJsonArray("reports"), p.get("user_id")));
        route("subscription_history", p -> subscriptions(p.get("user_id")));
        route("cancel_subscription", p -> cancel(p.get("user_id"), p.get("subscription_id")));
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Call call) {
        server.createContext("/" + path, exchange -> {
            byte[] body;
            int code = 200;
            try {
                body = gson.toJson(call.answer(params(exchange))).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                code = 400;
                body = gson.toJson(e.toString()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered.incrementAndGet();
        });
    }

    /** The query and the form body of a call, by name. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The user of the email and password: id and name; none answers 400. */
    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("email").getAsString().equals(p.get("email"))
                    && user.get("password").getAsString().equals(p.get("password"))) {
                JsonObject out = new JsonObject();
                out.add("user_id", user.get("user_id"));
                out.add("name", user.get("name"));
                return out;
            }
        }
        throw new IllegalArgumentException("wrong email or password");
    }

    /** The items of {@code all} whose user_id is {@code userId}. */
    static JsonArray ofUser(JsonArray all, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) out.add(e);
        }
        return out;
    }

    /** The user's subscriptions, those of status "active" apart from the rest. */
    private JsonObject subscriptions(String userId) {
        JsonArray active = new JsonArray(), inactive = new JsonArray();
        for (JsonElement e : ofUser(data.getAsJsonArray("subscriptions"), userId)) {
            ("active".equals(e.getAsJsonObject().get("status").getAsString()) ? active : inactive).add(e);
        }
        JsonObject out = new JsonObject();
        out.add("active_subscription", active);
        out.add("inactive_subscription", inactive);
        return out;
    }

    /** Moves the user's active subscription to the past ones; an unknown one answers 400. */
    private JsonObject cancel(String userId, String subscriptionId) {
        for (JsonElement e : subscriptions(userId).getAsJsonArray("active_subscription")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(subscriptionId)) {
                e.getAsJsonObject().addProperty("status", "cancelled");
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no active subscription " + subscriptionId);
    }

    /** Page {@code page} (from 1) of {@code size} items. */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The port of SERVER_URL in the app's settings. */
    static int settingsPort() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("src/main/res/raw/settings.json"))) {
            JsonObject settings = new Gson().fromJson(reader, JsonObject.class);
            return URI.create(settings.getAsJsonObject("prefs").get("SERVER_URL").getAsString()).getPort();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : settingsPort());
        System.out.println("stub server on http://127.0.0.1:" + stub.port() + "/");
    }
}
