// Stand-in for the app's backend (ApiConfig.BASE_URL), which no registry serves: a small HTTP
// server on 127.0.0.1 with in-memory data, answering under /api in the CommonResponse envelope.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every endpoint is a Handler in the routes map, keyed by method and path below /api
 * ("GET /system/vertifyCode"). A handler gets the request with its query, form or JSON parameters
 * and returns a Reply: ok(data) or fail(message). An unknown method and path answers 404.
 */
public class BackendServer {

    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = -1;

    /** CaptchaType.LOGIN_HATTED_CODE: the code type that /merchant/code_login checks. */
    static final String TYPE_LOGIN_CODE = "5";

    /** One endpoint. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A merchant account, found by its phone number. */
    public static class Merchant {
        public final long userId;
        public final String phone;
        public volatile String token;

        Merchant(long userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final SecureRandom random = new SecureRandom();

    /** Merchants by phone. */
    final Map<String, Merchant> merchants = new ConcurrentHashMap<String, Merchant>();
    /** The SMS code last issued, by phone and code type. */
    final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final AtomicLong nextUserId = new AtomicLong(10001);

    /** The endpoints and data of each area of the app; runs and tests read and seed them here. */
    public final AccountApi account;
    public final StoreApi stores;
    public final OrderApi orders;
    public final AnalysisApi analysis;
    public final HomeApi home;
    public final PromotionApi promotion;
    public final RedPacketApi redPackets;
    public final FinanceApi finance;
    public final ReviewApi reviews;
    public final GoodsApi goods;
    public final ActivityApi activities;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        route("GET", "/system/vertifyCode", this::vertifyCode);
        route("POST", "/merchant/code_login", this::codeLogin);
        account = new AccountApi(this);
        stores = new StoreApi(this);
        orders = new OrderApi(this);
        analysis = new AnalysisApi(this);
        home = new HomeApi(this);
        promotion = new PromotionApi(this);
        redPackets = new RedPacketApi(this);
        finance = new FinanceApi(this);
        reviews = new ReviewApi(this);
        goods = new GoodsApi(this);
        activities = new ActivityApi(this);
        home.seedFromSettings();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for ApiConfig.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last issued for this phone and code type, or null. */
    public String lastCode(String phone, String type) {
        return codes.get(codeKey(phone, type));
    }

    /** A path may hold {name} segments, read back with Request.pathParam(name). */
    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Creates (or finds) the merchant with this phone and gives it a new token, as a login does. */
    public Merchant signIn(String phone) {
        Merchant merchant = merchants.get(phone);
        if (merchant == null) {
            merchant = new Merchant(nextUserId.getAndIncrement(), phone);
            merchants.put(phone, merchant);
        }
        merchant.token = UUID.randomUUID().toString().replace("-", "");
        return merchant;
    }

    /** The merchant whose token the request carries (token or "Authorization: Bearer …"), or null. */
    Merchant merchantOf(Request request) {
        String token = request.header("token");
        if (isEmpty(token)) {
            token = request.header("Authorization");
        }
        if (isEmpty(token)) {
            return null;
        }
        if (token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        for (Merchant merchant : merchants.values()) {
            if (token.equals(merchant.token)) {
                return merchant;
            }
        }
        return null;
    }

    /** Uses up the code of this type issued for the phone; false when it does not match. */
    boolean useCode(String phone, String type, String code) {
        return code != null && codes.remove(codeKey(phone, type), code);
    }

    // ---- endpoints ----

    /** Issues a random 6-digit code for the phone and type; the "SMS" goes to stdout. */
    private Reply vertifyCode(Request request) {
        String phone = request.param("phone");
        String type = request.param("type");
        if (isEmpty(phone)) {
            return Reply.fail("请输入手机号");
        }
        if (isEmpty(type)) {
            return Reply.fail("验证码类型不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(codeKey(phone, type), code);
        System.out.println("[backend] SMS code for " + phone + " (type " + type + "): " + code);
        return Reply.ok(null, "验证码已发送");
    }

    /**
     * Logs in with phone and vertifyCode (a code of type 5). The first login creates the merchant;
     * each login gives a new token. The code is used up.
     */
    private Reply codeLogin(Request request) {
        String phone = request.param("phone");
        String code = request.param("vertifyCode");
        if (isEmpty(phone)) {
            return Reply.fail("请输入手机号");
        }
        if (isEmpty(code)) {
            return Reply.fail("请输入验证码");
        }
        if (!useCode(phone, TYPE_LOGIN_CODE, code)) {
            return Reply.fail("验证码错误");
        }
        Merchant merchant = signIn(phone);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", merchant.userId);
        data.put("token", merchant.token);
        // LoginResult.STATUS_BIND: the account has a phone bound.
        data.put("status", 1);
        return Reply.ok(data, "登录成功");
    }

    // ---- plumbing ----

    private static String codeKey(String phone, String type) {
        return phone + "|" + type;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The handler for method and path: an exact route first, else one whose {name} segments match. */
    private Handler find(String method, String path, Map<String, String> pathParams) {
        Handler exact = routes.get(method + " " + path);
        if (exact != null) {
            return exact;
        }
        String[] parts = path.split("/", -1);
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String key = route.getKey();
            if (!key.startsWith(method + " ") || !key.contains("{")) {
                continue;
            }
            String[] pattern = key.substring(method.length() + 1).split("/", -1);
            if (pattern.length != parts.length) {
                continue;
            }
            Map<String, String> found = new HashMap<String, String>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    found.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match) {
                pathParams.putAll(found);
                return route.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> pathParams = new HashMap<String, String>();
            Handler handler = path.startsWith("/api/")
                    ? find(exchange.getRequestMethod(), path.substring(4), pathParams) : null;
            if (handler == null) {
                status = 404;
                reply = Reply.fail(404, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
            } else {
                status = 200;
                Request request = new Request(exchange);
                request.pathParams.putAll(pathParams);
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Reply.fail(500, String.valueOf(e));
        }
        byte[] body = (reply.html != null ? reply.html : GSON.toJson(reply.envelope())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply.html != null ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** One answer in the CommonResponse envelope: success, code, message, data; or a web page. */
    public static class Reply {
        final boolean success;
        final int code;
        final String message;
        final Object data;
        String html;

        Reply(boolean success, int code, String message, Object data) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return ok(data, "成功");
        }

        public static Reply ok(Object data, String message) {
            return new Reply(true, CODE_OK, message, data);
        }

        public static Reply fail(String message) {
            return fail(CODE_FAIL, message);
        }

        public static Reply fail(int code, String message) {
            return new Reply(false, code, message, null);
        }

        /** A plain HTML page instead of the envelope, for the pages the app shows in a web view. */
        public static Reply page(String html) {
            Reply reply = new Reply(true, CODE_OK, null, null);
            reply.html = html;
            return reply;
        }

        Map<String, Object> envelope() {
            Map<String, Object> envelope = new LinkedHashMap<String, Object>();
            envelope.put("success", success);
            envelope.put("code", code);
            envelope.put("message", message);
            envelope.put("data", data);
            return envelope;
        }
    }

    /**
     * One request: its headers and its parameters from the query string and from a form
     * (application/x-www-form-urlencoded, UTF-8) or JSON body; a JSON object's top-level fields are
     * parameters too.
     */
    public static class Request {
        public final String method;
        public final String path;
        private final HttpExchange exchange;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, String> pathParams = new HashMap<String, String>();
        private JsonElement json;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = contentType == null ? "" : contentType.toLowerCase();
            if (contentType.contains("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            } else if (contentType.contains("json") && !body.trim().isEmpty()) {
                json = new JsonParser().parse(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> field : ((JsonObject) json).entrySet()) {
                        JsonElement value = field.getValue();
                        params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString()
                                : value.isJsonNull() ? null : value.toString());
                    }
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The value of a {name} segment of the route. */
        public String pathParam(String name) {
            return pathParams.get(name);
        }

        public Map<String, String> params() {
            return params;
        }

        /** The JSON body, or null when the body was not JSON. */
        public JsonElement json() {
            return json;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Runs the stand-in on the port in system property backend.port (default 8089). */
    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(Integer.getInteger("backend.port", 8089));
        System.out.println("[backend] listening on " + backend.baseUrl());
        Thread.currentThread().join();
    }
}
