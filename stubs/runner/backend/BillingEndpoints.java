// Stand-in endpoints of the billing area ({bill} and {point} hosts): market info, payment keys,
// receipts, restore, subscriptions, the item catalogue of the platform's own gateway, the web
// payment page of a one-time code, lounge points and the monthly payment limit. Everything is
// computed from the requests; the state (issued keys and codes, saved receipts, limits, spending)
// lives in memory.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BillingEndpoints {

    /** One payment key: issued by pay/key, paid by pay/receipt, handed out once by a restore. */
    public static final class Key {
        public String key, userkey, productId, productName, orderId = "", marketCode;
        public double price;
        public boolean subscription, paid, restored;
        public long paidAt;
        public JSONObject userPurchaseData = new JSONObject();
    }

    public static final Map<String, Key> KEYS = new LinkedHashMap<>();
    /** Monthly limit per user (a price of the offered list; negative = no limit). */
    static final Map<String, Double> LIMITS = new LinkedHashMap<>();
    static final Map<String, String> APP_KEYS = new LinkedHashMap<>();
    /** One-time codes of external payments: the code's request, with its expiry time (ms). */
    static final Map<String, JSONObject> CODES = new LinkedHashMap<>();
    /** Prices a user may choose as monthly limit, KRW; -1 is "no limit". */
    static final double[] LIMIT_CHOICES = {70000, 200000, 500000, -1};

    private BillingEndpoints() {
    }

    static void register() {
        Backend.route("POST", "/bill/pay/init", BillingEndpoints::init);
        Backend.route("POST", "/bill/pay/key", BillingEndpoints::key);
        Backend.route("POST", "/bill/pay/receipt", BillingEndpoints::receipt);
        Backend.route("POST", "/bill/pay/fail/restore", r -> restore(r, false));
        Backend.route("POST", "/bill/pay/subscription/restore", r -> restore(r, true));
        Backend.route("POST", "/bill/pay/subscription/check", r -> new JSONObject().put("transaction_id", need(r, "transaction_id")));
        Backend.route("GET", "/bill/purchases/latest-subscriptions", BillingEndpoints::subscriptions);
        Backend.route("GET", "/bill/v1/pay/key/info", BillingEndpoints::keyInfo);
        Backend.route("POST", "/bill/pay/onetime-code", BillingEndpoints::oneTimeCode);
        Backend.route("POST", "/bill/pg/payment", BillingEndpoints::paymentPage);
        Backend.route("GET", "/bill/v1/pay/query/itemInfo", r -> new JSONObject().put("item_info", item(need(r, "product_id"))));
        Backend.route("GET", "/bill/v1/pay/query/itemInfoList", BillingEndpoints::itemInfoList);
        Backend.route("GET", "/bill/v2/pay/limits/config", BillingEndpoints::limitConfig);
        Backend.route("POST", "/bill/v2/pay/limits", BillingEndpoints::updateLimit);
        Backend.route("GET", "/point/v1/services/LOUNGE/users/by-userkey/{userkey}/user-games", BillingEndpoints::loungeUser);
        Backend.route("GET", "/point/v1/services/LOUNGE/users/{service_user_id}/point", BillingEndpoints::loungePoint);
    }

    /** The market's settings: what the store modules that need them read at their start. */
    static JSONObject init(Backend.Request r) throws Exception {
        String secret = need(r, "client_secret");
        int market = Integer.parseInt(need(r, "market_code"));
        JSONObject info = new JSONObject();
        switch (market) {
            case 2: case 5: // ONE store
                info.put("appid", "OA" + Math.abs(secret.hashCode())).put("api_version", 7);
                break;
            case 21: // MyCard
                info.put("weburl", Backend.url() + "/bill/mycard");
                break;
            case 25: // Alipay: sandbox, app id and key sent XOR-encrypted with the client secret
                info.put("service_status", 1).put("callbackurl", Backend.url() + "/bill/alipay/notify")
                        .put("appid", xor("2021" + Math.abs(secret.hashCode()), secret))
                        .put("appsecret", xor(appKey(secret), secret));
                break;
            default:
                break;
        }
        return new JSONObject().put("market_info", info);
    }

    /** A new payment key, refused with -435 when the price would pass the user's monthly limit. */
    static synchronized JSONObject key(Backend.Request r) throws Exception {
        need(r, "client_secret");
        Key k = new Key();
        k.userkey = need(r, "userkey");
        k.productId = need(r, "product_id");
        k.productName = r.params.getOrDefault("product_name", "");
        k.marketCode = r.params.getOrDefault("market_code", "");
        String upd = r.params.getOrDefault("user_purchase_data", "");
        if (upd.startsWith("{")) k.userPurchaseData = new JSONObject(upd);
        k.price = k.userPurchaseData.optDouble("product_price", 0);
        double limit = LIMITS.getOrDefault(k.userkey, -1.0);
        if (limit >= 0 && spentThisMonth(k.userkey) + k.price > limit) {
            throw new Backend.Fail(-435, "PAYMENT_LIMIT_EXCEEDED");
        }
        k.key = String.format("%s%06d", k.marketCode.isEmpty() ? "0" : k.marketCode, KEYS.size() + 1);
        KEYS.put(k.key, k);
        return new JSONObject().put("payment_key", k.key);
    }

    /**
     * Saves a store receipt against its key. Unknown key -104, another user's or product's key
     * -110, a key already paid -115 (the client consumes on these), an empty receipt -106.
     */
    public static synchronized JSONObject receipt(Backend.Request r) throws Exception {
        need(r, "client_secret");
        Key k = KEYS.get(need(r, "payment_key"));
        if (k == null) throw new Backend.Fail(-104, "INVALID_PAYMENT_KEY");
        if (!k.userkey.equals(r.param("userkey")) || !k.productId.equals(r.param("product_id"))) {
            throw new Backend.Fail(-110, "PAYMENT_KEY_MISMATCH");
        }
        if (k.paid) throw new Backend.Fail(-115, "ALREADY_PROCESSED");
        if (r.params.getOrDefault("receipt", "").isEmpty()) throw new Backend.Fail(-106, "EMPTY_RECEIPT");
        k.paid = true;
        k.paidAt = System.currentTimeMillis();
        k.orderId = r.params.getOrDefault("order_id", "");
        k.subscription = "true".equals(r.param("is_subscription"));
        return new JSONObject().put("payment_key", k.key).put("order_id", k.orderId);
    }

    /** The user's paid keys not handed out before, as a JSON array string; none: -109. */
    static synchronized JSONObject restore(Backend.Request r, boolean subscriptions) throws Exception {
        need(r, "client_secret");
        String userkey = need(r, "userkey");
        JSONArray keys = new JSONArray();
        for (Key k : KEYS.values()) {
            if (k.userkey.equals(userkey) && k.paid && !k.restored && k.subscription == subscriptions) {
                k.restored = true;
                keys.put(k.key);
            }
        }
        if (keys.length() == 0) throw new Backend.Fail(-109, "NOTHING_TO_RESTORE");
        return new JSONObject().put("payment_key", keys.toString());
    }

    /** The latest paid key of each subscription product, valid 30 days from payment. */
    static synchronized JSONObject subscriptions(Backend.Request r) throws Exception {
        need(r, "client_secret");
        String userkey = need(r, "userkey");
        Map<String, Key> latest = new LinkedHashMap<>();
        for (Key k : KEYS.values()) {
            if (k.userkey.equals(userkey) && k.paid && k.subscription) latest.put(k.productId, k);
        }
        JSONArray list = new JSONArray();
        for (Key k : latest.values()) {
            list.put(new JSONObject().put("product_id", k.productId).put("payment_key", k.key)
                    .put("original_payment_key", k.key).put("billing_type", Integer.parseInt(k.marketCode.isEmpty() ? "0" : k.marketCode))
                    .put("purchase_time_ms", k.paidAt).put("expires_time_ms", k.paidAt + 30L * 86400000L).put("is_trial", 0));
        }
        return new JSONObject().put("subscriptions", list);
    }

    static synchronized JSONObject keyInfo(Backend.Request r) throws Exception {
        Key k = KEYS.get(need(r, "payment_key"));
        if (k == null) throw new Backend.Fail(-104, "INVALID_PAYMENT_KEY");
        return new JSONObject().put("payment_key", k.key).put("user_purchase_data", k.userPurchaseData.toString());
    }

    /** A one-time code for an external (web) payment of one product; needs a product id. */
    static synchronized JSONObject oneTimeCode(Backend.Request r) throws Exception {
        JSONObject data = r.json();
        String productId = data.optString("product_id");
        boolean valid = !productId.isEmpty() && !data.optString("uid").isEmpty();
        String code = Integer.toHexString((productId + data.optString("uid")).hashCode());
        if (valid) CODES.put(code, data.put("expires", System.currentTimeMillis() + 600000));
        return new JSONObject().put("valid", valid).put("code", valid ? code : "").put("expires_in", valid ? 600 : 0)
                .put("url", valid ? Backend.url() + "/bill/pg/payment" : "");
    }

    /**
     * The web payment page of a valid one-time code (the SDK's web view posts to url?code=...):
     * the code's product and price, Pay and Cancel, each reporting to the SDK's bridge
     * (JoypleData.joypleResponse). This gateway takes no payment: Pay answers pg_fail, unpaid
     * (-501); Cancel answers webview_close, which closes the page with no result (the SDK: -501).
     */
    static synchronized Backend.Raw paymentPage(Backend.Request r) throws Exception {
        JSONObject c = CODES.get(r.params.getOrDefault("code", ""));
        if (c == null || c.getLong("expires") < System.currentTimeMillis()) throw new Backend.Fail(-104, "INVALID_ONETIME_CODE");
        String price = String.format(java.util.Locale.US, "%s %,.0f", c.optString("currency_code"), c.optDouble("product_price", 0));
        String html = "<html><body><h3>Payment</h3><p>" + c.optString("product_name", c.getString("product_id")) + " ("
                + c.getString("product_id") + "): " + price + "</p>"
                + pageButton("Pay", "pg_fail", new JSONObject().put("error_code", -501).put("error_type", "Not paid: " + price))
                + pageButton("Cancel", "webview_close", null) + "</body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String pageButton(String label, String action, JSONObject param) throws Exception {
        String call = new JSONObject().put("joyple", new JSONObject().put("type", "pg").put("action", action)
                .putOpt("param", param)).toString().replace("\"", "&quot;");
        return "<button onclick=\"JoypleData.joypleResponse('" + call + "')\">" + label + "</button>";
    }

    static JSONObject itemInfoList(Backend.Request r) throws Exception {
        JSONArray items = new JSONArray();
        for (String id : need(r, "product_ids").split(",")) items.put(item(id));
        return new JSONObject().put("item_info", items);
    }

    /** The platform gateway's item: its price (KRW) is the number in its id times 10, at least 1000. */
    static JSONObject item(String productId) throws Exception {
        String digits = productId.replaceAll("[^0-9]", "");
        long price = Math.max(1000, digits.isEmpty() ? 0 : Long.parseLong(digits.substring(0, Math.min(9, digits.length()))) * 10);
        return new JSONObject().put("productId", productId).put("productName", productId.replace('_', ' '))
                .put("productDescription", "").put("currencyCode", "KRW").put("currencySymbol", "₩")
                .put("productPrice", String.valueOf(price)).put("rewardPoints", String.valueOf(price / 100))
                .put("rewardBonusPoints", "0").put("existCurrencyInfo", true).put("displayPrice", "₩" + String.format("%,d", price));
    }

    static synchronized JSONObject limitConfig(Backend.Request r) throws Exception {
        String userkey = need(r, "userkey");
        double current = LIMITS.getOrDefault(userkey, -1.0);
        JSONArray limits = new JSONArray();
        for (double p : LIMIT_CHOICES) {
            limits.put(new JSONObject().put("label", p < 0 ? "" : "₩" + String.format("%,d", (long) p))
                    .put("price", p).put("selected", p == current));
        }
        return new JSONObject().put("currency_code", "KRW").put("payment_limits", limits);
    }

    /** Sets the monthly limit; only an offered price in the offered currency is accepted. */
    static synchronized JSONObject updateLimit(Backend.Request r) throws Exception {
        JSONObject body = r.json();
        String userkey = body.optString("userkey");
        if (userkey.isEmpty()) throw new Backend.Fail(-101, "userkey required");
        if (!"KRW".equals(body.optString("currency_code"))) throw new Backend.Fail(-102, "unsupported currency");
        double price = body.optDouble("price", Double.NaN);
        for (double p : LIMIT_CHOICES) {
            if (p == price) {
                LIMITS.put(userkey, price);
                return new JSONObject().put("userkey", userkey).put("price", price).put("spent", spentThisMonth(userkey));
            }
        }
        throw new Backend.Fail(-103, "not an offered limit: " + body.opt("price"));
    }

    static JSONObject loungeUser(Backend.Request r) throws Exception {
        String userkey = r.path.split("/")[7];
        return new JSONObject().put("service_user_id", "L" + userkey).put("userkey", userkey)
                .put("game_code", Math.abs(userkey.hashCode()) % 10000).put("point_user_type", "MEMBER")
                .put("registration_date", 1700000000000L);
    }

    /** One point per 100 spent in paid receipts; the last 30 days' points are pending. */
    static synchronized JSONObject loungePoint(Backend.Request r) throws Exception {
        String id = r.path.split("/")[6];
        if (!id.startsWith("L")) throw new Backend.Fail(-404, "unknown lounge user " + id);
        String userkey = id.substring(1);
        double total = 0, pending = 0;
        long monthAgo = System.currentTimeMillis() - 30L * 86400000L;
        for (Key k : KEYS.values()) {
            if (k.userkey.equals(userkey) && k.paid) {
                total += Math.floor(k.price / 100);
                if (k.paidAt > monthAgo) pending += Math.floor(k.price / 100);
            }
        }
        return new JSONObject().put("total_point", total).put("pending_point", pending)
                .put("expiration_point", new JSONObject().put("point", 0).put("expiration_date", ""));
    }

    static double spentThisMonth(String userkey) {
        double sum = 0;
        long monthAgo = System.currentTimeMillis() - 30L * 86400000L;
        for (Key k : KEYS.values()) {
            if (k.userkey.equals(userkey) && k.paid && k.paidAt > monthAgo) sum += k.price;
        }
        return sum;
    }

    /** The app's RSA private key (PKCS#8, Base64), one per client secret. */
    static synchronized String appKey(String secret) throws Exception {
        String key = APP_KEYS.get(secret);
        if (key == null) {
            java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            key = java.util.Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
            APP_KEYS.put(secret, key);
        }
        return key;
    }

    static String need(Backend.Request r, String name) {
        String v = r.params.get(name);
        if (v == null || v.isEmpty()) throw new Backend.Fail(-101, name + " required");
        return v;
    }

    /** The SDK's XOR cipher (CryptUtil.enCrypt): each byte XOR the key's chars in turn, as hex. */
    static String xor(String text, String key) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) sb.append(String.format("%02x", (b[i] ^ key.charAt(i % key.length())) & 0xff));
        return sb.toString();
    }
}
