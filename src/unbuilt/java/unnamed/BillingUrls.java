/*
 * Builds the billing and point-service endpoint URLs once, when the class initializes, and sends
 * three billing requests against them. Each request method creates a ClientRequest for one URL and
 * fills its attribute map with values taken from ConfigDefaults.DEFAULT_CONFIG or from the caller.
 * It then wraps the request in an ApiRequestBody and hands it to HttpClient.send, together with a
 * ResponseCallback that carries a formatted log message. Java class initialization assigns every
 * URL constant before any of these static methods can read one.
 */
package unnamed;

import java.util.Map;

public abstract class BillingUrls {

    public static final String TAG = ClassTagUtils.tagOf(BillingUrls.class);
    public static final String PAY_INIT_URL = ArrayUtils.buildUrl("bill", "/pay/init", new StringBuilder());
    public static final String PAY_KEY_URL = ArrayUtils.buildUrl("bill", "/pay/key", new StringBuilder());
    public static final String PAY_KEY_INFO_URL = ArrayUtils.buildUrl("bill", "/v1/pay/key/info", new StringBuilder());
    public static final String ONETIME_CODE_URL = ArrayUtils.buildUrl("bill", "/pay/onetime-code", new StringBuilder());
    public static final String FAIL_RESTORE_URL = ArrayUtils.buildUrl("bill", "/pay/fail/restore", new StringBuilder());
    /**
     * These nine constants are assigned in the static block below. The five above are set by their
     * own initializers, which run first because static initialization follows textual order.
     */
    public static final String SUBSCRIPTION_RESTORE_URL;
    public static final String SUBSCRIPTION_CHECK_URL;
    public static final String RECEIPT_URL;
    public static final String LATEST_SUBSCRIPTIONS_URL;
    public static final String LIMITS_URL;
    public static final String LIMITS_CONFIG_URL;
    public static final String CONSUME_URL;
    public static final String USER_GAMES_URL;
    public static final String USER_POINT_URL;

    /**
     * Unlike the other two request methods, this one passes null to ResponseCallback instead of a
     * caller's ResultCallback. The userkey value comes from getLocaleOverride on the shared config
     * rather than from a parameter.
     */
    public static void checkSubscription(String transactionId) {
        String url = BillingUrls.SUBSCRIPTION_CHECK_URL;
        ClientRequest request = new ClientRequest(url);
        request.mode = 2;

        String clientSecret = ConfigDefaults.DEFAULT_CONFIG.sessionId;
        ((Map) request.attributes).put("client_secret", clientSecret);

        String userKey = ConfigDefaults.DEFAULT_CONFIG.getLocaleOverride();
        ((Map) request.attributes).put("userkey", userKey);

        Integer marketCode = ConfigDefaults.DEFAULT_CONFIG.account.getMarketCode(true);
        ((Map) request.attributes).put("market_code", marketCode);

        // The transaction id is handed to buildBody as a key and value next to the attribute map,
        // instead of being put into the map directly like the other fields.
        ApiRequestBody body = AdCallbackUtils.buildBody((Map) request.attributes, "transaction_id", transactionId, request);

        StringBuilder sb = new StringBuilder();
        String logMsg = LogFormatter.format(BillingUrls.TAG, "requestPaySubscriptionCheck", sb);

        ResponseCallback callback = new ResponseCallback(logMsg, null);
        HttpClient.send(body, callback);
    }

    /**
     * Unlike checkSubscription, the caller supplies the userkey. The body is built straight from
     * the request because no extra key is added.
     */
    public static void restorePaymentFailure(String userKey, ResultCallback callback) {
        String url = BillingUrls.FAIL_RESTORE_URL;
        ClientRequest request = new ClientRequest(url);
        request.mode = 2;

        String clientSecret = ConfigDefaults.DEFAULT_CONFIG.sessionId;
        ((Map) request.attributes).put("client_secret", clientSecret);

        ((Map) request.attributes).put("userkey", userKey);

        Integer marketCode = ConfigDefaults.DEFAULT_CONFIG.account.getMarketCode(true);
        ((Map) request.attributes).put("market_code", marketCode);

        ApiRequestBody body = new ApiRequestBody(request);

        StringBuilder sb = new StringBuilder();
        String logMsg = LogFormatter.format(BillingUrls.TAG, "requestPaymentFailRestore", sb);

        ResponseCallback respCallback = new ResponseCallback(logMsg, callback);
        HttpClient.send(body, respCallback);
    }

    public static void fetchPaymentLimit(String userKey, ResultCallback callback) {
        // The character id falls back to an empty string when there is no member info or its
        // characterId is null, so the value passed as game_character_id is never null.
        MemberInfo memberInfo = ConfigDefaults.DEFAULT_CONFIG.memberInfo;
        String characterId = "";
        if (memberInfo != null) {
            String charId = memberInfo.characterId;
            if (charId != null) {
                characterId = charId;
            }
        }

        // This request uses a different mode and also sets flags. It carries only userkey and the
        // character id; no client_secret or market_code is added.
        String url = BillingUrls.LIMITS_CONFIG_URL;
        ClientRequest request = new ClientRequest(url);
        request.mode = 1;
        request.flags = 4;

        ((Map) request.attributes).put("userkey", userKey);

        ApiRequestBody body = AdCallbackUtils.buildBody((Map) request.attributes, "game_character_id", characterId, request);

        StringBuilder sb = new StringBuilder();
        String logMsg = LogFormatter.format(BillingUrls.TAG, "requestPaymentLimitInfo", sb);

        ResponseCallback respCallback = new ResponseCallback(logMsg, callback);
        HttpClient.send(body, respCallback);
    }


    static {
        ConfigStore.getInstance().getValue("bill");
        ConfigStore.getInstance().getValue("bill");
        SUBSCRIPTION_RESTORE_URL = ArrayUtils.buildUrl("bill", "/pay/subscription/restore", new StringBuilder());
        SUBSCRIPTION_CHECK_URL = ArrayUtils.buildUrl("bill", "/pay/subscription/check", new StringBuilder());
        ConfigStore.getInstance().getValue("bill");
        RECEIPT_URL = ArrayUtils.buildUrl("bill", "/pay/receipt", new StringBuilder());

        LATEST_SUBSCRIPTIONS_URL = ArrayUtils.buildUrl("bill", "/purchases/latest-subscriptions", new StringBuilder());
        LIMITS_URL = ArrayUtils.buildUrl("bill", "/v2/pay/limits", new StringBuilder());
        LIMITS_CONFIG_URL = ArrayUtils.buildUrl("bill", "/v2/pay/limits/config", new StringBuilder());
        CONSUME_URL = ArrayUtils.buildUrl("bill", "/v1/thirdparty/onestore/5/consume", new StringBuilder());
        // The last two URLs are built under the "point" key instead of "bill".
        USER_GAMES_URL = ArrayUtils.buildUrl("point", "/v1/services/LOUNGE/users/by-userkey/{userkey}/user-games", new StringBuilder());
        USER_POINT_URL = ArrayUtils.buildUrl("point", "/v1/services/LOUNGE/users/{service_user_id}/point", new StringBuilder());
    }
}
