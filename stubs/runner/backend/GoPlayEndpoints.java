// Stand-in for the GoPlay sign-in service (app/network/AuthNetworkHelper), under /goplay/ on the
// local backend. Signed requests carry {"jwt": HS256 token} whose issuer is the client id and whose
// "jdt" claim holds the fields; the token is checked with that client's secret. Users, tokens and
// one-time codes are kept in memory. Text messages are a device feature: sms() stands in for the
// user texting the service, inbox() for the messages a phone has received.
package backend;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GoPlayEndpoints {

    /** The client the stand-in knows: its id and secret (HS256 needs 32 bytes or more). */
    public static final String CLIENT_ID = "goplay-demo";
    public static final String CLIENT_SECRET = "goplay-demo-client-secret-0123456789abcdef";

    static final String PREFIX = "/goplay/authen-service/";
    static final Pattern PHONE = Pattern.compile("^(0|84|\\+84)[0-9]{8,10}$");
    static final Pattern NAME = Pattern.compile("^[A-Za-z0-9._]{4,30}$");
    static final Pattern RESET_SMS = Pattern.compile("^GO OTP (\\d+)$");
    static final int PHONE_LOGIN = 1, GUEST_LOGIN = 2, GO_ID_LOGIN = 3;

    static final class User {
        int goId;
        String name, md5, phone, email, device;
    }

    static final Map<String, String> CLIENTS = new HashMap<>(Map.of(CLIENT_ID, CLIENT_SECRET));
    static final Map<String, User> USERS = new HashMap<>();
    static final Map<String, User> ACCESS = new HashMap<>();
    static final Map<String, User> REFRESH = new HashMap<>();
    static final Map<String, String> OTPS = new HashMap<>();
    static final Map<String, List<String>> INBOX = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    static int nextId = 10001;

    private GoPlayEndpoints() {
    }

    static void register() {
        route("oauth/checkauthenotp", r -> {
            JSONObject f = signed(r);
            String name = f.optString("otpname").trim();
            if (name.isEmpty()) throw new Backend.Fail(-1, "Vui lòng nhập tài khoản");
            User u = find(name);
            return new JSONObject().put("exists", u != null).put("hasPassword", u != null && u.md5 != null)
                    .put("goId", u == null ? 0 : u.goId).put("phone", u == null ? "" : u.phone)
                    .put("userName", u == null ? name : u.name);
        });
        route("oauth/getauthenOtp", r -> {
            String phone = signed(r).optString("otpname").trim();
            if (!PHONE.matcher(phone).matches()) throw new Backend.Fail(-1, "Số điện thoại không hợp lệ");
            OTPS.put(phone, sendOtp(phone));
            return new JSONObject().put("phone", phone).put("expireIn", 120);
        });
        route("oauth/login", r -> {
            JSONObject f = signed(r);
            if (f.has("otppass")) {
                String phone = f.optString("otpname").trim();
                if (!f.optString("otppass").equals(OTPS.get(phone))) throw new Backend.Fail(-3, "Mã OTP không đúng");
                OTPS.remove(phone);
                User u = find(phone);
                if (u == null) {
                    u = create(phone);
                    u.phone = phone;
                }
                return session(u, PHONE_LOGIN);
            }
            User u = find(f.optString("username").trim());
            if (u == null) throw new Backend.Fail(-2, "Tài khoản không tồn tại");
            if (u.md5 == null || !u.md5.equals(f.optString("passwordmd5"))) throw new Backend.Fail(-4, "Sai mật khẩu");
            return session(u, GO_ID_LOGIN);
        });
        route("oauth/loginfast", r -> {
            String device = signed(r).optString("email");
            if (device.isEmpty()) throw new Backend.Fail(-1, "Thiếu mã thiết bị");
            User u = USERS.values().stream().filter(x -> device.equals(x.device)).findFirst().orElse(null);
            if (u == null) {
                u = create("guest_" + nextId);
                u.device = device;
            }
            return session(u, GUEST_LOGIN);
        });
        route("oauth/register", r -> {
            JSONObject f = signed(r);
            String name = f.optString("username").trim();
            if (!NAME.matcher(name).matches()) throw new Backend.Fail(-1, "Tên đăng nhập không hợp lệ");
            if (f.optString("password").isEmpty()) throw new Backend.Fail(-1, "Vui lòng nhập mật khẩu");
            if (find(name) != null) throw new Backend.Fail(-5, "Tài khoản đã tồn tại");
            User u = create(name);
            u.md5 = md5(f.optString("password"));
            u.email = f.optString("email", null);
            u.phone = f.optString("mobile", null);
            return session(u, GO_ID_LOGIN);
        });
        route("oauth/resetpassbyotp", r -> {
            JSONObject f = signed(r);
            User u = byGoId(f.optString("userId"));
            if (u == null) throw new Backend.Fail(-2, "Tài khoản không tồn tại");
            String key = "goid:" + u.goId;
            if (!f.optString("otp").equals(OTPS.get(key))) throw new Backend.Fail(-3, "Mã OTP không đúng");
            OTPS.remove(key);
            u.md5 = f.optString("passwordmd5");
            return new JSONObject().put("goId", u.goId).put("userName", u.name);
        });
        route("users/update/rename", r -> {
            JSONObject f = r.json();
            User u = byToken(ACCESS, f);
            if (!u.name.equals(f.optString("oldAccountName"))) throw new Backend.Fail(-1, "Tài khoản cũ không khớp");
            String name = f.optString("newAccountName").trim();
            if (!NAME.matcher(name).matches()) throw new Backend.Fail(-1, "Tên đăng nhập không hợp lệ");
            if (!name.equals(u.name) && find(name) != null) throw new Backend.Fail(-5, "Tài khoản đã tồn tại");
            if (f.optString("password").isEmpty()) throw new Backend.Fail(-1, "Vui lòng nhập mật khẩu");
            USERS.remove(u.name);
            u.name = name;
            u.device = null;
            u.md5 = f.optString("passwordmd5");
            if (!f.optString("Email").isEmpty()) u.email = f.optString("Email");
            USERS.put(name, u);
            return session(u, u.phone != null && u.phone.equals(name) ? PHONE_LOGIN : GO_ID_LOGIN);
        });
        route("oauth/logout", r -> {
            JSONObject f = r.json();
            User u = byToken(ACCESS, f);
            ACCESS.remove(f.optString("jwt"));
            REFRESH.values().removeIf(x -> x == u);
            return new JSONObject().put("userName", u.name);
        });
        route("oauth/devicelogin", r -> {
            JSONObject f = r.json();
            User u = byToken(REFRESH, f);
            REFRESH.remove(f.optString("jwt"));
            return session(u, u.device != null ? GUEST_LOGIN : GO_ID_LOGIN);
        });
        route("oauth/getconfig", r -> {
            signed(r);
            return new JSONObject().put("_forgotPwLink", "").put("_appStatus", "live").put("isShowLog", false)
                    .put("_loginMethods", new JSONArray().put("GO_ID").put("PHONE"));
        });
    }

    /** The user texts body from phone from to number to; returns the reply the phone receives. */
    public static synchronized String sms(String from, String to, String body) {
        Matcher m = RESET_SMS.matcher(body.trim());
        User u = m.matches() ? byGoId(m.group(1)) : null;
        if (!"8100".equals(to) || u == null || !from.equals(u.phone)) {
            return deliver(from, "Cu phap khong hop le hoac so dien thoai khong khop tai khoan");
        }
        OTPS.put("goid:" + u.goId, sendOtp(from));
        return last(from);
    }

    /** Adds an account (name, password, phone or null); returns its GoPlay id. */
    public static synchronized int user(String name, String password, String phone) throws Exception {
        if (find(name) != null) throw new IllegalStateException("taken: " + name);
        User u = create(name);
        u.md5 = md5(password);
        u.phone = phone;
        return u.goId;
    }

    /** The GoPlay id whose session an access token is, "" for none: how the account server checks a GoPlay sign-in. */
    public static synchronized String userOf(String accessToken) {
        User u = ACCESS.get(accessToken);
        return u == null ? "" : String.valueOf(u.goId);
    }

    /** The text messages a phone has received, oldest first. */
    public static synchronized List<String> inbox(String phone) {
        return new ArrayList<>(INBOX.getOrDefault(phone, List.of()));
    }

    /** The last one-time code a phone has received, or null. */
    public static synchronized String lastOtp(String phone) {
        List<String> in = inbox(phone);
        for (int i = in.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("(\\d{6})").matcher(in.get(i));
            if (m.find()) return m.group(1);
        }
        return null;
    }

    static void route(String path, Backend.Handler h) {
        Backend.route("POST", PREFIX + path, r -> {
            synchronized (GoPlayEndpoints.class) {
                return h.handle(r);
            }
        });
    }

    /** The fields of a signed request, once its token checks out with its client's secret. */
    static JSONObject signed(Backend.Request r) throws Exception {
        String jwt = r.json().optString("jwt");
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) throw new Backend.Fail(-401, "Thiếu chữ ký");
        String client = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("iss");
        String secret = CLIENTS.get(client);
        if (secret == null) throw new Backend.Fail(-401, "Ứng dụng không hợp lệ");
        try {
            Claims claims = Jwts.parser().verifyWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)))
                    .build().parseSignedClaims(jwt).getPayload();
            return new JSONObject(claims.get("jdt", String.class));
        } catch (io.jsonwebtoken.JwtException e) {
            throw new Backend.Fail(-401, "Chữ ký không hợp lệ");
        }
    }

    static User byToken(Map<String, User> tokens, JSONObject f) {
        User u = tokens.get(f.optString("jwt"));
        if (u == null || !CLIENTS.containsKey(f.optString("clientId"))) throw new Backend.Fail(-401, "Phiên đăng nhập không hợp lệ");
        return u;
    }

    static User find(String nameOrPhone) {
        User u = USERS.get(nameOrPhone);
        if (u != null) return u;
        return USERS.values().stream().filter(x -> nameOrPhone.equals(x.phone)).findFirst().orElse(null);
    }

    static User byGoId(String id) {
        return USERS.values().stream().filter(x -> String.valueOf(x.goId).equals(id)).findFirst().orElse(null);
    }

    static User create(String name) {
        User u = new User();
        u.goId = nextId++;
        u.name = name;
        USERS.put(name, u);
        return u;
    }

    static JSONObject session(User u, int loginType) throws Exception {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        ACCESS.put(access, u);
        REFRESH.put(refresh, u);
        return new JSONObject().put("accessToken", access).put("refreshToken", refresh)
                .put("expireTime", System.currentTimeMillis() / 1000 + 3600).put("userId", String.valueOf(u.goId))
                .put("userName", u.name).put("goId", u.goId).put("phone", u.phone == null ? "" : u.phone)
                .put("loginType", loginType).put("status", 1).put("exists", true).put("hasPassword", u.md5 != null);
    }

    static String sendOtp(String phone) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        deliver(phone, "Ma OTP GoPlay cua ban la " + otp + ", hieu luc 120 giay");
        return otp;
    }

    static String deliver(String phone, String text) {
        INBOX.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);
        return text;
    }

    static String last(String phone) {
        List<String> in = INBOX.get(phone);
        return in.get(in.size() - 1);
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
