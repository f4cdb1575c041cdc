// Stand-in endpoints of the start-up area: the branch server's service-URL request (the Server
// table's URLs, pointed here by the setting) and the country-code request; and of the common
// services: coupons (redeemed per user) and the coupon page, notices, the urgent (maintenance)
// notice of each game, the Google-linked user of a device, external links, the account server's
// age-restriction answer, third-party tokens and advertising ids collected per user, and the
// community page. State (coupons issued and redeemed, notices, maintenance per game, collected
// tokens and ids) is kept in memory.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CommonEndpoints {

    /** Coupons issued: code -> redemptions left. */
    static final Map<String, Integer> COUPONS = new LinkedHashMap<>();
    /** "code:user key" of every redeemed coupon. */
    static final Set<String> REDEEMED = new LinkedHashSet<>();
    /** Notices posted: {kind (noticeList, imageNoticeList, ...), the notice, min level, min vip, users only}. */
    static final List<Object[]> NOTICES = new ArrayList<>();
    /** The urgent notice scheduled for a game code (joyple_check + info), and how the game announces it. */
    static final Map<String, JSONObject> MAINTENANCE = new LinkedHashMap<>();
    static final Map<String, Integer> MAINTENANCE_NOTICE = new LinkedHashMap<>();
    /** Keys of the sdk block set for a game code (SetSdkOption). */
    static final Map<String, JSONObject> SDK_OPTIONS = new LinkedHashMap<>();
    /** Third-party tokens and advertising ids collected, per user key. */
    public static final Map<String, List<String>> THIRD_PARTY = new LinkedHashMap<>();
    public static final Map<String, JSONObject> AD_IDS = new LinkedHashMap<>();
    /** Countries whose law asks the store's age signals before play. */
    static final List<String> AGE_AREAS = Arrays.asList("US", "AU", "BR");

    /** The hosts of the "domain" block; each points back here as url()/key. */
    static final String[] DOMAINS = {"account", "sys", "bill", "push", "content", "iaa", "log", "point"};

    /** Mobile country code prefixes of the countries the stand-in knows. */
    private static final String[][] MCC = {
            {"450", "KR"}, {"440", "JP"}, {"441", "JP"}, {"460", "CN"}, {"466", "TW"}, {"454", "HK"},
            {"452", "VN"}, {"520", "TH"}, {"510", "ID"}, {"310", "US"}, {"311", "US"}, {"302", "CA"},
            {"234", "GB"}, {"262", "DE"}, {"208", "FR"}, {"214", "ES"}, {"222", "IT"}, {"250", "RU"},
            {"286", "TR"}, {"724", "BR"}, {"334", "MX"}, {"505", "AU"}, {"404", "IN"}, {"420", "SA"}};

    private CommonEndpoints() {
    }

    static void register() {
        for (String branch : new String[]{"gbranch", "joyple-qa", "gbranchrev"}) {
            Backend.route("GET", "/" + branch + "/service/url", r -> serviceUrl(branch, r));
        }
        Backend.route("GET", "/branch/code/country", CommonEndpoints::country);
        Backend.route("GET", "/sys/urgent-notice/info", CommonEndpoints::maintenance);
        Backend.route("POST", "/sys/coupon/check", CommonEndpoints::coupon);
        Backend.route("GET", "/sys/coupon/event", CommonEndpoints::couponPage);
        Backend.route("GET", "/sys/integrate/notice/list", CommonEndpoints::notices);
        Backend.route("GET", "/sys/user/get-google-link-user", CommonEndpoints::googleUser);
        Backend.route("POST", "/account/v2/oauth2/authorize/external-link", CommonEndpoints::externalLink);
        Backend.route("GET", "/sys/external/{}", CommonEndpoints::externalPage);
        Backend.route("POST", "/account/v2/users/user-age-restriction", CommonEndpoints::ageRestriction);
        Backend.route("POST", "/account/v2/thirdparty/collect", CommonEndpoints::collectThirdParty);
        Backend.route("POST", "/account/collect/ad-id", CommonEndpoints::collectAdId);
        Backend.route("GET", "/sys/community/url", r -> new JSONObject().put("url", Backend.url() + "/sys/community/"
                + gcode(r) + "?lan=" + r.params.getOrDefault("lan", "en")));
    }

    // ---- what test code and calls files set up (["backend.CommonEndpoints", "IssueCoupon", ...]) ----

    /** Sets one key of a game's sdk block (a JSON value: true, 3, "x") for the service-URL replies after it. */
    public static synchronized void SetSdkOption(int gcode, String key, String jsonValue) throws Exception {
        SDK_OPTIONS.computeIfAbsent(String.valueOf(gcode), k -> new JSONObject()).put(key, new JSONArray("[" + jsonValue + "]").get(0));
    }

    /** Issues a coupon code that uses users may redeem, each once. */
    public static synchronized void IssueCoupon(String code, int uses) {
        COUPONS.put(code.toUpperCase(Locale.ROOT), uses);
    }

    /** Posts a notice of a kind (noticeList, imageNoticeList, bannerNoticeList, webviewNoticeList). */
    public static synchronized void PostNotice(String kind, String title, int minLevel, int minVip, boolean usersOnly) throws Exception {
        JSONObject n = new JSONObject().put("idx", NOTICES.size() + 1).put("title", title)
                .put("url", Backend.url() + "/sys/notice/" + (NOTICES.size() + 1)).put("platform", 0).put("gserver", "");
        if (kind.equals("noticeList")) n.put("content", title).put("frequency", true).put("frequency_time", 24);
        if (kind.equals("imageNoticeList")) n.put("image_path", Backend.url() + "/sys/notice/image.png").put("is_top", 1).put("order", 1);
        if (kind.equals("bannerNoticeList")) n.put("banner_path", Backend.url() + "/sys/notice/banner.png");
        if (kind.equals("webviewNoticeList")) n.put("promotionType", 1);
        NOTICES.add(new Object[]{kind, n, minLevel, minVip, usersOnly});
    }

    /**
     * Schedules an urgent notice for a game from now for minutes: flag 1 the platform's own
     * maintenance, 2 the game's; users in bypass (comma list) may still play; notice is the
     * service_maintenance_notice the game's sdk block carries (0 none, 1 the SDK's dialog, 2 the
     * game shows it). minutes 0 ends it.
     */
    public static synchronized void ScheduleMaintenance(int gcode, int flag, int notice, String bypass, int minutes) throws Exception {
        MAINTENANCE_NOTICE.put(String.valueOf(gcode), notice);
        if (minutes <= 0) {
            MAINTENANCE.remove(String.valueOf(gcode));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        MAINTENANCE.put(String.valueOf(gcode), new JSONObject()
                .put("joyple_check", new JSONObject().put("flag", flag).put("bypass_userkey", bypass))
                .put("info", new JSONObject().put("idx", MAINTENANCE.size() + 1).put("platform", 0).put("gserver", "")
                        .put("start_date", now).put("end_date", now + minutes * 60L)
                        .put("url", Backend.url() + "/sys/notice/maintenance")));
    }

    // ---- the common services ----

    /** The game's urgent notice in the language asked; -700 when none is running now. */
    static synchronized JSONObject maintenance(Backend.Request r) throws Exception {
        JSONObject m = MAINTENANCE.get(String.valueOf(gcode(r)));
        long now = System.currentTimeMillis() / 1000;
        if (m == null || m.getJSONObject("info").getLong("end_date") < now) {
            throw new Backend.Fail(-700, "NOT_EXISTS_MAINTENANCE");
        }
        boolean ko = "ko".equals(r.param("lan"));
        JSONObject info = m.getJSONObject("info");
        String whose = m.getJSONObject("joyple_check").getInt("flag") == 1 ? (ko ? "플랫폼" : "Platform") : (ko ? "게임" : "Game");
        info.put("title", whose + (ko ? " 점검" : " maintenance"));
        info.put("content", ko ? "점검 중입니다. " + (info.getLong("end_date") - now) / 60 + "분 후에 다시 접속해 주세요."
                : "Down for maintenance; back in " + (info.getLong("end_date") - now + 59) / 60 + " minutes.");
        return m;
    }

    /** Redeems a coupon for the user of uid: -601 unknown, -602 redeemed by this user before, -603 used up. */
    static synchronized JSONObject coupon(Backend.Request r) throws Exception {
        AuthEndpoints.User u = AuthEndpoints.session(r, false);
        if (!u.key.equals(AuthEndpoints.byUid(r.param("uid")).key)) throw new Backend.Fail(-100, "UID_MISMATCH");
        String code = r.params.getOrDefault("coupon", "").trim().toUpperCase(Locale.ROOT);
        Integer left = COUPONS.get(code);
        if (left == null) throw new Backend.Fail(-601, "INVALID_COUPON");
        if (REDEEMED.contains(code + ":" + u.key)) throw new Backend.Fail(-602, "ALREADY_USED_COUPON");
        if (left <= 0) throw new Backend.Fail(-603, "COUPON_EXHAUSTED");
        COUPONS.put(code, left - 1);
        REDEEMED.add(code + ":" + u.key);
        return null;
    }

    /** The coupon page of the user of uid: a form and the coupons the user has redeemed. */
    static synchronized Object couponPage(Backend.Request r) throws Exception {
        AuthEndpoints.User u = AuthEndpoints.byUid(r.param("uid"));
        StringBuilder used = new StringBuilder();
        for (String k : REDEEMED) if (k.endsWith(":" + u.key)) used.append("<li>").append(k, 0, k.indexOf(':')).append("</li>");
        String html = "<html><body><h3>Coupon</h3><p>" + r.params.getOrDefault("game_character_name", "")
                + "</p><form method=post action=check><input name=coupon><button>Redeem</button></form><ul>" + used + "</ul></body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The notices for the game: those for users only when uid names one; those above lv / vip left out. */
    static synchronized JSONObject notices(Backend.Request r) throws Exception {
        if (gcode(r) <= 0) throw new Backend.Fail(-101, "invalid gcode");
        boolean user = !r.params.getOrDefault("uid", "").isEmpty() && AuthEndpoints.byUid(r.param("uid")) != null;
        int lv = r.params.containsKey("lv") ? parseInt(r.param("lv")) : Integer.MAX_VALUE;
        int vip = r.params.containsKey("vip") ? parseInt(r.param("vip")) : Integer.MAX_VALUE;
        JSONObject result = new JSONObject();
        for (String kind : new String[]{"noticeList", "imageNoticeList", "bannerNoticeList", "webviewNoticeList"}) result.put(kind, new JSONArray());
        for (Object[] n : NOTICES) {
            if ((Boolean) n[4] && !user || (Integer) n[2] > lv || (Integer) n[3] > vip) continue;
            result.getJSONArray((String) n[0]).put(n[1]);
        }
        return result;
    }

    /** Whether a user of this device (jdid) has a Google account linked. */
    static synchronized JSONObject googleUser(Backend.Request r) throws Exception {
        String jdid = r.params.getOrDefault("jdid", "");
        boolean exist = false;
        for (AuthEndpoints.User u : AuthEndpoints.USERS.values()) exist |= u.devices.contains(jdid) && u.links.containsKey(5) && !u.withdrawn;
        return new JSONObject().put("is_exist", exist);
    }

    /** A signed-in user's one-time link to the web shop or lounge, carrying the destination; -102 for another scheme. */
    static synchronized JSONObject externalLink(Backend.Request r) throws Exception {
        AuthEndpoints.User u = AuthEndpoints.session(r, false);
        String type = r.params.getOrDefault("external_link_type", "");
        if (!type.equals("WEBSHOP") && !type.equals("LOUNGE")) throw new Backend.Fail(-101, "unknown external_link_type " + type);
        String dest = r.params.getOrDefault("destination_url", "");
        if (!dest.startsWith("https://") && !dest.startsWith("http://")) throw new Backend.Fail(-102, "destination_url is no web address");
        String code = hex32(u.key + ":" + dest + ":" + System.nanoTime()).substring(0, 12);
        return new JSONObject().put("redirect_uri", Backend.url() + "/sys/external/" + type.toLowerCase(Locale.ROOT)
                + "?code=" + code + "&character=" + r.params.getOrDefault("game_character_id", "")
                + "&redirect=" + URLEncoder.encode(dest, StandardCharsets.UTF_8));
    }

    static Object externalPage(Backend.Request r) {
        String html = "<html><body>Signed in, going to " + r.params.getOrDefault("redirect", "") + "</body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The account server's age answer for a user: restricted where the user's country (its country
     * tag, else the country at sign-up) asks for age signals; the state and birth years from the
     * user's age tags, none when the store never reported one.
     */
    static synchronized JSONObject ageRestriction(Backend.Request r) throws Exception {
        JSONObject body = r.json();
        AuthEndpoints.User u = AuthEndpoints.byUid(body.optString("encrypted_userkey"));
        String country = u.tags.getOrDefault("country", u.country);
        JSONObject result = new JSONObject().put("age_restriction_area", AGE_AREAS.contains(country))
                .put("package_name", "com.android.vending");
        for (String tag : new String[]{"age_range_state", "birth_year_lower", "birth_year_upper"}) {
            result.put(tag, u.tags.containsKey(tag) ? u.tags.get(tag) : JSONObject.NULL);
        }
        return result;
    }

    /** Keeps a signed-in user's third-party server code (auth_type 8, Play Games). */
    static synchronized JSONObject collectThirdParty(Backend.Request r) throws Exception {
        AuthEndpoints.User u = AuthEndpoints.session(r, false);
        if (!"8".equals(r.param("auth_type"))) throw new Backend.Fail(-101, "unknown auth_type " + r.param("auth_type"));
        String token = r.params.getOrDefault("auth_token", "");
        if (token.isEmpty()) throw new Backend.Fail(-102, "auth_token is empty");
        THIRD_PARTY.computeIfAbsent(u.key, k -> new ArrayList<>()).add(token);
        return null;
    }

    /** Keeps a user's advertising id (AES like the user key; empty when the user limits ad tracking). */
    static synchronized JSONObject collectAdId(Backend.Request r) throws Exception {
        AuthEndpoints.User u = AuthEndpoints.byUid(r.param("userkey"));
        String adid = r.params.getOrDefault("adid", "");
        AD_IDS.put(u.key, new JSONObject().put("udid", AuthEndpoints.aes(false, r.param("udid")))
                .put("adid", adid.isEmpty() ? "" : AuthEndpoints.aes(false, adid)).put("adid_state", r.param("adid_state")));
        return null;
    }

    static int gcode(Backend.Request r) {
        return parseInt(r.params.getOrDefault("gcode", ""));
    }

    /** The blocks named in "info" (default all three) for the game in "gcode". */
    static JSONObject serviceUrl(String branch, Backend.Request r) throws Exception {
        int gcode = parseInt(r.param("gcode"));
        if (gcode <= 0) {
            throw new Backend.Fail(-101, "invalid gcode: " + r.param("gcode"));
        }
        String info = r.params.getOrDefault("info", "domain,sdk,auth");
        List<String> blocks = Arrays.asList(info.split(","));
        JSONObject result = new JSONObject();
        if (blocks.contains("domain")) {
            JSONObject domain = new JSONObject();
            for (String key : DOMAINS) domain.put(key, Backend.url() + "/" + key);
            result.put("domain", domain);
        }
        if (blocks.contains("sdk")) {
            String seed = branch + ":" + gcode;
            result.put("sdk", new JSONObject()
                    .put("service_maintenance_notice", MAINTENANCE_NOTICE.getOrDefault(String.valueOf(gcode), 2))
                    .put("account_link_joyple_ui", true)
                    .put("account_link_duplication", false)
                    .put("webview_rotation", 1)
                    .put("helpdesk_webview_rotation", 1)
                    .put("terms_type", "CHECK_BOX_TERMS")
                    .put("terms_immediate_exposure", false)
                    .put("country_selection_required", false)
                    .put("withdrawal_grace_period", 7)
                    .put("auth_unlink_limit_period", 30)
                    .put("age_verification_enable", false)
                    .put("log_level", 1)
                    .put("t", 2)
                    .put("k", hex32(seed + ":k"))
                    .put("i", hex32(seed + ":i")));
            JSONObject options = SDK_OPTIONS.get(String.valueOf(gcode));
            for (java.util.Iterator<String> keys = options == null ? null : options.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                result.getJSONObject("sdk").put(key, options.get(key));
            }
        }
        if (blocks.contains("auth")) {
            JSONArray ui = new JSONArray();
            for (Object[] t : new Object[][]{{1, "GUEST"}, {3, "EMAIL"}, {5, "GOOGLE"}, {4, "FACEBOOK"}, {38, "VTC"}}) {
                ui.put(new JSONObject().put("login_type_code", t[0]).put("login_type", t[1]).put("display_type", "BAR"));
            }
            result.put("auth", new JSONObject()
                    .put("provider", new JSONObject()
                            .put("line", new JSONObject().put("channel_id", String.valueOf(2000000000L + gcode)))
                            .put("discord", new JSONObject().put("client_id", String.valueOf(1000000000L + gcode))))
                    .put("theme", "DARK")
                    .put("ui", ui));
        }
        return result;
    }

    /**
     * The country of an MCC; without one, the country of the caller's device locale (the stand-in's
     * answer for a caller whose address it cannot place).
     */
    static JSONObject country(Backend.Request r) throws Exception {
        String mcc = r.params.getOrDefault("mcc", "");
        String code = null;
        if (mcc.length() >= 3) {
            for (String[] m : MCC) if (mcc.startsWith(m[0])) code = m[1];
        } else {
            code = localeCountry(r.headers.getOrDefault("device-info", ""));
        }
        if (code == null) {
            throw new Backend.Fail(-102, "unknown country for mcc " + mcc);
        }
        return new JSONObject().put("code", code);
    }

    private static String localeCountry(String deviceInfo) {
        try {
            String locale = new JSONObject(deviceInfo).optString("locale");
            String country = Locale.forLanguageTag(locale.replace('_', '-')).getCountry();
            return country.isEmpty() ? null : country;
        } catch (Exception e) {
            return null;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 16 bytes (an AES-128 key or IV) in hex, derived from the seed. */
    private static String hex32(String seed) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", d[i]));
        return sb.toString();
    }
}
