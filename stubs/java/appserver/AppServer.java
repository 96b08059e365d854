// Stand-in for the app's own server (not served by any registry): a small HTTP server on 127.0.0.1 that
// answers each call the app makes from its data file (stubs/server/data.json, read on every request) by the
// request's parameters (GET query or POST form). Sign-in (phone + code) and billing are plain stand-ins here:
// billing answers unpaid; a user becomes VIP only through a test's own setVip call (a VIP expiry in the data
// file counts as already passed).
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private static HttpServer server;
    private static String dataPath = System.getProperty("appserver.data", "stubs/server/data.json");
    /** Codes sent per phone, users signed up here, VIP expiries set by tests: all in memory. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> newUsers = new ConcurrentHashMap<>();
    private static final Map<String, Long> vipOverrides = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        if (args.length > 1) dataPath = args[1];
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("app server on http://127.0.0.1:" + port + "/ data " + dataPath);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized int start(int port, String data) throws IOException {
        dataPath = data;
        return start(port);
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        codes.clear();
        newUsers.clear();
        vipOverrides.clear();
    }

    /** For tests only: the user's VIP runs until expiryMillis (a past time means expired). */
    public static void setVip(String userId, long expiryMillis) {
        vipOverrides.put(userId, expiryMillis);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        String path = ex.getRequestURI().getPath();
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        if (path.startsWith("/m/")) {
            JsonElement page = data.getAsJsonObject("pages").get(path.substring(3));
            send(ex, page == null ? 404 : 200, "text/html", page == null ? "<html><body>404</body></html>" : page.getAsString());
            return;
        }
        JsonObject r;
        switch (path) {
            case "/api/queryAdIdByPackage": r = adConfig(data, p); break;
            case "/api/appIsRenew": r = appVersion(data, p, "http://" + ex.getRequestHeaders().getFirst("Host") + "/"); break;
            case "/api/switch/getSwitchValueByParam": r = switches(data, p); break;
            case "/api/userIsVip": r = userState(data, p.get("userId")); break;
            case "/api/getPolicyInfo": r = policy(data, p); break;
            case "/api/sendCode": r = sendCode(p.get("phone")); break;
            case "/api/loginByCode": r = login(data, p); break;
            case "/api/getVipConfig": r = vipGoods(data, p); break;
            case "/api/pay": r = pay(data, p); break;
            default: send(ex, 404, "application/json", answer(404, "not found").toString()); return;
        }
        send(ex, 200, "application/json", r.toString());
    }

    private static JsonObject adConfig(JsonObject data, Map<String, String> p) {
        JsonObject entry = child(data, "adConfig", p.get("packageName"));
        if (entry == null) return answer(404, "no ad config for this package");
        JsonObject r = entry.deepCopy();
        r.addProperty("code", 200);
        r.addProperty("msg", "success");
        return r;
    }

    /** A relative apkUrl in the data is served by this server (under /m/). */
    private static JsonObject appVersion(JsonObject data, Map<String, String> p, String base) {
        JsonObject entry = child(child(data, "versions", p.get("appid")), p.get("channel"));
        if (entry == null) return answer(404, "no version for this app and channel");
        if (entry.get("versionCode").getAsLong() <= toLong(p.get("versionCode"))) return answer(201, "已是最新版本");
        entry = entry.deepCopy();
        String apk = entry.get("apkUrl").getAsString();
        if (!apk.startsWith("http")) entry.addProperty("apkUrl", base + apk);
        return answer(200, "success", entry);
    }

    private static JsonObject switches(JsonObject data, Map<String, String> p) {
        JsonObject entry = child(child(data, "switches", p.get("appid")), p.get("channel"));
        if (entry == null) return answer(404, "no switches for this app and channel");
        JsonObject r = answer(200, "success");
        r.add("data", entry);
        return r;
    }

    private static JsonObject policy(JsonObject data, Map<String, String> p) {
        JsonObject app = child(data, "policy", p.get("umengid"));
        JsonObject entry = child(app, p.get("channelId"));
        if (entry == null) entry = child(app, "default");
        return entry == null ? answer(404, "no policy page") : answer(200, "success", entry);
    }

    private static JsonObject sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return answer(400, "手机号格式不正确");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        // The text message: the phone and its code on this server's standard output.
        System.out.println("text message to " + phone + ": code " + code);
        return answer(200, "验证码已发送");
    }

    private static JsonObject login(JsonObject data, Map<String, String> p) {
        String phone = p.get("phone");
        String code = codes.get(String.valueOf(phone));
        if (code == null || !code.equals(p.get("code"))) return answer(400, "验证码错误");
        codes.remove(phone);
        JsonObject user = findUser(data, "phone", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", "u" + phone);
            user.addProperty("phone", phone);
            user.addProperty("username", phone);
            user.addProperty("nickName", "用户" + phone.substring(7));
            user.addProperty("loginType", "6");
            newUsers.put(phone, user);
        }
        return userState(data, user.get("id").getAsString());
    }

    private static JsonObject vipGoods(JsonObject data, Map<String, String> p) {
        JsonElement goods = data.getAsJsonObject("vipGoods").get(String.valueOf(p.get("appid")));
        if (goods == null) return answer(404, "no plans for this app");
        JsonObject r = answer(200, "success");
        r.add("obj", goods);
        return r;
    }

    /** Billing stand-in: never takes money, so it reports the user's state as it is (unpaid unless VIP). */
    private static JsonObject pay(JsonObject data, Map<String, String> p) {
        JsonObject state = userState(data, p.get("userId"));
        if (state.get("code").getAsInt() != 200) return state;
        boolean known = false;
        JsonElement goods = data.getAsJsonObject("vipGoods").get(String.valueOf(p.get("appid")));
        if (goods != null) {
            for (JsonElement g : goods.getAsJsonArray()) {
                known |= g.getAsJsonObject().get("id").getAsString().equals(p.get("goodsId"));
            }
        }
        if (!known) return answer(404, "no such plan");
        boolean paid = state.getAsJsonObject("obj").get("isVip").getAsInt() == 1;
        state.addProperty("code", paid ? 200 : 402);
        state.addProperty("msg", paid ? "已支付" : "未支付");
        return state;
    }

    private static JsonObject userState(JsonObject data, String userId) {
        JsonObject user = findUser(data, "id", userId);
        if (user == null) return answer(-1, "用户不存在");
        JsonObject u = user.deepCopy();
        long expiry = vipOverrides.containsKey(userId) ? vipOverrides.get(userId)
                : u.has("vipExpireTime") ? Math.min(u.get("vipExpireTime").getAsLong(), System.currentTimeMillis() - 1) : 0;
        u.addProperty("vipExpireTime", expiry);
        u.addProperty("isVip", expiry > System.currentTimeMillis() ? 1 : 0);
        return answer(200, "success", u);
    }

    private static JsonObject findUser(JsonObject data, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        for (JsonObject u : newUsers.values()) {
            if (value.equals(u.get(key).getAsString())) return u;
        }
        return null;
    }

    private static JsonObject child(JsonObject o, String key) {
        if (o == null || key == null || !o.has(key) || !o.get(key).isJsonObject()) return null;
        return o.getAsJsonObject(key);
    }

    private static JsonObject child(JsonObject o, String key1, String key2) {
        return child(child(o, key1), key2);
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject answer(int code, String msg, JsonObject obj) {
        JsonObject r = answer(code, msg);
        r.add("obj", obj);
        return r;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
