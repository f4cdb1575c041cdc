/*
 * Static helpers that send billing requests to the bill server and a point server, and report each
 * outcome to an IJoypleResultCallback. Most methods build one JoypleHttpRequest that carries the
 * client secret, a userkey and the current market code from JoypleGameInfoManager. They hand it to
 * JoypleHttpCall.call inside a ServerResponseHandler tagged with the method name. Some callbacks
 * reshape the response first: the payment key is stored on the ARequestItem, market_info is
 * extracted, and subscriptions are parsed into SubscriptionInfo objects. Receipt saving works
 * differently: APurchase builds its parameters asynchronously, then a background thread posts them
 * synchronously for up to six attempts with growing pauses.
 */
package com.galvano.platform.billing;

import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.model.ExternalOneTimeCode;
import com.galvano.platform.billing.model.SubscriptionInfo;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpContentType;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.user.JoypleGameCharacter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoypleIabAPI {

    /**
     * Prefix for log lines and for the tag given to each ServerResponseHandler; the method name is
     * appended to it.
     */
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleIabAPI.class);

    /**
     * These endpoint strings are built once, when the class is initialised, from the base URL
     * JoypleServer reports at that moment. A later change to that base URL does not reach them.
     */
    private static final String GALVANO_BILL_LATEST_SUBSCRIPTIONS_API = JoypleServer.getInstance().getBillServerUrl() + "/purchases/latest-subscriptions";
    private static final String GALVANO_BILL_MARKETINFO_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/init";
    private static final String GALVANO_BILL_PAYMENT_KEY_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/key";
    private static final String GALVANO_BILL_PAYMENT_KEY_INFO_API = JoypleServer.getInstance().getBillServerUrl() + "/v1/pay/key/info";
    private static final String GALVANO_BILL_ONETIME_CODE = JoypleServer.getInstance().getBillServerUrl() + "/pay/onetime-code";
    private static final String GALVANO_BILL_RESTORE_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/fail/restore";
    private static final String GALVANO_BILL_HISTORY_PURCHASE_RESTORE_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/purchase-history/restore";
    private static final String GALVANO_BILL_HISTORY_PURCHASE_RESTORE_NEW_API = JoypleServer.getInstance().getBillServerUrl() + "/v1/restore/purchases";
    private static final String GALVANO_BILL_SUBSCRIPTION_RESTORE_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/subscription/restore";
    private static final String GALVANO_BILL_SUBSCRIPTION_CHECK_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/subscription/check";
    private static final String GALVANO_BILL_SUBSCRIPTION_EXPIRES_CHECK_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/subscription/check-expires";
    private static final String GALVANO_BILL_RECEIPT_API = JoypleServer.getInstance().getBillServerUrl() + "/pay/receipt";
    private static final String GALVANO_BILL_PAY_LIMITS_UPDATE_API = JoypleServer.getInstance().getBillServerUrl() + "/v2/pay/limits";
    private static final String GALVANO_BILL_PAY_LIMITS_CONFIG_API = JoypleServer.getInstance().getBillServerUrl() + "/v2/pay/limits/config";
    private static final String GALVANO_BILL_ONESTORE_V5_CONSUME_API = JoypleServer.getInstance().getBillServerUrl() + "/v1/thirdparty/onestore/5/consume";

    /**
     * Point server endpoints holding a placeholder in braces; each caller swaps in the userkey
     * with String.replace before building the request.
     */
    private static final String GALVANO_BILL_LOUNGE_USER_GAMES_API = JoypleServer.getInstance().getPointServerUrl() + "/v1/services/LOUNGE/users/by-userkey/{userkey}/user-games";
    private static final String GALVANO_BILL_LOUNGE_POINT_API = JoypleServer.getInstance().getPointServerUrl() + "/v1/services/LOUNGE/users/{service_user_id}/point";

    /**
     * Base pause in milliseconds between receipt attempts. Attempt i waits (i + 1) times this, so
     * the pauses run 1000, 2000, 3000, 4000 and 5000 ms, or 15 s in all before the last attempt.
     */
    private static final int RETRY_PAY_RECEIPT_CALL_THREAD_TIME = 1000;
    private static final int DELAY_RECEIPT_CALLBACK = -117;
    /**
     * Total number of receipt posts, counting the first one, not just the retries.
     */
    private static final int RETRY_PAY_RECEIPT_COUNT = 6;

    /**
     * Form parameter names shared by most bill server requests built below.
     */
    private static final String CLIENT_SECRET_PARAMETER_KEY = "client_secret";
    private static final String USERKEY_PARAMETER_KEY = "userkey";

    /**
     * Form key under which the current market code is sent.
     */
    private static final String MERKET_CODE_KEY = "market_code";
    private static final String PRODUCT_ID_KEY = "product_id";
    private static final String MARKET_VERSION_KEY = "market_version";

    // region [API] 결제 가능여부 체크 : 가능한 결제 수단 조회
    /**
     * [Payment]
     * 결제 가능한 수단(pay/methods)들을 조회합니다
     *
     * @param userkey    유저 아이디
     * @param productId  결제 아이템 아이디 혹은 구독 아이템 아이디
     * @param marketCode 마켓 코드
     * @param callback   결과 콜백
     */
    public static void checkPaymentAvailability(String userkey, String productId, String marketCode, IJoypleResultCallback<JSONObject> callback) {
        // Unlike the constant endpoints above, this URL is joined on every call, so it follows the
        // bill server URL as it is now. The callback gets the server JSON unchanged.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(JoypleServer.getInstance().getBillServerUrl() + "/pay/methods")
            .method(HttpMethod.POST)
            .addParameter(CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret())
            .addParameter(USERKEY_PARAMETER_KEY, userkey)
            .addParameter(PRODUCT_ID_KEY, productId)
            .addParameter(MERKET_CODE_KEY,  marketCode)
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "checkPaymentAvailability", callback));
    }
    // endregion

    // region [API]
    /**
     * [Payment]
     * 외부 결제 시 필요한 주문번호를 생성합니다.
     * @param requestItem 결제 요청 상품
     */
    public static void requestExternalOneTimeCode(ARequestItem requestItem, IJoypleResultCallback<ExternalOneTimeCode> callback){

        // The body is sent as JSON taken from the request item's external purchase data, with the
        // authorization request type instead of a client secret parameter.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_ONETIME_CODE )
            .method(HttpMethod.POST)
            .requestType(HttpRequestType.AUTHORIZATION)
            .contentType(HttpContentType.JSON)
            .parameters(requestItem.getExternalPurchaseData())
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestOneTimeCode", result -> {

            // A failure is re-wrapped with GetFailResult(result) so that it fits the
            // ExternalOneTimeCode callback type while keeping the server's error.
            if(!result.isSuccess()){
                callback.onResult(JoypleResult.GetFailResult(result));
                return;
            }

            // A success with no JSON body is turned into failure -611, so ExternalOneTimeCode is
            // never built from null.
            if(result.getContent() == null){
                callback.onResult(JoypleResult.GetFailResult(-611, "JOYPLE_SERVER_JSON_PARSE_ERROR"));
                return;
            }

            ExternalOneTimeCode externalOneTimeCode = new ExternalOneTimeCode(result.getContent());
            callback.onResult(JoypleResult.GetSuccessResult(externalOneTimeCode));
        }));
    }
    // endregion

    // region [API] 라운지 2.0 포인트 가져오기
    /**
     * [결제]
     * 라운지 2.0 서버에서 포인트값을 조회
     */
    public static void requestLoungePoint(String userkey, IJoypleResultCallback<JSONObject> callback) {
        // Swaps the userkey into the path. For example "u1" yields .../users/u1/point. A null
        // userkey makes String.replace throw NullPointerException before any request is sent.
        String url = GALVANO_BILL_LOUNGE_POINT_API.replace("{service_user_id}", userkey);
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(url)
            .method(HttpMethod.GET)
            .requestType(HttpRequestType.AUTHORIZATION)
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestLoungePoint", callback));
    }
    // endregion

    // region [API] 유저 계정과 서비스 계정과의 연결여부 확인.
    /**
     * [로그인]
     * 라운지 2.0 서버에서 userkey를 기반으로 서비스 계정과의 연결여부 확인
     */
    public static void requestLoungeUserGames(String userkey, IJoypleResultCallback<JSONObject> callback) {
        // Same substitution on the {userkey} placeholder; a null userkey throws here as well.
        String url = GALVANO_BILL_LOUNGE_USER_GAMES_API.replace("{userkey}", userkey);
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(url)
            .method(HttpMethod.GET)
            .requestType(HttpRequestType.AUTHORIZATION)
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestLoungeUserGames", callback));
    }
    // endregion

    // region [API] 원스토어 결제 관련된 consume API
    public static void requestOneStoreConsume(String purchaseId, IJoypleResultCallback<JSONObject> callback){
        // Identifies the purchase only by its id and the app's package name; no userkey or market
        // code is sent.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(GALVANO_BILL_ONESTORE_V5_CONSUME_API)
            .method(HttpMethod.POST)
            .addParameter(CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret())
            .addParameter("package_name", JoypleGameInfoManager.GetInstance().getPackageName())
            .addParameter("purchase_id", purchaseId)
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestOneStoreConsume", callback));
    }
    // endregion

    // region [API] 구독에 대한 정보를 체크함.
    public static void requestPaySubscriptionCheck( String transactionId, IJoypleResultCallback<JSONObject> callback){
        // The userkey is not passed in: it is the billing user held by JoypleGameInfoManager, and
        // the market code comes from the current market.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(GALVANO_BILL_SUBSCRIPTION_CHECK_API)
            .method(HttpMethod.POST)
            .addParameter(CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret())
            .addParameter(USERKEY_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getBillingUser())
            .addParameter(MERKET_CODE_KEY,  JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true))
            .addParameter("transaction_id",  transactionId)
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPaySubscriptionCheck", callback));
    }
    // endregion

    // region 결제 실패 복원 : 결제 실패건을 query 함.
    /**
     * [Payment]
     * 결제 실패에 대한 정보를 조회합니다.
     * @param userkey 유저 아이디
     * @param callback 결과 콜백
     */
    public static void requestPaymentFailRestore(String userkey, IJoypleResultCallback<JSONObject> callback){

        // Asks the server for this user's failed payments on the current market; the JSON reply
        // goes to the callback as is.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_RESTORE_API  )
            .method(HttpMethod.POST)
            .addParameter(CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret())
            .addParameter(USERKEY_PARAMETER_KEY, userkey)
            .addParameter(MERKET_CODE_KEY, JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true))
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPaymentFailRestore", callback));
    }
    // endregion

    // region [API] 결제 진행 중 서버에 결제 키 생성 요청
    /**
     * [Payment]
     * 결제 진행을 위해 진행해야하는 결제 토큰값 생성을 위해 서버에 정보 전달
     * requestItem에 입력된 상품 결제를 요청
     * @param requestItem 결제 요청 상품
     * @param resultCallback 결과 콜백
     */
    public static void requestPaymentIabToken(ARequestItem requestItem, IJoypleResultCallback<JSONObject> resultCallback) {

        // Character data is optional. With no current character, both character fields are sent as
        // empty strings.
        JoypleGameCharacter info = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();

        String characterId = "";
        String characterName = "";
        if (info != null) {
            characterId = info.getCharacterId();
            characterName = info.getName();
        }

        // to_userkey is always sent empty, and rooting is sent as 1 or 0. The request item
        // supplies the userkey, product fields, extra data and user purchase data.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(GALVANO_BILL_PAYMENT_KEY_API)
            .method(HttpMethod.POST)
            .addParameter(CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret())
            .addParameter(USERKEY_PARAMETER_KEY, requestItem.getUserKey())
            .addParameter(MERKET_CODE_KEY, JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true))
            .addParameter("to_userkey", "")
            .addParameter("ip", DeviceUtilsManager.GetInstance().getLocalIpAddress())
            .addParameter("rooting", DeviceUtilsManager.GetInstance().isRooted() ? 1 : 0)
            .addParameter("extra_data", requestItem.toExtraJSONString())
            .addParameter("product_id", requestItem.getProductId())
            .addParameter("product_name", requestItem.getProductName())
            .addParameter("package_kind", requestItem.getPackageKind())
            .addParameter("user_purchase_data", requestItem.getUserPurchaseData())
            .addParameter("character_id", characterId)
            .addParameter("character_name", characterName)
            .build();


        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPaymentIabToken", result -> {

            // On success the payment_key is written into requestItem before the callback runs, so
            // code inside the callback can already read it. If the key is absent, optString stores
            // an empty string.
            if(result.isSuccess()) {
                String paymentKey = result.getContent().optString("payment_key");
                JoypleLogger.d(TAG + "requestPaymentIabToken onSuccess, payment_key : " + paymentKey);
                requestItem.setPaymentKey(paymentKey);
            }

            // The callback gets the same result object on success and on failure. Only the side
            // effect on requestItem depends on the outcome.
            resultCallback.onResult(result);
        }));

    }
    // endregion

    // region [API] 결제 상품에 대한 정보 파라미터 요청.
    public static void requestPaymentInfo(String paymentKey, IJoypleResultCallback<JSONObject> callback) {
        // Looks up a payment key and limits the reply to the user_purchase_data scope.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_PAYMENT_KEY_INFO_API)
            .method( HttpMethod.GET)
            .requestType(HttpRequestType.AUTHORIZATION)
            .addParameter("payment_key",  paymentKey)
            .addParameter("scope", "user_purchase_data")
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPaymentInfo", callback));
    }
    // endregion

    // region [API] 결제 한도 정보 요청.
    /**
     * [Payment]
     * 결제 한도 정보 요청
     * @param userkey 유저 아이디
     * @param callback 결과 콜백
     */
    public static void requestPaymentLimitInfo(String userkey, IJoypleResultCallback<JSONObject> callback){
        // characterId stays empty when there is no current character or its id is null, so the
        // parameter is never null.
        JoypleGameCharacter info = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();

        String characterId = "";
        if(info != null) {
            if(info.getCharacterId() != null) {
                characterId = info.getCharacterId();
            }
        }

        // GET with the API request type; it sends the userkey and character id but no client
        // secret.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_PAY_LIMITS_CONFIG_API)
                    .method( HttpMethod.GET)
                    .requestType(HttpRequestType.API)
                    .addParameter("userkey", userkey)
                    .addParameter("game_character_id", characterId)
                    .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPaymentLimitInfo", callback));
    }
    // endregion

    // region [API] 결제 마켓 정보 요청.
    /**
     * [Payment]
     * 마켓 정보 요청
     * @param callback 결과 콜백
     */
    public static void requestPaymentMarketInfo(IJoypleResultCallback<JSONObject> callback){

        // Asks for the current market's configuration, identified by client secret and market
        // code.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_MARKETINFO_API )
            .method(HttpMethod.POST)
            .addParameter(CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret())
            .addParameter(MERKET_CODE_KEY,  JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true))
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPaymentMarketInfo", (result) -> {

            // Failures are passed on unchanged, so the caller sees the server's own error.
            if(!result.isSuccess()) {
                callback.onResult(result);
                return;
            }

            // Only the market_info object is returned. If the key is missing, the result is a
            // success whose content is null.
            callback.onResult(JoypleResult.GetSuccessResult(result.getContent().optJSONObject("market_info")));
        }));
    }
    // endregion

    // region [API] 특정 유저의 Purchase History 를 서버에 전달하여 복원한다.
    public static void requestPurchaseHistoryRestore(String userkey, String purchaseListJsonStr, IJoypleResultCallback<JSONObject> callback){

        // Older restore endpoint: form fields with the client secret, the purchase list under
        // purchasesList and the market code under market_code.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_HISTORY_PURCHASE_RESTORE_API )
            .method(HttpMethod.POST)
            .addParameter( CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret() )
            .addParameter( USERKEY_PARAMETER_KEY, userkey )
            .addParameter( MERKET_CODE_KEY, JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true) )
            .addParameter( "purchasesList", purchaseListJsonStr )
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPurchaseHistoryRestore", callback));
    }
    // endregion

    // region [API] 특정 유저의 Purchase History 를 서버에 전달하여 복원한다.
    public static void requestPurchaseHistoryRestoreNew(String userkey, String purchaseListJsonStr, IJoypleResultCallback<JSONObject> callback){

        // Newer restore endpoint: authorization request type and no client secret, with the list
        // under purchases and the market code under billing_type.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_HISTORY_PURCHASE_RESTORE_NEW_API )
            .method(HttpMethod.POST)
            .requestType(HttpRequestType.AUTHORIZATION)
            .addParameter( USERKEY_PARAMETER_KEY, userkey )
            .addParameter( "billing_type", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true))
            .addParameter( "purchases", purchaseListJsonStr )
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestPurchaseHistoryRestoreNew", callback));
    }
    // endregion

    // region [API] 결제 마켓 결과를 서버에 최종 영수증으로 전달.
    /**
     * [Payment]
     * 결제 처리를 위해 서버에 결제 영수증과 정보를 전달
     *
     * @param purchase 결제 건
     * @param callback 결과 콜백
     */
    public static void requestSaveReceipt(APurchase purchase, IJoypleResultCallback<JSONObject> callback){
        // The receipt parameters come from the purchase asynchronously; if building them fails,
        // the error is forwarded and no request is sent.
        purchase.getSaveReceiptParams((result) -> {
            if(!result.isSuccess()){
                callback.onResult(JoypleResult.GetFailResult(result));
                return;
            }

            JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_RECEIPT_API )
                .method( HttpMethod.POST )
                .parameters( result.getContent() )
                .build();

            // The same built request object is reused on every attempt.
            requestSaveReceiptRetry( request, callback);
        });
    }

    /**
     * Runs on a new thread because JoypleHttpCall.get blocks and returns the parsed reply or null.
     * The callback is therefore called on that background thread, not on the caller's thread.
     */
    private static void requestSaveReceiptRetry(JoypleHttpRequest request, IJoypleResultCallback<JSONObject> callback){

        new Thread(() -> {
            JSONObject serverLogReceipt = null;
            int errorCode = 0;
            String errorType = "";
            boolean success = false;

            // Each pass ends in one of three ways: success breaks out, an error that may not be
            // retried breaks out, and anything else pauses and tries again.
            for (int i = 0; i < RETRY_PAY_RECEIPT_COUNT; i++) {
                serverLogReceipt = JoypleHttpCall.get(request);
                // A null reply is always retried. errorType is left as it was, so it may still
                // hold an earlier attempt's type.
                if (serverLogReceipt == null) {
                    // 응답오지 않았을 경우 네트워크 에러로 간주
                    errorCode = 5;

                } else if (serverLogReceipt.optInt("status") == 1) {
                    // The receipt counts as saved only when the reply's status is exactly 1.
                    success = true;
                    break;
                } else {
                    // Reads the error code and type so that the last failure can be reported.
                    // BillingUtils decides whether this code is worth another attempt; if not, the
                    // loop ends at once with no pause.
                    JSONObject errorJson = serverLogReceipt.optJSONObject("error");

                    errorCode = errorJson.optInt("errorCode");
                    errorType = errorJson.optString("errorType");
                    if (BillingUtils.IsSaveReceiptRetry(errorCode) == false)
                        break;
                }

                // No pause after the last attempt, so the failure is reported right after the
                // sixth reply.
                if (i < (RETRY_PAY_RECEIPT_COUNT - 1)) {
                    try {
                        // Example: after the third attempt (i = 2), the thread sleeps 3 × 1000 =
                        // 3000 ms.
                        int time = (i + 1) * RETRY_PAY_RECEIPT_CALL_THREAD_TIME;
                        JoypleLogger.d(TAG + "Save Receipt ErrorCode : " + errorCode + ", Retry count :" + (i + 1) + ", delayTime : " + time);
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        // An interrupted pause is only printed, and the loop goes straight on to
                        // the next attempt.
                        e.printStackTrace();
                    }
                }
            }

            // On success the callback gets the whole server reply, not just one field.
            if (success == true) {
                JoypleLogger.d(TAG + "pay receipt Success");

                callback.onResult(JoypleResult.GetSuccessResult(serverLogReceipt));
            } else {
                JoypleLogger.d(TAG + "pay receipt Fail");

                // Reports the last attempt's error. For example, six null replies give code 5 with
                // an empty type.
                callback.onResult(JoypleResult.GetFailResult(errorCode, errorType));
            }
        }).start();
    }
    // endregion

    // region [API] 구독 아이템에 대해서 Query 하여 복원한다.
    public static void requestSubscriptionItemsRestore(String userkey, IJoypleResultCallback<JSONObject> callback){

        // Asks the server to restore this user's subscription items; the market code is sent as
        // billing_type.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(GALVANO_BILL_SUBSCRIPTION_RESTORE_API)
            .method(HttpMethod.POST)
            .addParameter( CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret() )
            .addParameter( USERKEY_PARAMETER_KEY, userkey )
            .addParameter( "billing_type", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true) )
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestSubscriptionItemsRestore", callback));
    }
    // endregion

    // region [API] 구독 아이템 리스트를 가져온다.
    public static void requestSubscriptions(String userkey, IJoypleResultCallback<List<SubscriptionInfo>> callback){
        // GET request for the user's latest subscriptions, identified by client secret and
        // userkey.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(GALVANO_BILL_LATEST_SUBSCRIPTIONS_API)
            .method(HttpMethod.GET)
            .addParameter( CLIENT_SECRET_PARAMETER_KEY, JoypleGameInfoManager.GetInstance().getClientSecret() )
            .addParameter( USERKEY_PARAMETER_KEY, userkey )
            .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestSubscriptions", new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult(JoypleResult<JSONObject> result) {
                // A failure is re-wrapped so that it fits the List<SubscriptionInfo> callback
                // type.
                if(!result.isSuccess()){
                    callback.onResult(JoypleResult.GetFailResult(result));
                    return;
                }

                JSONArray subscriptions = result.getContent().optJSONArray("subscriptions");
                // A reply with no subscriptions array fails with -500. An empty array, by
                // contrast, passes on.
                if(subscriptions == null){
                    callback.onResult(JoypleResult.GetFailResult(-500, "subscriptions is Empty"));
                    return;
                }

                List<SubscriptionInfo> infoList = new ArrayList<>();

                // Entries that are not JSON objects are skipped; an empty array gives a success
                // with an empty list.
                for(int i = 0 ; i < subscriptions.length(); i++){
                    JSONObject subJsonObj = subscriptions.optJSONObject(i);
                    if(subJsonObj != null) {
                        infoList.add(new SubscriptionInfo(subJsonObj));
                    }
                }

                callback.onResult(JoypleResult.GetSuccessResult(infoList));
            }
        }));
    }
    // endregion

    // region [API] 결제 한도 갱신.
    /**
     * [Payment]
     * 결제 사용량 갱신 요청
     * @param userkey 유저 아이디
     * @param currency_code - 통화코드
     * @param price - 충전하는 화폐금액
     * @param callback 결과 콜백
     */
    public static void updatePaymentLimit(String userkey, String currency_code, Double price, IJoypleResultCallback<JSONObject> callback){

        // Same character fallback as the limit lookup: an empty id when there is no character or
        // no id.
        JoypleGameCharacter info = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();

        String characterId = "";
        if(info != null) {
            if(info.getCharacterId() != null) {
                characterId = info.getCharacterId();
            }
        }

        // Sent as a JSON body using the API request type; price goes in as the given Double.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder( GALVANO_BILL_PAY_LIMITS_UPDATE_API )
            .method(HttpMethod.POST)
            .requestType(HttpRequestType.API)
            .contentType(HttpContentType.JSON)
            .addParameter("userkey", userkey)
            .addParameter("currency_code", currency_code)
            .addParameter("price", price)
            .addParameter("game_character_id", characterId)
            .build();

        // The server's JSON reply goes to the callback unchanged.
        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "updatePaymentLimit", callback));
    }
    // endregion
}
