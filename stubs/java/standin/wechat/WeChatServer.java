// Stand-in for WeChat's OAuth server (api.weixin.qq.com: sns/oauth2/access_token and sns/userinfo),
// which cannot be had here: a small HTTP server on 127.0.0.1 that signs WeChat users in to registered
// apps with in-memory accounts. The app reaches it through the setting wechat.baseUrl.
package standin.wechat;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An app is registered for an app id and secret. A WeChat user who agrees to sign in to an app
 * (what the WeChat app does on its SendAuth request) gets a one-time code for it; the app trades the
 * code with its id and secret for an access token and the user's openid (per app) and unionid, and
 * reads the user's profile with the token. Failures answer WeChat's errcode and errmsg.
 */
public class WeChatServer {

    /** An app registered on the open platform. */
    public static class App {
        public final String appId;
        public final String secret;

        App(String appId, String secret) {
            this.appId = appId;
            this.secret = secret;
        }
    }

    /** A WeChat user. */
    public static class User {
        public final String unionId;
        public final String nickname;
        public final int sex;
        final Map<String, String> openIds = new ConcurrentHashMap<String, String>();

        User(String unionId, String nickname, int sex) {
            this.unionId = unionId;
            this.nickname = nickname;
            this.sex = sex;
        }

        /** The user's openid for this app. */
        public String openId(String appId) {
            return openIds.get(appId);
        }
    }

    private static final class Grant {
        final String appId;
        final User user;

        Grant(String appId, User user) {
            this.appId = appId;
            this.user = user;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, App> apps = new ConcurrentHashMap<String, App>();
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<String, Grant> codes = new ConcurrentHashMap<String, Grant>();
    private final Map<String, Grant> tokens = new ConcurrentHashMap<String, Grant>();

    private WeChatServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static WeChatServer start(int port) {
        try {
            WeChatServer weChat = new WeChatServer(port);
            weChat.server.start();
            return weChat;
        } catch (IOException e) {
            throw new IllegalStateException("WeChat stand-in cannot listen on port " + port, e);
        }
    }

    /** The value for the setting wechat.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an app and gives it a new app id and secret. */
    public App registerApp() {
        App app = new App("wx" + hex(8), hex(16));
        apps.put(app.appId, app);
        return app;
    }

    /** The WeChat user with this nickname, made on first use. */
    public User user(String nickname) {
        User user = users.get(nickname);
        if (user == null) {
            user = new User("o" + hex(14), nickname, 1);
            users.put(nickname, user);
        }
        return user;
    }

    /** The user agrees to sign in to the app: the one-time code WeChat hands back to the app. */
    public String authorize(String appId, User user) {
        if (!apps.containsKey(appId)) {
            throw new IllegalArgumentException("no app " + appId);
        }
        if (!user.openIds.containsKey(appId)) {
            user.openIds.put(appId, "o" + hex(14));
        }
        String code = hex(16);
        codes.put(code, new Grant(appId, user));
        return code;
    }

    // ---- endpoints ----

    /** GET /sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code */
    private Map<String, Object> accessToken(Map<String, String> query) {
        App app = apps.get(String.valueOf(query.get("appid")));
        if (app == null) {
            return error(40013, "invalid appid");
        }
        if (!app.secret.equals(query.get("secret"))) {
            return error(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(query.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        String code = query.get("code");
        Grant grant = code == null ? null : codes.remove(code);
        if (grant == null || !grant.appId.equals(app.appId)) {
            return error(40029, "invalid code");
        }
        String token = hex(24);
        tokens.put(token, grant);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("access_token", token);
        answer.put("expires_in", 7200);
        answer.put("refresh_token", hex(24));
        answer.put("openid", grant.user.openId(app.appId));
        answer.put("scope", "snsapi_userinfo");
        answer.put("unionid", grant.user.unionId);
        return answer;
    }

    /** GET /sns/userinfo?access_token&openid */
    private Map<String, Object> userInfo(Map<String, String> query) {
        Grant grant = tokens.get(String.valueOf(query.get("access_token")));
        if (grant == null) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        String openId = grant.user.openId(grant.appId);
        if (!openId.equals(query.get("openid"))) {
            return error(40003, "invalid openid");
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("openid", openId);
        answer.put("nickname", grant.user.nickname);
        answer.put("sex", grant.user.sex);
        answer.put("province", "");
        answer.put("city", "");
        answer.put("country", "CN");
        answer.put("headimgurl", "");
        answer.put("privilege", new ArrayList<String>());
        answer.put("unionid", grant.user.unionId);
        return answer;
    }

    // ---- plumbing ----

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        return answer;
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        Map<String, Object> answer;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = error(43001, "require GET method");
        } else if ("/sns/oauth2/access_token".equals(path)) {
            answer = accessToken(query);
        } else if ("/sns/userinfo".equals(path)) {
            answer = userInfo(query);
        } else {
            status = 404;
            answer = error(404, "not found: " + path);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        if (query == null) {
            return values;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    /** Runs the stand-in on the port in system property wechat.port (default 8090) with one registered app. */
    public static void main(String[] args) throws InterruptedException {
        WeChatServer weChat = start(Integer.getInteger("wechat.port", 8090));
        App app = weChat.registerApp();
        System.out.println("[wechat] listening on " + weChat.baseUrl() + "; app id " + app.appId + ", secret " + app.secret);
        Thread.currentThread().join();
    }
}
