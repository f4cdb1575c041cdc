// Stand-in endpoints of the push, recommendation, referral and user-content area: push tokens,
// push status and sending (sent messages go to the FCM stand-in, Fcm), the ad push consent,
// recommended items and their view logs, referral codes, friends, credit and PAYCO, the referral
// web screens, the friends lists and game characters; the Facebook Graph host (GraphHost) starts with them. Users are the sign-in area's (AuthEndpoints: by access token or by
// the AES-encrypted uid); everything else lives in memory here and is computed from the requests.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class MessageEndpoints {

    /** Push registration of one user in one game: token and status (0 on, 1 logged out, 2 off). */
    static final class Push {
        String token = "";
        int status;
    }

    /** Referral and content state of one user. */
    static final class Member {
        final String key;
        String referrer;
        boolean verified;
        int balance;
        long payco;
        final List<JSONObject> history = new ArrayList<>();
        final Map<String, Integer> friends = new LinkedHashMap<>();
        /** Game characters by "<game code>:<character id>" (the sign-in area's profile lists them). */
        final Map<String, JSONObject> characters = new LinkedHashMap<>();

        Member(String key) {
            this.key = key;
        }
    }

    static final Map<String, Push> PUSH = new LinkedHashMap<>();
    static final Map<String, Member> MEMBERS = new LinkedHashMap<>();
    /** Recommendation view/click/buy logs as received, newest last. */
    static final List<JSONObject> LOGS = new ArrayList<>();
    static int serial;

    /** Credit given to the owner of a referral code and to the user who registers it. */
    static final int OWNER_CREDIT = 100, FRIEND_CREDIT = 50;

    private MessageEndpoints() {
    }

    static void register() {
        GraphHost.install();
        Backend.route("POST", "/push/v2/set-token", MessageEndpoints::setToken);
        Backend.route("POST", "/push/v2/users/set-status", MessageEndpoints::setStatus);
        Backend.route("GET", "/push/v2/users/status", MessageEndpoints::status);
        Backend.route("POST", "/push/v2/send/each", MessageEndpoints::send);
        Backend.route("POST", "/content/v2.1/policy/ad-information/set-status", MessageEndpoints::adStatus);
        Backend.route("GET", "/bill/recommend/{}/v2/item", MessageEndpoints::recommend);
        Backend.route("POST", "/bill/recommend/{}/v2/log/{}", MessageEndpoints::log);
        String s = "/sys/referral";
        Backend.route("GET", s + "/validate/user", r -> userInfo(member(r)));
        Backend.route("GET", s + "/owner/friends", MessageEndpoints::referralFriends);
        Backend.route("GET", s + "/get/code", MessageEndpoints::code);
        Backend.route("POST", s + "/validate/code", MessageEndpoints::registerCode);
        Backend.route("GET", "/bill/point/get", r -> new JSONObject().put("point_type", "REFERRAL")
                .put("balance_amount", member(r).balance));
        Backend.route("GET", "/bill/point/credit/history", MessageEndpoints::history);
        Backend.route("GET", s + "/user-info/payco", MessageEndpoints::paycoUser);
        Backend.route("POST", s + "/exchage-credit/payco", MessageEndpoints::exchange);
        Backend.route("GET", s + "/payco/trade", MessageEndpoints::referralPage);
        Backend.route("GET", s + "/payco/index", MessageEndpoints::referralPage);
        Backend.route("GET", s + "/payco/terms", MessageEndpoints::referralPage);
        Backend.route("POST", "/account/indentification/pcc/index", MessageEndpoints::referralPage);
        String c = "/content/users/friends";
        Backend.route("GET", c + "/list", MessageEndpoints::friends);
        Backend.route("POST", c + "/add-relation", MessageEndpoints::addFriend);
        Backend.route("POST", c + "/update-type", MessageEndpoints::updateFriend);
        Backend.route("GET", c + "/search", MessageEndpoints::search);
        Backend.route("POST", c + "/invited-count", r -> new JSONObject().put("count", invited(user(r).key)));
        Backend.route("POST", "/content/v2/users/character", MessageEndpoints::character);
        Backend.route("POST", "/content/v2/users/character/delete", MessageEndpoints::deleteCharacter);
    }

    // ---- push ----

    static Push push(Backend.Request r) {
        String key = r.params.getOrDefault("userkey", "");
        if (key.isEmpty()) throw new Backend.Fail(-540, "userkey is empty");
        if (num(r.param("game_code")) <= 0) throw new Backend.Fail(-101, "invalid game_code: " + r.param("game_code"));
        return PUSH.computeIfAbsent(r.param("game_code") + ":" + key, k -> new Push());
    }

    static synchronized JSONObject setToken(Backend.Request r) throws Exception {
        String token = r.params.getOrDefault("token", "");
        if (token.isEmpty()) throw new Backend.Fail(-103, "token is empty");
        Push p = push(r);
        p.token = token;
        return new JSONObject().put("userkey", r.param("userkey"));
    }

    static synchronized JSONObject setStatus(Backend.Request r) throws Exception {
        int status = num(r.param("status"));
        if (status < 0 || status > 2) throw new Backend.Fail(-102, "invalid status: " + r.param("status"));
        push(r).status = status;
        return new JSONObject().put("status", status);
    }

    static synchronized JSONObject status(Backend.Request r) throws Exception {
        return new JSONObject().put("status", push(r).status);
    }

    /** Sends to each user of the list whose push is on and who has a token. */
    static synchronized JSONObject send(Backend.Request r) throws Exception {
        String title = r.params.getOrDefault("title", ""), body = r.params.getOrDefault("body", "");
        if (title.isEmpty() || body.isEmpty()) throw new Backend.Fail(-104, "title or body is empty");
        JSONArray sent = new JSONArray(), skipped = new JSONArray();
        for (String key : r.params.getOrDefault("userkey_list", "").split(",")) {
            Push p = PUSH.get(r.param("game_code") + ":" + key.trim());
            if (p != null && !p.token.isEmpty() && p.status == 0) {
                Fcm.deliver(p.token, title, body);
                sent.put(key.trim());
            } else {
                skipped.put(key.trim());
            }
        }
        return new JSONObject().put("sent", sent).put("skipped", skipped);
    }

    static synchronized JSONObject adStatus(Backend.Request r) throws Exception {
        AuthEndpoints.session(r, false);
        String status = r.params.getOrDefault("status", "");
        if (!status.equals("on") && !status.equals("off")) throw new Backend.Fail(-102, "invalid status: " + status);
        return new JSONObject().put("changed_ad_type", r.params.getOrDefault("time_type", ""))
                .put("changed_ad_status", status).put("changed_date", System.currentTimeMillis() / 1000);
    }

    // ---- recommendations ----

    /** Items of each asked scope, their kinds named from the tag or the similar item, ranked 1..n. */
    static synchronized JSONObject recommend(Backend.Request r) throws Exception {
        String key = r.params.getOrDefault("userkey", "");
        if (key.isEmpty()) throw new Backend.Fail(-540, "userkey is empty");
        if (r.params.getOrDefault("game_user_id", "").isEmpty()) throw new Backend.Fail(-526, "game_user_id is empty");
        int level = Math.max(num(r.param("user_game_level")), 1);
        SimpleDateFormat kst = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        kst.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        JSONObject result = new JSONObject().put("purchasing_power", new JSONObject()
                .put("update_time_kst", kst.format(new Date()))
                .put("price_lower", level * 1000L).put("price_upper", level * 5000L));
        JSONArray items = new JSONArray();
        String tag = r.params.getOrDefault("tag", "");
        for (String scope : r.params.getOrDefault("scope", "").split(",")) {
            String type = scope.equals("algorithm") ? "RECOMMEND" : scope.equals("statistic") ? "STATISTIC"
                    : scope.equals("item") ? "SIMILAR_ITEM" : null;
            if (type == null) continue;
            String base = type.equals("SIMILAR_ITEM") ? r.params.getOrDefault("similar_item", "")
                    : (tag.isEmpty() ? scope : tag) + "_lv" + level;
            if (base.isEmpty()) throw new Backend.Fail(-525, "similar_item is empty");
            JSONArray kinds = new JSONArray();
            for (int rank = 1; rank <= 3; rank++) kinds.put(new JSONObject().put("kind", base + "_" + rank).put("rank", rank));
            items.put(new JSONObject().put("type", type).put("tracking_id", scope + "-" + key + "-" + (++serial))
                    .put("method_type", items.length() + 1).put("package_kinds", kinds));
        }
        return result.put("items", items);
    }

    /** Stores each log; a log without a tracking id or user key is refused. */
    static synchronized JSONObject log(Backend.Request r) throws Exception {
        JSONArray logs = r.json().optJSONArray("logs");
        if (logs == null || logs.length() == 0) throw new Backend.Fail(-400, "no logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.optString("tracking_id").isEmpty() || log.optString("userkey").isEmpty()) {
                throw new Backend.Fail(-400, "log " + i + " lacks tracking_id or userkey");
            }
        }
        String type = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (int i = 0; i < logs.length(); i++) LOGS.add(logs.getJSONObject(i).put("log_type", type));
        return new JSONObject().put("count", logs.length());
    }

    // ---- referral ----

    /** The member of the request's encrypted uid (the referral calls) or of its access token. */
    static Member member(Backend.Request r) throws Exception {
        String key = r.params.containsKey("uid") ? AuthEndpoints.byUid(r.param("uid")).key : AuthEndpoints.session(r, false).key;
        return MEMBERS.computeIfAbsent(key, Member::new);
    }

    static AuthEndpoints.User user(Backend.Request r) throws Exception {
        return AuthEndpoints.session(r, false);
    }

    /** A user's own code: 8 letters and digits computed from the user key. */
    static String codeOf(String key) {
        String c = Long.toString(Math.abs((long) key.hashCode() * 7919L + 104729L), 36).toUpperCase(Locale.US);
        return "JP" + ("000000" + c).substring(c.length());
    }

    static synchronized JSONObject userInfo(Member m) throws Exception {
        AuthEndpoints.User u = AuthEndpoints.USERS.get(m.key);
        return new JSONObject().put("is_valid", u != null && !u.withdrawn).put("userkey", m.key)
                .put("type", m.referrer == null ? "owner" : "friend").put("is_exchange", m.payco > 0)
                .put("is_cellPhone_verified", m.verified || (u != null && !"KR".equals(u.country)));
    }

    static synchronized JSONObject referralFriends(Backend.Request r) throws Exception {
        Member m = member(r);
        JSONArray friends = new JSONArray();
        for (Member f : MEMBERS.values()) {
            if (m.key.equals(f.referrer)) friends.put(new JSONObject().put("userkey", f.key).put("is_exchange", f.payco > 0));
        }
        return new JSONObject().put("friends", friends);
    }

    static synchronized JSONObject code(Backend.Request r) throws Exception {
        String code = codeOf(member(r).key);
        return new JSONObject().put("referral_code", code)
                .put("referral_url", Backend.url() + "/sys/referral/invite?code=" + code + "&lan=" + r.params.getOrDefault("lan", ""));
    }

    /**
     * Registers another user's code once: the code must have the form of a code and belong to a
     * user other than the caller. A second registration answers is_used.
     */
    static synchronized JSONObject registerCode(Backend.Request r) throws Exception {
        Member m = member(r);
        String code = r.params.getOrDefault("referral_code", "").trim().toUpperCase(Locale.US);
        if (!code.matches("[A-Z0-9]{8}")) throw new Backend.Fail(-542, "invalid referral code: " + r.param("referral_code"));
        String owner = null;
        for (String key : AuthEndpoints.USERS.keySet()) if (codeOf(key).equals(code)) owner = key;
        if (owner == null) throw new Backend.Fail(-543, "unknown referral code: " + code);
        if (owner.equals(m.key)) throw new Backend.Fail(-544, "own referral code");
        if (m.referrer != null) return new JSONObject().put("referral_code_owner", m.referrer).put("is_used", true);
        m.referrer = owner;
        credit(MEMBERS.computeIfAbsent(owner, Member::new), OWNER_CREDIT, "REFERRAL_OWNER", num(AuthEndpoints.auth(r, 1)));
        credit(m, FRIEND_CREDIT, "REFERRAL_FRIEND", num(AuthEndpoints.auth(r, 1)));
        return new JSONObject().put("referral_code_owner", owner).put("is_used", false);
    }

    static void credit(Member m, int amount, String detail, int game) throws Exception {
        m.balance += amount;
        m.history.add(new JSONObject().put("point_type", "REFERRAL").put("log_type", amount >= 0 ? "CREDIT" : "DEBIT")
                .put("detail_type", detail).put("credit_amount", amount).put("type", amount >= 0 ? "IN" : "OUT")
                .put("game_code", game).put("userkey", m.key).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    /** Newest first, record_per_page a page. */
    static synchronized JSONObject history(Backend.Request r) throws Exception {
        Member m = member(r);
        int page = num(r.param("current_page")), per = num(r.param("record_per_page"));
        if (page < 1 || per < 1) throw new Backend.Fail(-400, "invalid page " + page + " / " + per);
        JSONArray details = new JSONArray();
        int n = m.history.size();
        for (int i = (page - 1) * per; i < Math.min(page * per, n); i++) details.put(m.history.get(n - 1 - i));
        return new JSONObject().put("total", n).put("is_next", page * per < n).put("is_prev", page > 1)
                .put("account_details", details);
    }

    static String paycoKey(Member m) {
        return "PAYCO-" + m.key;
    }

    static synchronized JSONObject paycoUser(Backend.Request r) throws Exception {
        Member m = member(r);
        String masked = m.key.length() > 2 ? m.key.substring(0, 2) + "****" : "****";
        JSONObject member = new JSONObject().put("memberKey", paycoKey(m)).put("maskedMemberId", masked + "@payco")
                .put("restMileage", m.payco).put("availableMileage", m.payco).put("updatedDate", System.currentTimeMillis());
        return new JSONObject().put("paycoUserInfo", new JSONObject().put("paycoMemberList", new JSONArray().put(member)));
    }

    /** Moves credit to the user's PAYCO member, 1 credit = 1 point. */
    static synchronized JSONObject exchange(Backend.Request r) throws Exception {
        Member m = member(r);
        int amount = num(r.param("credit"));
        if (!paycoKey(m).equals(r.param("payco_memberKey"))) throw new Backend.Fail(-545, "unknown PAYCO member: " + r.param("payco_memberKey"));
        if (amount <= 0 || amount > m.balance) throw new Backend.Fail(-546, "credit " + amount + " not in 1.." + m.balance);
        credit(m, -amount, "PAYCO_EXCHANGE", num(AuthEndpoints.auth(r, 1)));
        m.payco += amount;
        return new JSONObject().put("trade_id", "T" + m.key + "-" + (++serial)).put("credit_balance", m.balance)
                .put("payco_point", m.payco);
    }

    /**
     * The referral web screens of the uid's user: PAYCO point exchange (/payco/trade), PAYCO
     * agreement (/payco/index) and its withdrawal (/payco/terms), phone verification (pcc/index).
     * Each button's script reports to the SDK's bridge (JoypleData.joypleResponse) what the page
     * concludes; Cancel closes the page. The exchange fails (-546) without credit to exchange.
     */
    static synchronized Backend.Raw referralPage(Backend.Request r) throws Exception {
        Member m = member(r);
        String title, line, action, label;
        JSONObject param = new JSONObject().put("status", 1);
        if (r.path.endsWith("/payco/trade")) {
            title = "PAYCO point exchange";
            line = paycoKey(m) + ": credit " + m.balance + ", points " + m.payco;
            action = "paycoUser_exchage_credit";
            label = "Exchange";
            if (m.balance <= 0) param = new JSONObject().put("status", 0).put("error", new JSONObject()
                    .put("error_type", "referral").put("error_code", -546).put("description", "no credit to exchange"));
        } else if (r.path.endsWith("/payco/index")) {
            title = "PAYCO agreement";
            line = paycoKey(m) + " of user " + m.key;
            action = "paycoUser_verify";
            label = "Agree";
        } else if (r.path.endsWith("/payco/terms")) {
            title = "PAYCO agreement withdrawal";
            line = paycoKey(m) + " of user " + m.key;
            action = "paycoUser_withdraw";
            label = "Withdraw";
        } else {
            title = "Phone verification";
            line = "user " + m.key + ", game " + r.params.getOrDefault("game_code", "");
            action = "cellPhone_verify";
            label = "Verify";
        }
        String html = "<html><body><h3>" + title + "</h3><p>" + line + "</p>" + pageButton(label, action, param)
                + pageButton("Cancel", "webview_close", null) + "</body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String pageButton(String label, String action, JSONObject param) throws Exception {
        String call = new JSONObject().put("joyple", new JSONObject().put("type", "referral").put("action", action)
                .putOpt("param", param)).toString().replace("\"", "&quot;");
        return "<button onclick=\"JoypleData.joypleResponse('" + call + "')\">" + label + "</button>";
    }

    // ---- friends and characters (content, by access token) ----

    static String nickname(String key) {
        return "player" + key;
    }

    static JSONObject friendInfo(String key) throws Exception {
        return new JSONObject().put("userkey", key).put("nickname", nickname(key));
    }

    static int invited(String key) {
        int n = 0;
        for (Member f : MEMBERS.values()) if (key.equals(f.referrer)) n++;
        return n;
    }

    /** all: every relation but blocked (2); game: accepted (1); recommended: users not related yet. */
    static synchronized JSONObject friends(Backend.Request r) throws Exception {
        Member m = member(r);
        JSONArray all = new JSONArray(), game = new JSONArray(), recommend = new JSONArray();
        for (Map.Entry<String, Integer> f : m.friends.entrySet()) {
            if (f.getValue() != 2) all.put(friendInfo(f.getKey()));
            if (f.getValue() == 1) game.put(friendInfo(f.getKey()));
        }
        for (String key : AuthEndpoints.USERS.keySet()) {
            if (!key.equals(m.key) && !m.friends.containsKey(key) && recommend.length() < 5) recommend.put(friendInfo(key));
        }
        return new JSONObject().put("all_friends", all).put("game_friends", game).put("recommend_users", recommend);
    }

    static synchronized JSONObject addFriend(Backend.Request r) throws Exception {
        Member m = member(r);
        String f = r.params.getOrDefault("f_userkey", "");
        if (!AuthEndpoints.USERS.containsKey(f)) throw new Backend.Fail(-100, "UNREGISTERD_USER " + f);
        if (f.equals(m.key)) throw new Backend.Fail(-400, "cannot add oneself");
        if (m.friends.containsKey(f)) throw new Backend.Fail(-409, "already related: " + f);
        m.friends.put(f, 0);
        return new JSONObject().put("f_userkey", f).put("f_status", 0);
    }

    /** f_status: 0 requested, 1 accepted, 2 blocked, 3 removed. */
    static synchronized JSONObject updateFriend(Backend.Request r) throws Exception {
        Member m = member(r);
        String f = r.params.getOrDefault("f_userkey", "");
        int status = num(r.param("f_status"));
        if (!m.friends.containsKey(f)) throw new Backend.Fail(-404, "no relation with " + f);
        if (status < 0 || status > 3) throw new Backend.Fail(-400, "invalid f_status: " + r.param("f_status"));
        if (status == 3) m.friends.remove(f);
        else m.friends.put(f, status);
        return new JSONObject().put("f_userkey", f).put("f_status", status);
    }

    static synchronized JSONObject search(Backend.Request r) throws Exception {
        String word = r.params.getOrDefault("nickname", "").trim();
        if (word.isEmpty()) throw new Backend.Fail(-400, "nickname is empty");
        JSONArray users = new JSONArray();
        for (String key : AuthEndpoints.USERS.keySet()) if (nickname(key).contains(word)) users.put(friendInfo(key));
        return new JSONObject().put("users", users);
    }

    static synchronized JSONObject character(Backend.Request r) throws Exception {
        Member m = member(r);
        JSONObject c = r.json();
        if (c.optString("character_id").isEmpty()) throw new Backend.Fail(-400, "character_id is empty");
        m.characters.put(AuthEndpoints.game + ":" + c.optString("character_id"), c);
        return new JSONObject().put("characters", m.characters.size());
    }

    static synchronized JSONObject deleteCharacter(Backend.Request r) throws Exception {
        Member m = member(r);
        if (m.characters.remove(AuthEndpoints.game + ":" + r.params.getOrDefault("character_id", "")) == null) {
            throw new Backend.Fail(-404, "no character " + r.param("character_id"));
        }
        return new JSONObject().put("characters", m.characters.size());
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
