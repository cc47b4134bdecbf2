// Stand-in for the Nof platform server (the PHP API behind BaseApi.BASE_URL, and the data and tj domains):
// an HTTPS server on the JDK's com.sun.net.httpserver with a self-signed certificate for 127.0.0.1.
// It keeps accounts, sessions, SMS/e-mail/image codes, orders and play time in memory and serves
// config and content from nof_server_data.json beside it. Orders stay unpaid until a test calls markOrderPaid.
package com.teldetro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NofPlatformServer {
    /** The port named in src/main/assets/nofPrivate.ini. */
    public static final int PORT = 18443;
    private static final String DIR = System.getProperty("nof.server.dir", "stubs/server");
    private static final String PASSWORD = "nofstub";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Actions that need the logged-in session (PHPSESSID of a login). */
    private static final Set<String> LOGIN_ACTIONS = new HashSet<>(Arrays.asList("checkCode", "modifyPass",
            "bindPhone", "getEmailCode", "bindEmail", "fcm", "queryPhone", "vipQQ", "loginGift", "giftList", "getGift",
            "readNotice", "getOrder", "pay", "orderStatus", "gameTime", "heartbeat", "roleReport"));

    private static HttpsServer server;
    private static JsonObject data;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Session> sessions = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> emailCodes = new HashMap<>();
    private static final Map<String, String> oneTapTokens = new HashMap<>();
    private static final Map<String, Integer> giftsGiven = new HashMap<>();
    private static final List<Map<String, String>> userActions = new ArrayList<>();
    private static final List<Map<String, String>> roleReports = new ArrayList<>();
    private static final List<String> pathsServed = new ArrayList<>();
    private static int orderSeq;

    private static class User {
        String uid, uname, pwd, mobile, email, realName, idCard;
        boolean fcm, adult;
        long regTime = System.currentTimeMillis(), lastSeen, playedMs;
        String playDay = today();
        int logins, vipQQShows;
        String loginGiftCode;
        final Map<String, String> giftCodes = new HashMap<>();
        final Set<String> readNotices = new HashSet<>();
    }

    private static class Session {
        String id = randomHex(26);
        User user;
        long lastSeen = System.currentTimeMillis();
        String smsAction, smsPhone, smsCode, smsType, smsUname, emailPending, emailCode, imageCode;
        boolean pwdVerified, rebindVerified;
    }

    private static class Order {
        String orderId, uname, ticket, productName, payType, status = "0";
        int price;
    }

    // ---------------- lifecycle ----------------

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(DIR, "nof_server.p12"))) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD.toCharArray());
            // the first TLS provider: under Robolectric that is Conscrypt, whose crypto the handshake then uses
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            if (data == null) {
                load();
            }
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
            log("listening on https://127.0.0.1:" + PORT);
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("nof server stand-in cannot start", e);
        }
    }

    public static void stop() {
        // not under the class lock: stop(0) waits for a request being served, which may wait for that lock
        HttpsServer running = server;
        if (running != null) {
            server = null;
            running.stop(0);
            log("stopped");
        }
    }

    /** Loads the data file. */
    private static void load() {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(DIR, "nof_server_data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---------------- test-facing ----------------

    /** The live data of nof_server_data.json: a test may change its config or content before the app asks. */
    public static synchronized JsonObject data() {
        if (data == null) {
            load();
        }
        return data;
    }

    /** The last SMS code sent to this phone, or null. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code on the last captcha image drawn for this session (PHPSESSID), or null. */
    public static synchronized String imageCode(String sessionid) {
        Session s = sessions.get(sessionid);
        return s == null ? null : s.imageCode;
    }

    /** The last e-mail code sent to this address, or null. */
    public static synchronized String emailCode(String email) {
        return emailCodes.get(email);
    }

    /** Marks an order paid, as the payment channel's notice would; false if there is no such order. */
    public static synchronized boolean markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.status = "1";
        log("order " + orderId + " paid");
        return true;
    }

    /** The DataApi requests received (all their parameters, "code" is the action code). */
    public static synchronized List<Map<String, String>> userActions() {
        return new ArrayList<>(userActions);
    }

    /** The role reports received: uname plus the fields of NofUserExtraData. */
    public static synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    /** The paths of all requests received, in order. */
    public static synchronized List<String> pathsServed() {
        return new ArrayList<>(pathsServed);
    }

    /** Lets a JVerification one-tap token stand for this phone number (the carrier's answer). */
    public static synchronized void registerOneTapToken(String token, String phone) {
        oneTapTokens.put(token, phone);
    }

    /** The bytes served as the update package (generated, the same each time). */
    public static byte[] updateFile() {
        byte[] apk = new byte[300 * 1024];
        new Random(12).nextBytes(apk);
        return apk;
    }

    private static synchronized String updateUrl() {
        JsonElement version = data.getAsJsonObject("config").get("game_version");
        return version == null ? "" : version.getAsJsonObject().get("download_url").getAsString();
    }

    /** The ids of the announcements this account has read. */
    public static synchronized Set<String> readNotices(String uname) {
        return new HashSet<>(users.get(uname).readNotices);
    }

    /** How often this account's VIP QQ dialog was reported shown. */
    public static synchronized int vipQQShows(String uname) {
        return users.get(uname).vipQQShows;
    }

    // ---------------- HTTP ----------------

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        synchronized (NofPlatformServer.class) {
            pathsServed.add(path);
        }
        try {
            if ("/status.html".equals(path)) {
                type = "text/html; charset=utf-8";
                body = "ok".getBytes(StandardCharsets.UTF_8);
            } else if ("/api/sdk.php".equals(path)) {
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                Object answer = answer(params);
                if (answer instanceof byte[]) {
                    type = "image/gif";
                    body = (byte[]) answer;
                } else {
                    String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                    if (answer instanceof String) {
                        type = "text/plain; charset=utf-8";
                    }
                    body = text.replace("{host}", host == null ? "127.0.0.1:" + PORT : host).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/h5/") && path.endsWith(".png")) {
                // the images the config and content name (gift icons, QR code, pop-ups): a square in a colour of its name
                type = "image/png";
                BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.getHSBColor((path.hashCode() * 0x9E3779B9 >>> 24) / 256f, 0.6f, 0.85f));
                g.fillRect(0, 0, 120, 120);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                body = out.toByteArray();
            } else if (path.endsWith(".apk") && updateUrl().endsWith(path)) {
                // the update package that the config's game_version names
                type = "application/vnd.android.package-archive";
                body = updateFile();
            } else {
                code = 404;
                type = "text/plain; charset=utf-8";
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            code = 500;
            type = "text/plain; charset=utf-8";
            body = ("error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------- the API ----------------

    private static synchronized Object answer(Map<String, String> p) throws IOException {
        String action = p.get("do");
        log("do=" + action + " " + p);
        String time = p.get("time");
        if (time == null || !md5("SIGN_KEY_PREFIX#" + p.get("appid") + "#SIGN_KEY_SUFFIX" + time).equalsIgnoreCase(p.get("sign"))) {
            return err(-2, null);
        }
        Session s = sessions.get(p.get("PHPSESSID"));
        User u = s == null ? null : s.user;
        if (u != null) {
            seen(s);
        }
        if (action == null) {
            return err(-3, null);
        }
        if (u == null && LOGIN_ACTIONS.contains(action)) {
            return err(-7, null);
        }
        switch (action) {
            case "getPrivateKey": {
                Session fresh = newSession(null);
                return ok("sessionid", fresh.id, "pri_k", randomHex(16), "pri_k2", randomHex(16));
            }
            case "getConfig":
                return ok("data", data.get("config"));
            case "register": {
                String uname = p.get("uname"), pwd = p.get("pwd");
                if (empty(uname) || empty(pwd)) {
                    return err(-3, null);
                }
                if (!uname.matches("[a-zA-Z][a-zA-Z0-9_]{5,19}")) {
                    return err(-1, "账号须为字母开头的6-20位字母、数字或下划线");
                }
                if (!pwd.matches("[a-zA-Z0-9]{6,18}")) {
                    return err(-8, null);
                }
                if (users.containsKey(uname) || byMobile(uname) != null) {
                    return err(-6, null);
                }
                return login(newUser(uname, pwd, null), 1);
            }
            case "login": {
                User user = users.containsKey(p.get("uname")) ? users.get(p.get("uname")) : byMobile(p.get("uname"));
                if (user == null || !user.pwd.equals(p.get("pwd"))) {
                    return err(-5, null);
                }
                return login(user, 0);
            }
            case "loginPhone":
                if (s == null || !"getLoginPhoneCode".equals(s.smsAction) || !s.smsCode.equals(p.get("code"))) {
                    return err(-14, null);
                }
                s.smsAction = null;
                return loginByPhone(s.smsPhone);
            case "jgLogin": {
                String phone = oneTapTokens.remove(p.get("token"));
                return phone == null ? err(-1, "一键登录校验失败，请使用其他方式登录") : loginByPhone(phone);
            }
            case "randomAccount": {
                String uname;
                do {
                    uname = "nof" + (1000000 + RANDOM.nextInt(9000000));
                } while (users.containsKey(uname));
                return ok("uname", uname, "pwd", randomPassword());
            }
            case "verifyToken": {
                Session login = sessions.get(p.get("sessionid"));
                if (login == null || login.user == null || !login.user.uname.equals(p.get("openid"))) {
                    return map("suc", false);
                }
                return map("suc", true, "userID", login.user.uid, "username", login.user.uname, "token", login.id,
                        "sdkUserID", login.user.uid, "sdkUsername", login.user.uname, "extension", "");
            }
            case "getLoginPhoneCode":
            case "bindPhoneCode":
            case "getPwdPhoneCode":
            case "getpwdMobileCode":
                return sendSms(action, s, p);
            case "checkCode":
                if (!"getPwdPhoneCode".equals(s.smsAction) || !s.smsCode.equals(p.get("code"))) {
                    return err(-14, null);
                }
                s.smsAction = null;
                s.pwdVerified = true;
                return ok("msg", "验证成功");
            case "modifyPass": {
                if (!s.pwdVerified) {
                    return err(-1, "请先验证绑定的手机号");
                }
                Object bad = checkNewPassword(p);
                if (bad != null) {
                    return bad;
                }
                u.pwd = p.get("pwd");
                s.pwdVerified = false;
                return ok("msg", "密码修改成功");
            }
            case "findPass": {
                if (s == null || !"getpwdMobileCode".equals(s.smsAction) || !s.smsUname.equals(p.get("uname"))
                        || !s.smsCode.equals(p.get("code"))) {
                    return err(-14, null);
                }
                Object bad = checkNewPassword(p);
                if (bad != null) {
                    return bad;
                }
                users.get(s.smsUname).pwd = p.get("pwd");
                s.smsAction = null;
                return ok("msg", "密码重置成功");
            }
            case "bindPhone": {
                if (!"bindPhoneCode".equals(s.smsAction) || !s.smsType.equals(p.get("type")) || !s.smsCode.equals(p.get("code"))) {
                    return err(-14, null);
                }
                s.smsAction = null;
                if ("1".equals(s.smsType)) {
                    s.rebindVerified = true;
                    return ok("msg", "原手机验证成功");
                }
                u.mobile = s.smsPhone;
                s.rebindVerified = false;
                return ok("msg", "绑定成功");
            }
            case "getEmailCode": {
                String email = p.get("email");
                if (empty(email) || !email.matches("[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+")) {
                    return err(-1, "邮箱格式不正确");
                }
                for (User other : users.values()) {
                    if (other != u && email.equals(other.email)) {
                        return err(-1, "该邮箱已绑定其他账号");
                    }
                }
                s.emailPending = email;
                s.emailCode = randomDigits(6);
                emailCodes.put(email, s.emailCode);
                log("mail to " + email + ": 验证码 " + s.emailCode);
                return ok("msg", "验证码已发送到邮箱");
            }
            case "bindEmail":
                if (s.emailCode == null || !p.get("email").equals(s.emailPending) || !s.emailCode.equals(p.get("code"))) {
                    return err(-14, "邮箱验证码错误");
                }
                u.email = s.emailPending;
                s.emailCode = null;
                return ok("msg", "邮箱绑定成功");
            case "fcmType":
                return ok("data", data.get("fcm_types"));
            case "fcm":
                return realName(u, p);
            case "queryPhone":
                return ok("data", map("mobile", u.mobile == null ? "" : u.mobile,
                        "regday", day(u.regTime).equals(today()), "money", paid(u) > 0));
            case "vipQQ": {
                JsonObject vip = data.getAsJsonObject("vip_qq");
                String qq = vip.get("qq").getAsString();
                if (paid(u) < vip.get("min_paid").getAsInt()) {
                    return err(-1, "累计充值满" + vip.get("min_paid").getAsInt() + "元可联系VIP客服");
                }
                return ok("qq", qq, "msg", vip.get("msg").getAsString().replace("{qq}", qq));
            }
            case "tjVipQQ":
                if (u != null) {
                    u.vipQQShows++;
                }
                return ok();
            case "loginGift": {
                JsonObject gift = data.getAsJsonObject("login_gift");
                if (u.loginGiftCode != null || u.logins < gift.get("min_logins").getAsInt()) {
                    return err(-1, "暂无登录礼包");
                }
                u.loginGiftCode = "LG" + randomDigits(8);
                return ok("data", map("img", gift.get("img").getAsString(), "code", u.loginGiftCode));
            }
            case "giftList": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("gifts")) {
                    JsonObject g = e.getAsJsonObject();
                    String id = g.get("id").getAsString();
                    String code = u.giftCodes.get(id);
                    list.add(map("id", id, "type", g.get("type").getAsString(), "name", g.get("name").getAsString(),
                            "icon", g.get("icon").getAsString(), "details", g.get("details").getAsString(),
                            "use", code == null ? 0 : 1, "remain", remain(g) + "", "code", code == null ? "" : code));
                }
                return ok("data", list);
            }
            case "getGift":
                return getGift(u, p);
            case "noticeList":
                return ok("data", data.get("announcements"));
            case "readNotice":
                for (JsonElement e : data.getAsJsonArray("announcements")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                        u.readNotices.add(p.get("id"));
                        return ok();
                    }
                }
                return err(-1, "公告不存在");
            case "getOrder":
                return newOrder(u, p);
            case "chargeFlag":
                return u == null ? "-1" : data.get("charge_platform").getAsString();
            case "wxPayWay":
                return data.get("wx_pay_way").getAsString();
            case "pay":
                return pay(u, p);
            case "orderStatus": {
                Order order = orders.get(p.get("orderID"));
                if (order == null || !order.uname.equals(u.uname)) {
                    return map("ret", "0", "error", -1, "msg", "订单不存在");
                }
                return map("ret", "1", "msg", "ok", "status", order.status);
            }
            case "gameTime":
                return map("ret", "1", "msg", "ok", "data", map("state", timeUp(u) ? "2" : "1"));
            case "heartbeat":
                return ok();
            case "roleReport": {
                Map<String, String> report = new LinkedHashMap<>();
                report.put("uname", u.uname);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(p.get("role_info")).getAsJsonObject().entrySet()) {
                    report.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
                roleReports.add(report);
                return ok();
            }
            case "userAction":
                userActions.add(new LinkedHashMap<>(p));
                return ok();
            case "imageCode":
                return imageCode(s);
            default:
                return err(-1, "未知接口：" + action);
        }
    }

    private static Object login(User user, int isNew) {
        if (timeUp(user)) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            Map<String, Object> answer = err(-31, "今日游戏时间已用完");
            answer.put("date", new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
            return answer;
        }
        Session s = newSession(user);
        user.logins++;
        seen(s);
        return ok("msg", "登录成功", "uid", user.uid, "uname", user.uname, "p", user.pwd, "sessionid", s.id,
                "isnew", isNew, "fcm", user.fcm ? "1" : "0", "bindPhone", user.mobile == null ? 0 : 1,
                "is_email", user.email == null ? 0 : 1, "date", "");
    }

    private static Object loginByPhone(String phone) {
        User user = byMobile(phone);
        if (user != null) {
            return login(user, 0);
        }
        return login(newUser(users.containsKey(phone) ? "m" + phone : phone, randomPassword(), phone), 1);
    }

    private static Object sendSms(String action, Session s, Map<String, String> p) {
        String phone = p.get("phone");
        if (empty(phone) || !phone.matches("1\\d{10}")) {
            return err(-10, null);
        }
        if (!empty(p.get("code")) && (s == null || s.imageCode == null || !s.imageCode.equalsIgnoreCase(p.get("code")))) {
            return err(-1, "图形验证码错误");
        }
        User u = s == null ? null : s.user;
        User owner = byMobile(phone);
        if ("bindPhoneCode".equals(action)) {
            if (u == null || !u.uname.equals(p.get("uname"))) {
                return err(-7, null);
            }
            String type = p.get("type");
            if ("1".equals(type)) {
                if (u.mobile == null) {
                    return err(-16, null);
                }
                if (!phone.equals(u.mobile)) {
                    return err(-17, null);
                }
            } else if ("0".equals(type) || "2".equals(type)) {
                if ("0".equals(type) && u.mobile != null) {
                    return err(-12, null);
                }
                if ("2".equals(type) && !s.rebindVerified) {
                    return err(-1, "请先验证原手机号");
                }
                if (owner != null) {
                    return err(-1, "该手机号已绑定其他账号");
                }
            } else {
                return err(-3, null);
            }
        } else if ("getPwdPhoneCode".equals(action)) {
            if (u == null) {
                return err(-7, null);
            }
            if (u.mobile == null) {
                return err(-16, null);
            }
            if (!phone.equals(u.mobile)) {
                return err(-17, null);
            }
        } else if ("getpwdMobileCode".equals(action)) {
            User account = users.get(p.get("uname"));
            if (account == null) {
                return err(-18, "账号不存在");
            }
            if (account.mobile == null) {
                return err(-16, null);
            }
            if (!phone.equals(account.mobile)) {
                return err(-17, null);
            }
        }
        if (s == null) {
            s = newSession(null);
        }
        s.imageCode = null;
        s.smsAction = action;
        s.smsPhone = phone;
        s.smsType = p.get("type");
        s.smsUname = p.get("uname");
        s.smsCode = randomDigits(6);
        smsCodes.put(phone, s.smsCode);
        log("SMS to " + phone + ": 验证码 " + s.smsCode + " (" + action + ")");
        return ok("msg", "验证码已发送", "sessionid", s.id);
    }

    private static Object checkNewPassword(Map<String, String> p) {
        String pwd = p.get("pwd");
        if (empty(pwd) || !pwd.equals(p.get("repwd"))) {
            return err(-21, null);
        }
        return pwd.matches("[a-zA-Z0-9]{6,18}") ? null : err(-8, null);
    }

    private static Object realName(User u, Map<String, String> p) {
        String name = p.get("truename"), id = p.get("idcard"), type = p.get("type");
        if (empty(name) || empty(id) || empty(type)) {
            return err(-3, null);
        }
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("fcm_types")) {
            known |= e.getAsJsonObject().get("type_id").getAsString().equals(type);
        }
        if (!known) {
            return err(-1, "证件类型错误");
        }
        boolean adult = true;
        if ("1".equals(type)) {
            if (!validIdCard(id)) {
                return err(-1, "身份证号码不正确");
            }
            Calendar adultDay = Calendar.getInstance();
            adultDay.add(Calendar.YEAR, -18);
            adult = id.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd").format(adultDay.getTime())) <= 0;
        }
        u.fcm = true;
        u.adult = adult;
        u.realName = name;
        u.idCard = id;
        return ok("msg", "实名认证成功");
    }

    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Object getGift(User u, Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            String id = g.get("id").getAsString();
            if (!id.equals(p.get("id")) || !g.get("type").getAsString().equals(p.get("type"))) {
                continue;
            }
            if (u.giftCodes.containsKey(id)) {
                return ok("code", u.giftCodes.get(id), "msg", "已领取");
            }
            if (remain(g) <= 0) {
                return err(-19, null);
            }
            if ("2".equals(g.get("type").getAsString()) && paid(u) <= 0) {
                return err(-1, "充值后才能领取该礼包");
            }
            String code = "GF" + id + randomHex(8).toUpperCase();
            u.giftCodes.put(id, code);
            giftsGiven.put(id, giftsGiven.containsKey(id) ? giftsGiven.get(id) + 1 : 1);
            return ok("code", code, "msg", "领取成功");
        }
        return err(-1, "礼包不存在");
    }

    private static int remain(JsonObject gift) {
        Integer given = giftsGiven.get(gift.get("id").getAsString());
        return gift.get("stock").getAsInt() - (given == null ? 0 : given);
    }

    private static Object newOrder(User u, Map<String, String> p) {
        int price;
        try {
            price = Integer.parseInt(p.get("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return map("ret", "0", "error", -3, "msg", "充值金额不正确");
        }
        Order order = new Order();
        order.orderId = "NOF" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
        order.uname = u.uname;
        order.price = price;
        order.productName = p.get("product_name");
        order.ticket = md5(order.orderId + randomHex(8)).substring(0, 16);
        orders.put(order.orderId, order);
        return map("ret", "1", "msg", "ok", "data", map("orderID", order.orderId, "ext", order.ticket));
    }

    private static Object pay(User u, Map<String, String> p) {
        Order order = orders.get(p.get("orderID"));
        if (order == null || !order.uname.equals(u.uname) || !order.ticket.equals(p.get("ext"))) {
            return err(-1, "订单不存在");
        }
        if ("1".equals(order.status)) {
            return err(-1, "订单已支付");
        }
        String type = p.get("type");
        String payUrl;
        if ("weixin".equals(type)) {
            payUrl = "weixin://wap/pay?prepayid=" + order.orderId + "&package=" + order.ticket;
        } else if ("sdk_heepay_alipay".equals(type)) {
            payUrl = "alipay://platformapi/startapp?orderid=" + order.orderId + "&token=" + order.ticket;
        } else if ("zft_wxmini".equals(type)) {
            payUrl = "";
        } else {
            return err(-1, "不支持的支付方式");
        }
        order.payType = type;
        return map("ret", 1, "msg", "下单成功", "orderid", order.orderId, "pay_url", payUrl, "token_id", order.ticket);
    }

    private static Object imageCode(Session s) throws IOException {
        if (s == null) {
            return err(-7, "会话已失效");
        }
        s.imageCode = randomDigits(4);
        log("image code for session " + s.id + ": " + s.imageCode);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(s.imageCode, 16, 22);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    // ---------------- state helpers ----------------

    private static User newUser(String uname, String pwd, String mobile) {
        User u = new User();
        u.uid = String.valueOf(1000000000L + users.size() + 1);
        u.uname = uname;
        u.pwd = pwd;
        u.mobile = mobile;
        users.put(uname, u);
        log("new account " + uname + " (uid " + u.uid + ")");
        return u;
    }

    private static User byMobile(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private static Session newSession(User user) {
        Session s = new Session();
        s.user = user;
        sessions.put(s.id, s);
        return s;
    }

    /** Counts the time since the session was last seen as play time of today. */
    private static void seen(Session s) {
        long now = System.currentTimeMillis();
        User u = s.user;
        if (!today().equals(u.playDay)) {
            u.playDay = today();
            u.playedMs = 0;
        }
        u.playedMs += now - s.lastSeen;
        s.lastSeen = now;
        u.lastSeen = now;
    }

    /** Accounts without real name, or of minors, may play limited_play_minutes a day. */
    private static boolean timeUp(User u) {
        boolean limited = !u.fcm || !u.adult;
        return limited && today().equals(u.playDay) && u.playedMs >= data.get("limited_play_minutes").getAsInt() * 60000L;
    }

    private static int paid(User u) {
        int sum = 0;
        for (Order o : orders.values()) {
            if (o.uname.equals(u.uname) && "1".equals(o.status)) {
                sum += o.price;
            }
        }
        return sum;
    }

    // ---------------- small helpers ----------------

    private static final Map<Integer, String> MSG = new HashMap<>();

    static {
        MSG.put(-1, "请求失败");
        MSG.put(-2, "sign错误");
        MSG.put(-3, "参数缺少");
        MSG.put(-5, "账号或密码错误");
        MSG.put(-6, "注册账号已存在");
        MSG.put(-7, "请先登录再进行操作");
        MSG.put(-8, "密码格式不符合要求，应由6-18位字母和数字组合！");
        MSG.put(-10, "手机号码格式不正确");
        MSG.put(-12, "账号已经绑定手机");
        MSG.put(-14, "手机验证码输入错误");
        MSG.put(-16, "账号没有绑定手机号码");
        MSG.put(-17, "输入的手机号码与绑定的手机号码不一致");
        MSG.put(-18, "抱歉！找回密码失败");
        MSG.put(-19, "抱歉！礼包以领完");
        MSG.put(-21, "两次密码输入不相同");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("ret", 1, "msg", "ok");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> err(int error, String msg) {
        return map("ret", 0, "error", error, "msg", msg != null ? msg : MSG.get(error));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    private static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString();
    }

    private static String randomPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String msg) {
        System.out.println("[nof-server] " + msg);
    }
}
