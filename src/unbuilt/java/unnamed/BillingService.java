/*
 * Base for billing backends. Subclasses supply item purchase, item detail lookup and service
 * start, while the defaults here answer at once through ResultDispatcher with fixed results. The
 * three-argument buyItem first runs preparePaymentToken and hands its outcome to a
 * BillingStepCallback, which carries this service, the activity and the item onward.
 * requestPaymentToken is the only default that calls a server: it posts item, account and device
 * fields to the pay-key URL and routes the reply to a ResultHandler built around the caller's
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BillingService {
    public abstract void buyItem(Activity activity, RequestItem item, JSONObject extraData, ResultCallback callback);

    public abstract RequestItem createRequestItem(String itemName, PurchaseRequest request);

    public final void buyItem(Activity activity, RequestItem item, ResultCallback callback) {
        // The wrapper gets this service, the original callback, the activity, the item and step
        // value 3, so the token result reaches the wrapper rather than the caller directly.
        preparePaymentToken(activity, item, new BillingStepCallback(this, callback, activity, item, 3));
    }

    public void preparePaymentToken(Activity activity, RequestItem item, ResultCallback callback) {
        // By default this reports status 1 with an empty JSON object and makes no server call.
        JSONObject obj = new JSONObject();
        ApiResult result = new ApiResult();
        result.status = 1;
        result.data = obj;
        ResultDispatcher.dispatch(result, callback);
    }

    public void requestPurchase(ResultCallback callback) {
        ApiResult result = new ApiResult();
        result.status = 1;
        result.data = null;
        ResultDispatcher.dispatch(result, callback);
    }

    public void consume(PurchaseReply purchaseReply) {
    }

    public abstract void requestItemDetails(boolean isInApp, List list, ResultCallback callback);

    public void buyItemWithExternalPayment(Activity activity, String paymentToken, PurchaseRequest request, ResultCallback callback) {
        ApiResult result = new ApiResult();
        // The default fails with status 0 and error code -699, which fits
        // isExternalPaymentAvailable returning false.
        result.status = 0;
        result.errorCode = -699;
        result.message = "Not Supported AP";
        ResultDispatcher.dispatch(result, callback);
    }

    public boolean isExternalPaymentAvailable() {
        return false;
    }

    public void requestPaymentToken(Activity activity, RequestItem requestedItem, ResultCallback callback) {
        ResultHandler successListener = new ResultHandler(activity, callback, 0);
        String str = BillingUrls.TAG;
        String str2 = ServerConfig.TAG;
        ServerConfig serverConfig = ConfigDefaults.DEFAULT_CONFIG;
        MemberInfo memberInfo = serverConfig.memberInfo;
        String str4 = "";
        // Without member info, the character id and name fall back to empty strings rather than
        // null.
        String str5 = memberInfo != null ? memberInfo.characterId : str4;
        String str6 = memberInfo != null ? memberInfo.characterName : str4;
        String PAY_KEY_URL = BillingUrls.PAY_KEY_URL;
        ClientRequest clientRequest = new ClientRequest(PAY_KEY_URL);
        clientRequest.mode = 2;
        Map hashMap = (Map) clientRequest.params;
        String str7 = serverConfig.sessionId;
        // The session id is sent under the client_secret key.
        hashMap.put("client_secret", str7);

        String userKey = requestedItem.getUserKey();
        hashMap.put("userkey", userKey);

        Integer num = serverConfig.account.getMarketCode(true);
        hashMap.put("market_code", num);

        String str9 = "";
        // to_userkey is always sent empty on this path.
        hashMap.put("to_userkey", str9);

        String str10 = AuthHeaders.header;
        String str12 = DeviceInfoProvider.current.ipAddress;
        hashMap.put("ip", str12);

        // Rooted state is sent as 1 or 0, not as a boolean.
        Integer num2 = AuthHeaders.isRooted() ? 1 : 0;
        hashMap.put("rooting", num2);

        String extraData = requestedItem.toExtraJSONString();
        hashMap.put("extra_data", extraData);

        String productId = requestedItem.getProductId();
        hashMap.put("product_id", productId);
        String productName = requestedItem.getProductName();
        hashMap.put("product_name", productName);
        String packageKind = requestedItem.getPackageKind();
        hashMap.put("package_kind", packageKind);

        JSONObject purchaseData = requestedItem.getUserPurchaseData();
        hashMap.put("user_purchase_data", purchaseData);
        hashMap.put("character_id", str5);

        // The last field, character_name, goes in through putAndBuild, and its return value is the
        // body sent below.
        ApiRequestBody body = ResultDispatcher.putAndBuild(hashMap, "character_name", str6, clientRequest);
        StringBuilder sb = new StringBuilder();
        String str14 = "requestPaymentIabToken";
        // The log tag joins BillingUrls.TAG with the label requestPaymentIabToken.
        String str15 = LogFormatter.concat(BillingUrls.TAG, str14, sb);
        // The reply goes to a TaskCallbackDispatcher that holds the item and successListener, and
        // successListener wraps the caller's callback.
        ResponseCallback params = new ResponseCallback(str15, new TaskCallbackDispatcher(28, requestedItem, successListener));
        HttpClient.send(body, params);
    }

    public void stopIabService() {
    }

    public abstract void startIabService(Activity activity, ConnectionConfig connectionConfig, ResultCallback callback);

    public void requestMarketCountryCode(ResultCallback callback) {
        ApiResult result = new ApiResult();
        result.status = 1;
        // By default this reports success with an empty country code string.
        result.data = "";
        ResultDispatcher.dispatch(result, callback);
    }

    public void requestSaveReceipt(Activity activity, @Nullable PurchaseReply purchaseReply, ResultCallback callback) {
        // A null reply gives an empty key, and the call still reports status 1.
        String key = purchaseReply != null ? purchaseReply.getPaymentKey() : "";
        ApiResult result = new ApiResult();
        result.status = 1;
        result.data = key;
        ResultDispatcher.dispatch(result, callback);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
