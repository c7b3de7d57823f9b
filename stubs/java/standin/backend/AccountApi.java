// Part of the backend stand-in (see BackendServer): the endpoints for accounts, passwords, settings and web pages.
package standin.backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AccountApi {

    /** CaptchaType values: the code type each endpoint checks. */
    static final String TYPE_REGISTER = "1";
    static final String TYPE_RESET_PWD = "3";
    static final String TYPE_BIND_PHONE = "6";
    static final String TYPE_SET_PAY_PWD = "8";

    private static final String WRONG_LOGIN = "用户名或密码错误";
    private static final String WRONG_CODE = "验证码错误";

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();

    /**
     * The app's remote config, by the names of the fields of com.ralderia.android.Constants. PWD_KEY
     * is the key the app encodes passwords with, and the key this stand-in decodes them with.
     */
    private final Map<String, String> config = new ConcurrentHashMap<String, String>();
    private volatile String configText;
    /** Login and pay passwords, as typed, by phone. */
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private final Map<String, String> payPasswords = new ConcurrentHashMap<String, String>();
    /** Phones whose pay password was just checked right: each check allows one money move. */
    private final java.util.Set<String> payPwdChecked = ConcurrentHashMap.newKeySet();
    /** WeChat accounts (unionId, else openId) bound to a merchant's phone. */
    private final Map<String, String> weChatBindings = new ConcurrentHashMap<String, String>();
    /** The FAQ: groups in order, each with its questions. */
    private final List<ProblemGroup> problems = new CopyOnWriteArrayList<ProblemGroup>();
    private final AtomicLong nextProblemId = new AtomicLong(1);
    /** The documents of /app/about by type: title and body. */
    private final Map<String, String[]> documents = new ConcurrentHashMap<String, String[]>();

    AccountApi(BackendServer server) {
        this.server = server;
        config.put("PWD_KEY", randomText(16));
        config.put("PHONE", "400-000-0000");
        config.put("WX_APP_ID", "");
        config.put("WEIXIN_APP_SECRET", "");
        config.put("ZIMG_SERVERS", "");
        config.put("FASTDFS_TRACKER_SERVERS", "");
        document("1", "用户协议", "使用本应用即表示您同意遵守本协议。");
        document("17", "商家服务协议", "商家在平台上开店、发布商品和核销订单时应遵守本协议。");
        document("10", "隐私政策", "我们只在提供服务所需的范围内收集和使用您的信息。");
        document("5", "关于我们", "为商家提供订单、核销、营销和经营分析服务。");
        document("18", "帮助服务", "提现申请提交后两小时内到账；优豆可按当前比例转入余额。");

        server.route("GET", "/app/getConfigInfoTwo", this::configInfo);
        server.route("POST", "/merchant/login", this::login);
        server.route("POST", "/merchant", this::register);
        server.route("POST", "/merchant/auth", this::weChatAuth);
        server.route("POST", "/merchant/bind", this::bind);
        server.route("POST", "/merchantInfo/changePwdByCode", this::changePwdByCode);
        server.route("POST", "/merchantInfo/password/reset", this::resetPassword);
        server.route("GET", "/merchantInfo/selectUserPayPwdStatus", this::payPwdStatus);
        server.route("POST", "/merchantInfo/changePayPwdByCode", this::changePayPwdByCode);
        server.route("POST", "/merchantInfo/selectPasswordPay", this::checkPayPwd);
        server.route("GET", "/member/selectPasswordPay", this::checkPayPwd);
        server.route("POST", "/merchantInfo/changePayPwdByOldPwd", this::changePayPwdByOldPwd);
        server.route("GET", "/app/about", this::about);
        server.route("GET", "/app/problem", this::problemList);
        server.route("GET", "/app/problem/{id}", this::problemPage);
    }

    // ---- what runs and tests seed and read ----

    /** A value of the app's remote config (a Constants field name). */
    public String config(String name) {
        return config.get(name);
    }

    public void setConfig(String name, String value) {
        config.put(name, value);
    }

    /** Serves this text as the config as it stands (e.g. one an operator mistyped); null serves the values. */
    public void setConfigText(String text) {
        configText = text;
    }

    /** The merchant with this phone, or null. */
    public BackendServer.Merchant merchant(String phone) {
        return server.merchants.get(phone);
    }

    /** The login password of the merchant with this phone, as typed, or null. */
    public String password(String phone) {
        return passwords.get(phone);
    }

    public void setPassword(String phone, String password) {
        passwords.put(phone, password);
    }

    public String payPassword(String phone) {
        return payPasswords.get(phone);
    }

    public void setPayPassword(String phone, String payPassword) {
        payPasswords.put(phone, payPassword);
    }

    /** Adds a question (with its answer as HTML) to the FAQ group of this name; returns its id. */
    public String addProblem(String group, String title, String answerHtml) {
        ProblemGroup found = null;
        for (ProblemGroup each : problems) {
            if (each.problemName.equals(group)) {
                found = each;
            }
        }
        if (found == null) {
            found = new ProblemGroup(group);
            problems.add(found);
        }
        Problem problem = new Problem(String.valueOf(nextProblemId.getAndIncrement()), title,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), answerHtml);
        found.problemList.add(problem);
        return problem.id;
    }

    /** Sets the document /app/about?type= shows. */
    public void document(String type, String title, String body) {
        documents.put(type, new String[]{title, body});
    }

    // ---- endpoints ----

    /**
     * The config as SplashActivity reads it: "configInfo" holds the JSON object's members without the
     * braces. Entries without a value (an image server or WeChat app nobody set) are left out.
     */
    private BackendServer.Reply configInfo(BackendServer.Request request) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        String members = new Gson().toJson(values);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("configInfo", configText != null ? configText : members.substring(1, members.length() - 1));
        return BackendServer.Reply.ok(data);
    }

    /** Logs in with phone and password; a missing account and a wrong password are refused alike. */
    private BackendServer.Reply login(BackendServer.Request request) {
        String phone = request.param("phone");
        String password = decode(request.param("password"));
        if (BackendServer.isEmpty(phone) || password == null || !password.equals(passwords.get(phone))) {
            return BackendServer.Reply.fail(WRONG_LOGIN);
        }
        return BackendServer.Reply.ok(loginData(server.signIn(phone), 1), "登录成功");
    }

    /** Registers a new merchant with a code of type 1 and a password, and logs it in. */
    private BackendServer.Reply register(BackendServer.Request request) {
        String phone = request.param("phone");
        String password = decode(request.param("password"));
        if (BackendServer.isEmpty(phone)) {
            return BackendServer.Reply.fail("请输入手机号");
        }
        if (registered(phone)) {
            return BackendServer.Reply.fail("该手机号已注册");
        }
        if (BackendServer.isEmpty(password)) {
            return BackendServer.Reply.fail("请输入密码");
        }
        if (!server.useCode(phone, TYPE_REGISTER, request.param("vertifyCode"))) {
            return BackendServer.Reply.fail(WRONG_CODE);
        }
        BackendServer.Merchant merchant = server.signIn(phone);
        passwords.put(phone, password);
        return BackendServer.Reply.ok(loginData(merchant, 1), "注册成功");
    }

    /**
     * A WeChat login: a WeChat account bound to a merchant logs that merchant in; an unbound one
     * answers status 0 (LoginResult.STATUS_UNBIND) and no token, so the app asks for a phone.
     */
    private BackendServer.Reply weChatAuth(BackendServer.Request request) {
        String account = weChatAccount(request);
        if (account == null) {
            return BackendServer.Reply.fail("缺少微信账号");
        }
        String phone = weChatBindings.get(account);
        if (phone == null) {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("status", 0);
            return BackendServer.Reply.ok(data);
        }
        return BackendServer.Reply.ok(loginData(server.signIn(phone), 1), "登录成功");
    }

    /** Binds a WeChat account to a phone checked with a code of type 6 (the first use creates the merchant) and logs in. */
    private BackendServer.Reply bind(BackendServer.Request request) {
        String phone = request.param("phone");
        String account = weChatAccount(request);
        if (account == null) {
            return BackendServer.Reply.fail("缺少微信账号");
        }
        if (BackendServer.isEmpty(phone)) {
            return BackendServer.Reply.fail("请输入手机号");
        }
        if (!server.useCode(phone, TYPE_BIND_PHONE, request.param("vertifyCode"))) {
            return BackendServer.Reply.fail(WRONG_CODE);
        }
        weChatBindings.put(account, phone);
        return BackendServer.Reply.ok(loginData(server.signIn(phone), 1), "绑定成功");
    }

    /** Sets a new login password for a registered phone, checked with a code of type 3. */
    private BackendServer.Reply changePwdByCode(BackendServer.Request request) {
        String phone = request.param("phone");
        String password = decode(request.param("password"));
        if (BackendServer.isEmpty(phone) || !registered(phone)) {
            return BackendServer.Reply.fail("该手机号未注册");
        }
        if (BackendServer.isEmpty(password)) {
            return BackendServer.Reply.fail("请输入密码");
        }
        if (!server.useCode(phone, TYPE_RESET_PWD, request.param("vertifyCode"))) {
            return BackendServer.Reply.fail(WRONG_CODE);
        }
        passwords.put(phone, password);
        return BackendServer.Reply.ok(null, "密码已重置");
    }

    /** Changes the signed-in merchant's login password from the old one. */
    private BackendServer.Reply resetPassword(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        String old = decode(request.param("oldPassword"));
        String password = decode(request.param("password"));
        if (old == null || !old.equals(passwords.get(merchant.phone))) {
            return BackendServer.Reply.fail("原密码错误");
        }
        if (BackendServer.isEmpty(password)) {
            return BackendServer.Reply.fail("请输入新密码");
        }
        passwords.put(merchant.phone, password);
        return BackendServer.Reply.ok(null, "密码已修改");
    }

    /** Whether the signed-in merchant has a pay password. */
    private BackendServer.Reply payPwdStatus(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", payPasswords.containsKey(merchant.phone));
        return BackendServer.Reply.ok(data);
    }

    /** Sets the signed-in merchant's pay password, checked with a code of type 8 sent to its own phone. */
    private BackendServer.Reply changePayPwdByCode(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        String phone = request.param("phone");
        if (!merchant.phone.equals(phone)) {
            return BackendServer.Reply.fail("请输入本账号的手机号");
        }
        String payPwd = decode(request.param("payPwd"));
        if (BackendServer.isEmpty(payPwd)) {
            return BackendServer.Reply.fail("请输入支付密码");
        }
        if (!server.useCode(phone, TYPE_SET_PAY_PWD, request.param("vertifyCode"))) {
            return BackendServer.Reply.fail(WRONG_CODE);
        }
        payPasswords.put(phone, payPwd);
        return BackendServer.Reply.ok(null, "支付密码已设置");
    }

    /** Checks the signed-in merchant's pay password. */
    private BackendServer.Reply checkPayPwd(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        String payPwd = decode(request.param("passwordPay"));
        if (payPwd == null || !payPwd.equals(payPasswords.get(merchant.phone))) {
            return BackendServer.Reply.fail("支付密码错误");
        }
        payPwdChecked.add(merchant.phone);
        return BackendServer.Reply.ok(null);
    }

    /** Uses up the merchant's last right pay-password check; false when there is none. */
    boolean usePayPwdCheck(String phone) {
        return payPwdChecked.remove(phone);
    }

    /** Changes the signed-in merchant's pay password from the old one. */
    private BackendServer.Reply changePayPwdByOldPwd(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        String old = decode(request.param("oldPassword"));
        String payPwd = decode(request.param("password"));
        if (old == null || !old.equals(payPasswords.get(merchant.phone))) {
            return BackendServer.Reply.fail("原支付密码错误");
        }
        if (BackendServer.isEmpty(payPwd)) {
            return BackendServer.Reply.fail("请输入新支付密码");
        }
        payPasswords.put(merchant.phone, payPwd);
        return BackendServer.Reply.ok(null, "支付密码已修改");
    }

    /** The document of this type as a page. */
    private BackendServer.Reply about(BackendServer.Request request) {
        String[] document = documents.get(String.valueOf(request.param("type")));
        if (document == null) {
            return BackendServer.Reply.page(html("未找到", "没有这篇文档。"));
        }
        return BackendServer.Reply.page(html(document[0], "<p>" + escape(document[1]) + "</p>"));
    }

    /** A page of the FAQ: "size" groups per page, "page" from 1, as "records". */
    private BackendServer.Reply problemList(BackendServer.Request request) {
        int page = Math.max(1, toInt(request.param("page"), 1));
        int size = Math.max(1, toInt(request.param("size"), 15));
        List<ProblemGroup> records = new ArrayList<ProblemGroup>();
        for (int i = (page - 1) * size; i < Math.min(problems.size(), page * size); i++) {
            records.add(problems.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("records", records);
        data.put("total", problems.size());
        return BackendServer.Reply.ok(data);
    }

    /** One question's page. */
    private BackendServer.Reply problemPage(BackendServer.Request request) {
        String id = request.pathParam("id");
        for (ProblemGroup group : problems) {
            for (Problem problem : group.problemList) {
                if (problem.id.equals(id)) {
                    return BackendServer.Reply.page(html(problem.title, problem.answer));
                }
            }
        }
        return BackendServer.Reply.page(html("未找到", "没有这个问题。"));
    }

    // ---- helpers ----

    private static Map<String, Object> loginData(BackendServer.Merchant merchant, int status) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", merchant.userId);
        data.put("token", merchant.token);
        data.put("status", status);
        return data;
    }

    private boolean registered(String phone) {
        return server.merchants.containsKey(phone) || passwords.containsKey(phone);
    }

    private static String weChatAccount(BackendServer.Request request) {
        String account = request.param("unionId");
        if (BackendServer.isEmpty(account)) {
            account = request.param("openId");
        }
        return BackendServer.isEmpty(account) ? null : account;
    }

    /**
     * Reads back a password the app encoded with PWD_KEY (unnamed.PasswordEncoder: AES/ECB/PKCS5
     * with the key's UTF-8 bytes, zero-padded or cut to 16 unless 16, 24 or 32 long; then Base64).
     * Null when it is missing or does not decode with the key.
     */
    String decode(String encoded) {
        if (BackendServer.isEmpty(encoded)) {
            return null;
        }
        byte[] key = config.get("PWD_KEY").getBytes(StandardCharsets.UTF_8);
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            key = Arrays.copyOf(key, 16);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String randomText(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(random.nextInt(letters.length())));
        }
        return text.toString();
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A FAQ group as CommonproblemTitleItem reads it. */
    static final class ProblemGroup {
        final String problemName;
        final List<Problem> problemList = new CopyOnWriteArrayList<Problem>();

        ProblemGroup(String problemName) {
            this.problemName = problemName;
        }
    }

    /** A question as CommonproblemConetentItem reads it; the answer is served only on its page. */
    static final class Problem {
        final String id;
        final String title;
        final String createTime;
        final transient String answer;

        Problem(String id, String title, String createTime, String answer) {
            this.id = id;
            this.title = title;
            this.createTime = createTime;
            this.answer = answer;
        }
    }
}
