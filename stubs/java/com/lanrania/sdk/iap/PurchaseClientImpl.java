// Stand-in for the ONE store IAP SDK's purchase client (renamed package com.lanrania), the
// implementation behind BillingClient. It plays a store that is installed and signed in on this
// device and answers every purchase unpaid (user canceled, code 1), unless test code sets paid,
// when a purchase is granted and kept until consumed. Results are raw store codes: 0 success,
// 1 canceled, 8 not owned, 10 login needed, 11 store app needed, 1003 bad parameters,
// 1007 not connected. Answers are given at once, on the calling thread.
package com.lanrania.sdk.iap;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseClientImpl extends BillingClient {

    /** The store app is on the device. */
    public static boolean storeInstalled = true;
    /** The device's store account is signed in. */
    public static boolean signedIn = true;
    /** Purchases are paid (set from test code only). */
    public static boolean paid = false;

    /** Answers the store code of getStoreInfoAsync. */
    public interface StoreInfoListener {
        void onStoreInfoResponse(BillingResult billingResult, String storeCode);
    }

    private static int sOrders = 0;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Map<String, PurchaseData> mOwned = new LinkedHashMap<>();
    private boolean mConnected;

    public PurchaseClientImpl(Context context, String billingKey, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setMessage(code == 0 ? "OK" : "code " + code).build();
    }

    private int setupCode() {
        if (!storeInstalled) return 11;
        if (!signedIn) return 10;
        mConnected = true;
        return 0;
    }

    @Override
    public void startSetup(BillingClientStateListener listener) {
        listener.onSetupFinished(result(setupCode()));
    }

    @Override
    public void startConnection(ServiceConnectionListener listener) {
        listener.onConnected(result(setupCode()));
    }

    @Override
    public void endConnection() {
        mConnected = false;
    }

    public void getStoreInfoAsync(StoreInfoListener listener) {
        listener.onStoreInfoResponse(result(mConnected ? 0 : 1007), mConnected ? "MKT_ONE" : null);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!mConnected) {
            listener.onSkuDetailsResponse(result(1007), null);
            return;
        }
        if (params.getSkusList() == null) {
            listener.onSkuDetailsResponse(result(1003), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (Object sku : params.getSkusList()) {
                String id = String.valueOf(sku);
                long price = price(id);
                details.add(new SkuDetails(new JSONObject().put("productId", id).put("type", "inapp")
                        .put("title", id.replace('_', ' ')).put("price", String.valueOf(price))
                        .put("priceCurrencyCode", "KRW").put("priceAmountMicros", price * 1000000L).toString()));
            }
        } catch (JSONException e) {
            listener.onSkuDetailsResponse(result(1003), null);
            return;
        }
        listener.onSkuDetailsResponse(result(0), details);
    }

    /** A product's price in KRW: the number in its id times 10, at least 1000. */
    static long price(String productId) {
        String digits = productId.replaceAll("[^0-9]", "");
        return Math.max(1000, digits.isEmpty() ? 0 : Long.parseLong(digits.substring(0, Math.min(9, digits.length()))) * 10);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchPurchaseFlow(activity, params.getSku(), "", null);
        return result(0);
    }

    /** Shows the store's purchase screen; the outcome goes to the purchases-updated listener. */
    public void launchPurchaseFlow(Activity activity, String productId, String productName, String developerPayload) {
        if (!mConnected) {
            mListener.onPurchasesUpdated(result(1007), null);
            return;
        }
        if (productId == null || (developerPayload != null && developerPayload.getBytes().length > 200)) {
            mListener.onPurchasesUpdated(result(1003), null);
            return;
        }
        if (!paid) {
            mListener.onPurchasesUpdated(result(1), null);
            return;
        }
        try {
            int n = ++sOrders;
            long now = System.currentTimeMillis();
            String json = new JSONObject().put("orderId", "ONE-" + now + "-" + n).put("packageName", mContext.getPackageName())
                    .put("productId", productId).put("purchaseTime", now).put("purchaseId", "P" + now + n)
                    .put("purchaseToken", Integer.toHexString((productId + now + n).hashCode()) + n)
                    .put("developerPayload", developerPayload == null ? "" : developerPayload)
                    .put("purchaseState", 0).put("quantity", 1).toString();
            PurchaseData data = new PurchaseData(json);
            mOwned.put(data.getPurchaseToken(), data);
            List<PurchaseData> purchases = new ArrayList<>();
            purchases.add(data);
            mListener.onPurchasesUpdated(result(0), purchases);
        } catch (JSONException e) {
            mListener.onPurchasesUpdated(result(1003), null);
        }
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchaseHistoryListener listener) {
        if (!mConnected) {
            listener.onPurchaseHistoryResponse(result(1007), null);
            return;
        }
        listener.onPurchaseHistoryResponse(result(0), new ArrayList<>(mOwned.values()));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        PurchaseData purchase = params.getPurchase();
        if (!mConnected) {
            listener.onConsumeResponse(result(1007), purchase);
            return;
        }
        boolean owned = purchase != null && mOwned.remove(purchase.getPurchaseToken()) != null;
        listener.onConsumeResponse(result(owned ? 0 : 8), purchase);
    }

    /** Nothing can be installed or updated on this device: the flow answers canceled. */
    public void launchUpdateOrInstallFlow(Activity activity, BillingResultListener listener) {
        listener.onResponse(result(1));
    }

    @Override
    public void showManageSubscriptions(Activity activity, BillingResultListener listener) {
        listener.onResponse(result(mConnected ? 0 : 1007));
    }

    /** The purchases granted and not yet consumed (for tests). */
    public int ownedCount() {
        return mOwned.size();
    }
}
