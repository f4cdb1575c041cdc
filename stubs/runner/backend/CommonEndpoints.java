// Stand-in endpoints of the start-up area: the branch server's service-URL request (the Server
// table's URLs, pointed here by the setting) and the country-code request.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class CommonEndpoints {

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
        // no maintenance is scheduled: the server's "no maintenance info" error
        Backend.route("GET", "/sys/urgent-notice/info", r -> { throw new Backend.Fail(-700, "no maintenance info"); });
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
                    .put("service_maintenance_notice", 2)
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
        }
        if (blocks.contains("auth")) {
            JSONArray ui = new JSONArray();
            for (Object[] t : new Object[][]{{1, "GUEST"}, {3, "EMAIL"}, {5, "GOOGLE"}, {4, "FACEBOOK"}}) {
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
