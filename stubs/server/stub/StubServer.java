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
import java.util.Objects;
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
    static final int COMMENT_PAGE = 20;

    interface Call {
        Object answer(Map<String, String> params);
    }

    private final HttpServer server;
    /**
     * How long each answer takes, as over a real network; none by default. Answers that wait see a
     * change at once, so lowering it releases them.
     */
    public volatile long latencyMillis;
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
        route("report", p -> {
            JsonObject report = new JsonObject();
            for (String field : new String[]{"user_id", "type", "id", "video", "audio", "subtitle", "message"}) {
                report.addProperty(field, Objects.requireNonNull(p.get(field), "no " + field));
            }
            data.getAsJsonArray("reports").add(report);
            return status(true, "گزارش شما ثبت شد");
        });
        // Comments are stored oldest first and answered newest first; a reply stores the comment_id of its comment.
        route("comments", p -> page(newestFirst(where(data.getAsJsonArray("comments"), "videos_id", p.get("id"))),
                Integer.parseInt(p.get("page")), COMMENT_PAGE));
        route("comment", p -> post(data.getAsJsonArray("comments"), p, "spoiler", "نظر شما ثبت شد"));
        route("replies", p -> where(data.getAsJsonArray("replies"), "comment_id", p.get("comment_id")));
        route("reply", p -> post(data.getAsJsonArray("replies"), p, "comment_id", "پاسخ شما ثبت شد"));
        route("subscription_history", p -> subscriptions(p.get("user_id")));
        route("cancel_subscription", p -> cancel(p.get("user_id"), p.get("subscription_id")));
        route("single_details", this::details);
        route("favorite/verify", p -> status(find(data.getAsJsonArray("favorites"), p) != null, "در علاقه‌مندی‌ها هست"));
        route("favorite/add", p -> toggle(data.getAsJsonArray("favorites"), p, true, "به علاقه‌مندی‌ها افزوده شد"));
        route("favorite/remove", p -> toggle(data.getAsJsonArray("favorites"), p, false, "از علاقه‌مندی‌ها حذف شد"));
        route("rating/verify", this::rating);
        route("rating/add", p -> {
            JsonArray ratings = data.getAsJsonArray("ratings");
            ratings.remove(find(ratings, p));
            JsonObject rating = pair(p);
            rating.addProperty("rating", p.get("rating"));
            ratings.add(rating);
            return status(true, "امتیاز شما ثبت شد");
        });
        route("watch_count", p -> count("views", p.get("id")));
        route("watch_count_admin", p -> count("admin_views", p.get("id")));
        route("rating/remove", p -> toggle(data.getAsJsonArray("ratings"), p, false, "امتیاز شما حذف شد"));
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
                long asked = System.currentTimeMillis();
                while (System.currentTimeMillis() - asked < latencyMillis)
                    Thread.sleep(5);
                body = gson.toJson(call.answer(params(exchange))).replace("{server}", "http://127.0.0.1:" + port() + "/")
                        .getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException | InterruptedException e) {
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
        return where(all, "user_id", userId);
    }

    /** The items of {@code all} whose {@code field} is {@code value}. */
    static JsonArray where(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    static JsonArray newestFirst(JsonArray all) {
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) out.add(all.get(i));
        return out;
    }

    /** Stores the comment or reply of the call under a new comments_id, with its user's name and {@code extra}. */
    private JsonObject post(JsonArray all, Map<String, String> p, String extra, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("comments_id", String.valueOf(all.size() + 1));
        entry.addProperty("videos_id", p.get("videos_id"));
        entry.addProperty("user_id", p.get("user_id"));
        entry.add("user_name", ofUser(data.getAsJsonArray("users"), p.get("user_id")).get(0).getAsJsonObject().get("name"));
        entry.addProperty("comment", p.get("comment"));
        entry.addProperty(extra, p.get(extra));
        all.add(entry);
        return status(true, message);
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

    /** The title of type and id, as the details screen shows it to the user. */
    private JsonObject details(Map<String, String> p) {
        JsonObject title = content(p.get("id")).deepCopy();
        if (!title.get("type").getAsString().equals(p.get("type"))) throw new IllegalArgumentException("no such " + p.get("type"));
        JsonObject views = data.getAsJsonObject("views");
        int counted = views.has(p.get("id")) ? views.get(p.get("id")).getAsInt() : 0;
        title.addProperty("total_view", String.valueOf(title.get("total_view").getAsInt() + counted));
        title.addProperty("user_bought", String.valueOf(find(data.getAsJsonArray("purchases"), p) != null));
        JsonArray genres = new JsonArray(), countries = new JsonArray(), related = new JsonArray();
        for (JsonElement genre : data.getAsJsonArray("genres")) {
            if (title.getAsJsonArray("genre").contains(genre.getAsJsonObject().get("genre_id"))) genres.add(genre);
        }
        for (JsonElement country : title.getAsJsonArray("country")) {
            JsonObject named = new JsonObject();
            named.add("name", country);
            countries.add(named);
        }
        for (JsonElement e : data.getAsJsonArray("contents")) {
            JsonObject other = e.getAsJsonObject();
            boolean shared = false;
            for (JsonElement genre : other.getAsJsonArray("genre")) shared |= title.getAsJsonArray("genre").contains(genre);
            if (shared && other.get("type").equals(title.get("type")) && !other.get("videos_id").equals(title.get("videos_id"))) {
                related.add(other);
            }
        }
        title.add("genre", genres);
        title.add("country", countries);
        title.add(title.get("type").getAsString().equals("movie") ? "related_movie" : "related_tvseries", related);
        return title;
    }

    private JsonObject content(String id) {
        JsonArray found = where(data.getAsJsonArray("contents"), "videos_id", id);
        if (found.size() == 0) throw new IllegalArgumentException("no title " + id);
        return found.get(0).getAsJsonObject();
    }

    /** One more view of the title in the named count. */
    private JsonObject count(String counts, String id) {
        JsonObject views = data.getAsJsonObject(counts);
        views.addProperty(id, (views.has(id) ? views.get(id).getAsInt() : 0) + 1);
        return status(true, "");
    }

    /** The user's rating of the title ("1" like, "0" dislike, "2" none) and the counts of all ratings. */
    private JsonObject rating(Map<String, String> p) {
        JsonObject mine = find(data.getAsJsonArray("ratings"), p);
        int likes = 0, rates = 0;
        for (JsonElement e : data.getAsJsonArray("ratings")) {
            JsonObject rating = e.getAsJsonObject();
            if (rating.get("videos_id").getAsString().equals(p.get("videos_id"))) {
                rates++;
                if (rating.get("rating").getAsString().equals("1")) likes++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", mine == null ? "2" : mine.get("rating").getAsString());
        out.addProperty("user_likes_count", String.valueOf(likes));
        out.addProperty("user_dislikes_count", String.valueOf(rates - likes));
        out.addProperty("user_rates_count", String.valueOf(rates));
        return out;
    }

    /** The user and title of a call, as stored in favorites, ratings and purchases. */
    private static JsonObject pair(Map<String, String> p) {
        JsonObject pair = new JsonObject();
        pair.addProperty("user_id", p.get("user_id"));
        pair.addProperty("videos_id", p.getOrDefault("videos_id", p.get("id")));
        return pair;
    }

    /** The entry of {@code all} for the user and title of the call, or null. */
    private static JsonObject find(JsonArray all, Map<String, String> p) {
        JsonObject pair = pair(p);
        for (JsonElement e : all) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("user_id").equals(pair.get("user_id")) && entry.get("videos_id").equals(pair.get("videos_id"))) return entry;
        }
        return null;
    }

    /** Adds or removes the user's entry for the title; refused when it is already so. */
    private static JsonObject toggle(JsonArray all, Map<String, String> p, boolean add, String message) {
        JsonObject entry = find(all, p);
        if ((entry == null) != add) return status(false, add ? "از قبل افزوده شده است" : "پیدا نشد");
        if (add) all.add(pair(p)); else all.remove(entry);
        return status(true, message);
    }

    private static JsonObject status(boolean success, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", success ? "success" : "error");
        out.addProperty("message", message);
        return out;
    }
}
