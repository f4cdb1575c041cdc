// Stand-in endpoints of the policy and survey screens: the policy list shown for agreement, a
// user's stored agreements and their update; the in-game survey's list, detail, form and answers.
// State (agreements per user key, answers per survey and character) is kept in memory.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PolicyEndpoints {

    /** type, required, comment (ko), comment (en); each policy's page is url(type). */
    private static final String[][] POLICIES = {
            {"SERVICE", "Y", "(필수) 서비스 이용약관", "(Required) Terms of Service"},
            {"PRIVACY", "Y", "(필수) 개인정보 수집 및 이용", "(Required) Privacy Policy"},
            {"PERSONAL_INFO_COLLECTION_AD", "N", "(선택) 광고성 정보 수신", "(Optional) Advertising information"},
            {"NIGHT_PUSH", "N", "(선택) 야간 푸시 수신", "(Optional) Night-time push"},
            {"AD", "N", "(선택) 광고 푸시 수신", "(Optional) Advertising push"}};

    /** Agreed policies (type -> "Y"/"N") per user key. */
    static final Map<String, Map<String, String>> AGREED = new LinkedHashMap<>();
    /** "surveyId:characterId" of every answered survey, and the answers sent. */
    public static final Map<String, JSONObject> ANSWERS = new LinkedHashMap<>();
    /** Surveys past their end date. */
    static final Set<String> ENDED = new LinkedHashSet<>(java.util.List.of("9001"));

    private PolicyEndpoints() {
    }

    static void register() {
        Backend.route("GET", "/sys/v2/policy/info", PolicyEndpoints::info);
        Backend.route("GET", "/content/v2/users/policy", PolicyEndpoints::check);
        Backend.route("POST", "/content/v2/users/policy/update", PolicyEndpoints::update);
        for (String host : new String[]{"/ingame-survey", "/dev-ingame-survey"}) {
            String base = host + "/api/surveys/";
            Backend.route("POST", base + "info/available-list", PolicyEndpoints::available);
            Backend.route("POST", base + "info/detail", r -> detail(r.json().optString("survey_id")));
            Backend.route("GET", base + "{id}", r -> form(r, last(r.path)));
            Backend.route("GET", base + "{id}/reward.png", r -> rewardImage(r.path.split("/")[r.path.split("/").length - 2]));
            Backend.route("POST", base + "{id}", r -> submit(r, last(r.path)));
        }
    }

    static String url(String type) {
        return "https://policy.example/{language-code}/{country-code}/" + type.toLowerCase();
    }

    /** The policies to agree to, in the language asked ("ko" or else English), none agreed. */
    static JSONObject info(Backend.Request r) throws Exception {
        if (r.param("gcode") == null || r.param("gcode").isEmpty()) throw new Backend.Fail(-101, "gcode is empty");
        boolean ko = "ko".equalsIgnoreCase(r.param("lan"));
        JSONArray info = new JSONArray();
        for (int i = 0; i < POLICIES.length; i++) {
            String[] p = POLICIES[i];
            info.put(new JSONObject().put("ordering", i + 1).put("type", p[0]).put("required", p[1])
                    .put("url", url(p[0])).put("comment", ko ? p[2] : p[3]).put("company", "Joyple").put("agreed", "N"));
        }
        return new JSONObject()
                .put("link", new JSONObject().put("terms_of_service", url("SERVICE")).put("privacy_policy", url("PRIVACY")))
                .put("supported_countries", new JSONArray(java.util.List.of("KR", "JP", "US", "TW")))
                .put("info", info);
    }

    /** The signed-in user's agreement of each policy. */
    static synchronized JSONObject check(Backend.Request r) throws Exception {
        Map<String, String> agreed = AGREED.getOrDefault(AuthEndpoints.session(r, false).key, Map.of());
        JSONArray list = new JSONArray();
        for (String[] p : POLICIES) {
            list.put(new JSONObject().put("type", p[0]).put("required", p[1]).put("agreed", agreed.getOrDefault(p[0], "N")));
        }
        return new JSONObject().put("policyList", list);
    }

    /** Stores the agreements sent; an unknown policy type is refused. */
    static synchronized JSONObject update(Backend.Request r) throws Exception {
        String key = AuthEndpoints.session(r, false).key;
        JSONArray list = r.json().optJSONArray("agreedPolicyList");
        Map<String, String> agreed = AGREED.computeIfAbsent(key, k -> new LinkedHashMap<>());
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            if (index(p.optString("type")) < 0) throw new Backend.Fail(-102, "unknown policy type " + p.optString("type"));
            agreed.put(p.optString("type"), p.optString("agreed"));
        }
        return null;
    }

    static int index(String type) {
        for (int i = 0; i < POLICIES.length; i++) if (POLICIES[i][0].equals(type)) return i;
        return -1;
    }

    // ── survey ─────────────────────────────────────────────────────────────

    /**
     * Three surveys: 1001 (all questions on one page, portrait), 1002 (one at a time, choices only,
     * collecting the age group and account id, so it asks for consent first), 1003 (one at a time,
     * landscape).
     */
    static final String[] SURVEYS = {"1001", "1002", "1003"};

    static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String character(Backend.Request r) {
        String info = r.headers.getOrDefault("game-user-info", "");
        return info.replaceFirst("^character_id=", "").replaceFirst(";$", "");
    }

    /** The surveys the character has not answered and that have not ended. */
    static synchronized JSONObject available(Backend.Request r) throws Exception {
        String character = r.json().optString("character_id");
        JSONArray ids = new JSONArray();
        for (String id : SURVEYS) if (!ANSWERS.containsKey(id + ":" + character)) ids.put(id);
        return new JSONObject().put("surveyIdList", ids);
    }

    static JSONObject detail(String id) throws Exception {
        if (!known(id)) throw new Backend.Fail(-700, "SURVEY_NOT_EXISTS");
        return new JSONObject().put("Description", "Survey " + id).put("EndDate", ENDED.contains(id) ? "2000-01-01" : "2099-12-31")
                .put("reward", reward(id));
    }

    static boolean known(String id) {
        return ENDED.contains(id) || java.util.Arrays.asList(SURVEYS).contains(id);
    }

    static JSONObject reward(String id) throws Exception {
        return new JSONObject().put("name", "Gems x" + id.substring(id.length() - 1) + "0").put("description", "Thanks for answering")
                .put("image_url", Backend.url() + "/ingame-survey/api/surveys/" + id + "/reward.png")
                .put("usage_instruction", "Sent to the in-game mailbox");
    }

    /** The reward's picture: a gem (a diamond) in a colour worked out from the survey id. */
    static Backend.Raw rewardImage(String id) throws Exception {
        if (!known(id)) throw new Backend.Fail(-700, "SURVEY_NOT_EXISTS");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(250, 240, 220));
        g.fillRect(0, 0, 240, 160);
        g.setColor(java.awt.Color.getHSBColor((Integer.parseInt(id) % 7) / 7f, 0.7f, 0.9f));
        g.fillPolygon(new int[]{120, 170, 120, 70}, new int[]{20, 80, 140, 80}, 4);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Backend.Raw(200, "image/png", out.toByteArray());
    }

    /** The form of survey id; -5 once it has ended, -8 once the character has answered it. */
    static synchronized JSONObject form(Backend.Request r, String id) throws Exception {
        if (!known(id)) throw new Backend.Fail(-700, "SURVEY_NOT_EXISTS");
        if (ENDED.contains(id)) throw new Backend.Fail(-5, "SURVEY_ENDED");
        if (ANSWERS.containsKey(id + ":" + character(r))) throw new Backend.Fail(-8, "SURVEY_ALREADY_JOINED");
        JSONArray questions = new JSONArray()
                .put(question(1, "RADIO_BUTTON", "How often do you play?", true, false, 1, "Daily", "Weekly", "Rarely"))
                .put(question(2, "CHECKBOX", "Which modes do you like?", false, true, 2, "Story", "Arena", "Guild"));
        // 1002 asks for choices alone
        if (!"1002".equals(id)) questions.put(question(3, "TEXT_SHORT", "Anything to tell us?", false, false, 0));
        return new JSONObject().put("survey_id", id).put("description", "Help us make the game better")
                .put("reward", reward(id)).put("questions", questions).put("language_code", "en")
                .put("has_personal_data", "1002".equals(id)).put("theme_type", "DARK")
                .put("orientation_type", "1003".equals(id) ? "HORIZONTAL" : "VERTICAL")
                .put("question_display_type", "1001".equals(id) ? "ALL" : "SINGLE")
                .put("personal_info_list", "1002".equals(id) ? new JSONArray(java.util.List.of(1, 3)) : new JSONArray())
                .put("is_show_policy", false);
    }

    static JSONObject question(int n, String type, String text, boolean required, boolean userInput, int max, String... options) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < options.length; i++) {
            list.put(new JSONObject().put("option_id", n * 10 + i + 1).put("option_text", options[i]).put("sort_order_number", i + 1));
        }
        return new JSONObject().put("question_id", String.valueOf(n)).put("question_type", type).put("question", text)
                .put("options", list).put("is_required", required).put("is_user_input", userInput)
                .put("max_choice_count", max).put("user_input_placeholder", "Other").put("sort_order_number", n);
    }

    /**
     * Stores the answers; every required question of the form must have a choice or a text, and a
     * form that collects personal data needs the age and privacy consents agreed (-111).
     */
    static synchronized JSONObject submit(Backend.Request r, String id) throws Exception {
        JSONObject form = form(r, id);
        JSONObject body = r.json();
        JSONArray questions = form.getJSONArray("questions");
        JSONArray choices = body.optJSONArray("choices");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (!q.getBoolean("is_required")) continue;
            boolean answered = false;
            for (int j = 0; choices != null && j < choices.length(); j++) {
                JSONObject c = choices.getJSONObject(j);
                answered |= q.getString("question_id").equals(c.optString("question_id"))
                        && (c.optJSONArray("option_ids") != null && c.optJSONArray("option_ids").length() > 0 || !c.optString("option_text").isEmpty());
            }
            if (!answered) throw new Backend.Fail(-110, "REQUIRED_QUESTION_NOT_ANSWERED");
        }
        if (form.getBoolean("has_personal_data") && !(agreed(body, "YOUTH_POLICY") && agreed(body, "PRIVACY"))) {
            throw new Backend.Fail(-111, "REQUIRED_CONSENT_NOT_AGREED");
        }
        ANSWERS.put(id + ":" + character(r), body);
        return null;
    }

    public static boolean agreed(JSONObject body, String type) {
        JSONArray policies = body.optJSONArray("policies");
        for (int i = 0; policies != null && i < policies.length(); i++) {
            JSONObject p = policies.optJSONObject(i);
            if (p != null && type.equals(p.optString("type")) && p.optBoolean("agreed")) return true;
        }
        return false;
    }
}
