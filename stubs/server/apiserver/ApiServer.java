/*
 * Serves a local JDK HTTP server: api decodes the base64 JSON posted in the form field "data" and
 * answer switches on helper_name, listing ringtones ten per page, newest first by id or most
 * viewed first, over data loaded once from data.json. Views, favourites, ratings and reports
 * change only in memory, averages are rounded to whole stars, and any failure becomes a status "0"
 * answer.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's API server, which can't be had here: a small working replacement on the
 * JDK's HTTP server. It answers what Helper.callAPI posts (form field "data", the request as JSON
 * in base64) by the request's helper_name, from the categories, ringtones, banners, users and
 * ratings in data.json beside it, keeping views, favourites, ratings and reports while it runs.
 * GET /audio/ID.wav is each ringtone's audio: a short 16-bit PCM WAV tone that it generates.
 */
public class ApiServer {

    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> categories = new HashMap<>();
    private final List<JSONObject> ringtones = new ArrayList<>();
    // post id -> user id -> {stars, message}
    private final Map<String, Map<String, String[]>> ratings = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final List<String[]> reports = new ArrayList<>();

    public ApiServer() throws IOException, JSONException {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            categories.put(cats.getJSONObject(i).getString("id"), cats.getJSONObject(i).getString("name"));
        }
        JSONArray rings = data.getJSONArray("ringtones");
        for (int i = 0; i < rings.length(); i++) {
            ringtones.add(rings.getJSONObject(i));
        }
        JSONArray rates = data.getJSONArray("ratings");
        for (int i = 0; i < rates.length(); i++) {
            JSONObject r = rates.getJSONObject(i);
            rate(r.getString("post_id"), r.getString("user_id"), r.getString("rate"), r.getString("message"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.php", this::api);
        server.createContext("/audio/", this::audio);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
    }

    public synchronized int views(String postId) {
        return ringtones.stream().filter(r -> r.optString("id").equals(postId)).mapToInt(r -> r.optInt("views")).findFirst().orElse(-1);
    }

    public synchronized List<String[]> reports() {
        return new ArrayList<>(reports);
    }

    private void api(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String data = "";
            for (String field : body.split("&")) {
                if (field.startsWith("data=")) {
                    data = URLDecoder.decode(field.substring(5), "UTF-8");
                }
            }
            JSONObject request = new JSONObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
            answer = answer(request, "http://" + exchange.getRequestHeaders().getFirst("Host")).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            answer = "{\"status\":\"0\",\"message\":\"Bad request\"}".getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, "application/json", answer);
    }

    private synchronized JSONObject answer(JSONObject request, String base) throws JSONException {
        String user = request.optString("user_id");
        String post = request.optString("post_id");
        int page = Math.max(1, request.optInt("page", 1));
        JSONObject out = new JSONObject().put("status", "1");
        switch (request.getString("helper_name")) {
            case "home":
                out.put("banner", data.getJSONArray("banner"));
                out.put("latest", list(latest(""), 1, user, base));
                return out.put("most", list(most(), 1, user, base));
            case "latest":
                return out.put("ringtone", list(latest(""), page, user, base));
            case "most":
                return out.put("ringtone", list(most(), page, user, base));
            case "category_post":
                return out.put("ringtone", list(latest(request.getString("cat_id")), page, user, base));
            case "get_post_views":
                JSONObject ringtone = ringtone(post);
                ringtone.put("views", ringtone.getInt("views") + 1);
                return out.put("message", "Views updated").put("total_views", ringtone.getString("views"));
            case "favourite_post":
                ringtone(post);
                Set<String> favs = favourites.computeIfAbsent(user, u -> new HashSet<>());
                return out.put("message", favs.add(post) ? "Added to Favourite" : favs.remove(post) ? "Removed from Favourite" : "");
            case "post_rating":
                ringtone(post);
                if (request.optInt("rate") <= 0) {
                    return out.put("status", "0").put("message", "Please select a rating");
                }
                rate(post, user, request.getString("rate"), request.optString("message"));
                return out.put("message", "Thank you for rating").put("rate_avg", average(post));
            case "post_report":
                ringtone(post);
                reports.add(new String[]{post, user, request.optString("report_title"), request.optString("message")});
                return out.put("message", "Thank you for your report");
            case "user_login":
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    if (u.getString("email").equalsIgnoreCase(request.optString("email")) && u.getString("password").equals(request.optString("password"))) {
                        return out.put("message", "Login successful").put("user_id", u.getString("id")).put("name", u.getString("name"))
                                .put("email", u.getString("email")).put("phone", u.getString("phone")).put("image", "").put("about", u.getString("about"));
                    }
                }
                return out.put("status", "0").put("message", "Email or password is wrong");
            default:
                return out.put("status", "0").put("message", "Unknown request");
        }
    }

    private JSONObject ringtone(String id) throws JSONException {
        for (JSONObject r : ringtones) {
            if (r.getString("id").equals(id)) {
                return r;
            }
        }
        throw new JSONException("No ringtone " + id);
    }

    private List<JSONObject> latest(String catId) {
        return ringtones.stream().filter(r -> catId.isEmpty() || r.optString("cat_id").equals(catId))
                .sorted(Comparator.comparingInt((JSONObject r) -> r.optInt("id")).reversed()).collect(Collectors.toList());
    }

    private List<JSONObject> most() {
        return ringtones.stream().sorted(Comparator.comparingInt((JSONObject r) -> r.optInt("views")).reversed()).collect(Collectors.toList());
    }

    private JSONArray list(List<JSONObject> all, int page, String user, String base) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE))) {
            String id = r.getString("id");
            out.put(new JSONObject().put("id", id).put("ringtone_title", r.getString("title"))
                    .put("ringtone_url", base + "/audio/" + id + ".wav").put("user_id", r.getString("user_id"))
                    .put("cat_id", r.getString("cat_id")).put("category_name", categories.get(r.getString("cat_id")))
                    .put("total_rate", String.valueOf(ratings.getOrDefault(id, new HashMap<>()).size()))
                    .put("rate_avg", String.valueOf(average(id))).put("total_views", r.getString("views"))
                    .put("total_download", r.getString("downloads"))
                    .put("is_fav", favourites.getOrDefault(user, new HashSet<>()).contains(id)));
        }
        return out;
    }

    private void rate(String post, String user, String stars, String message) {
        ratings.computeIfAbsent(post, p -> new LinkedHashMap<>()).put(user, new String[]{stars, message});
    }

    private int average(String post) {
        Map<String, String[]> rates = ratings.getOrDefault(post, new HashMap<>());
        int sum = 0;
        for (String[] r : rates.values()) {
            sum += Integer.parseInt(r[0]);
        }
        return rates.isEmpty() ? 0 : Math.round((float) sum / rates.size());
    }

    private void audio(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/audio/".length());
        int id;
        try {
            id = Integer.parseInt(name.replace(".wav", ""));
            ringtone(String.valueOf(id));
        } catch (NumberFormatException | JSONException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "audio/wav", wav(330 + 40 * id));
    }

    // Half a second of a sine tone, 8 kHz mono 16-bit PCM.
    static byte[] wav(int frequency) {
        int rate = 8000, samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 12000));
        }
        return b.array();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
