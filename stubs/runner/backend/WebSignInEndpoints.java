// Stand-in for the web sign-in hosts that Apple and X sign-in open in a custom tab: the account
// server's /v2/thirdparty/auth/web page with Apple's web sign-in ("Sign in with Apple") and X's
// OAuth page ("Authorize access") behind it. The page asks for the account (Apple ID or X username);
// its answer sends the browser back to the app (joyple://auth?callback=<base64 of
// {"status":1,"result":{...}}>), with the provider's tokens for a user computed from that account:
// Apple: access_token "tok.<sub>.<n>", an id_token (JWT) whose "sub" names the user, a nonce;
// X: access_token "tok.<id>.<n>". The account server takes the user from those tokens.
package backend;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public final class WebSignInEndpoints {
    static final String PAGE = "/account/v2/thirdparty/auth/web";
    static int serial;

    private WebSignInEndpoints() {
    }

    static void register() {
        Backend.route("GET", PAGE, r -> page(r, ""));
        Backend.route("GET", PAGE + "/done", WebSignInEndpoints::done);
    }

    static boolean apple(Backend.Request r) {
        String type = r.params.getOrDefault("login_type", "");
        if (!type.equals("SIGN_IN_WITH_APPLE") && !type.equals("X")) throw new Backend.Fail(-111, "NOT_EXISTS_LOGIN_TYPE");
        return type.equals("SIGN_IN_WITH_APPLE");
    }

    /** The provider's sign-in page: a form asking for the account. */
    static Backend.Raw page(Backend.Request r, String note) {
        boolean apple = apple(r);
        String game = esc(r.params.getOrDefault("game_code", ""));
        String html = "<html><head><title>" + (apple ? "Sign in with Apple" : "Authorize access") + "</title></head><body>"
                + "<p>" + (apple ? "Use your Apple ID to sign in to game " + game + "." : "Game " + game + " wants to use your X account.") + "</p>"
                + (note.isEmpty() ? "" : "<p>" + note + "</p>")
                + "<form action=\"" + PAGE + "/done\">"
                + "<input type=\"hidden\" name=\"login_type\" value=\"" + esc(r.param("login_type")) + "\">"
                + "<input type=\"hidden\" name=\"game_code\" value=\"" + game + "\">"
                + "<input name=\"account\" placeholder=\"" + (apple ? "Apple ID" : "X username") + "\">"
                + "<button>" + (apple ? "Continue" : "Authorize app") + "</button></form></body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The form's answer: back to the app with the tokens of the account's user. */
    static synchronized Backend.Raw done(Backend.Request r) throws Exception {
        boolean apple = apple(r);
        String account = r.params.getOrDefault("account", "").trim().toLowerCase();
        if (account.isEmpty()) return page(r, apple ? "Enter your Apple ID." : "Enter your X username.");
        byte[] h = sha256((apple ? "apple:" : "x:") + account);
        String id = apple ? "001" + hex(h).substring(0, 20) : Long.toUnsignedString(java.nio.ByteBuffer.wrap(h).getLong() >>> 8);
        JSONObject result = new JSONObject().put("access_token", "tok." + id + "." + (++serial));
        if (apple) {
            String nonce = hex(sha256(id + ":" + serial)).substring(0, 16);
            JSONObject claims = new JSONObject().put("iss", "https://appleid.apple.com").put("aud", r.params.getOrDefault("game_code", ""))
                    .put("sub", id).put("email", account).put("nonce", nonce).put("iat", System.currentTimeMillis() / 1000);
            result.put("id_token", jwt(claims)).put("nonce", nonce);
        }
        String callback = Base64.getUrlEncoder().encodeToString(new JSONObject().put("status", 1).put("result", result).toString().getBytes(StandardCharsets.UTF_8));
        String link = "joyple://auth?callback=" + URLEncoder.encode(callback, StandardCharsets.UTF_8);
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + link + "\"><title>Signed in</title></head>"
                + "<body><p>Signed in as " + esc(account) + ". Returning to the game.</p></body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The "sub" of an id_token this host signed, or "" for any other token. */
    public static String subject(String idToken) {
        try {
            String[] p = idToken.split("\\.");
            if (p.length != 3 || !p[2].equals(sign(p[0] + "." + p[1]))) return "";
            return new JSONObject(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).optString("sub");
        } catch (Exception e) {
            return "";
        }
    }

    static String jwt(JSONObject claims) throws Exception {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String body = b.encodeToString("{\"alg\":\"HS256\",\"kid\":\"stand-in\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return body + "." + sign(body);
    }

    static String sign(String body) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec("web-sign-in-stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
