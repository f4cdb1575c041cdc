/*
 * Abstract base for store-specific in-app billing services, with defaults that report neutral
 * successes so a subclass overrides only the steps its store needs. The public final buyItem
 * chains three asynchronous steps: preparePaymentToken, then the abstract store buyItem, then
 * requestSaveReceipt. Each step starts only inside the previous step's callback, so the order is
 * fixed. The first failure is wrapped with GetFailResult and ends the chain. requestPaymentToken
 * is a server-token helper that a subclass can call from its own preparePaymentToken.
 */
package com.galvano.platform.billing.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.JoypleIabAPI;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.internal.JoypleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseIabService {

    public abstract void startIabService(Activity activity, final BillingConfig billingConfig
            , final IJoypleResultCallback<Void> pCallback);

    /**
     * Store-specific purchase step; receives the JSON that preparePaymentToken produced (an empty
     * object by default) and must report the resulting APurchase through the callback.
     */
    protected abstract void buyItem(Activity activity
            , final ARequestItem requestItem
            , final JSONObject paymentTokenJson
            , final IJoypleResultCallback<APurchase> pCallback);

    public abstract ARequestItem createRequestItem(String userKey
            , final PurchaseRequest request);

    public final void buyItem(Activity activity, final ARequestItem requestItem, final IJoypleResultCallback<String> pCallback) {
        preparePaymentToken(activity, requestItem, (JoypleResult<JSONObject> paymentTokenResult) -> {

            // A failed token step ends the purchase here, so the store is never contacted.
            if(!paymentTokenResult.isSuccess()) {
                pCallback.onResult(JoypleResult.GetFailResult(paymentTokenResult));
                return;
            }

            buyItem(activity, requestItem, paymentTokenResult.getContent(), (JoypleResult<APurchase> purchaseResult) -> {
                if(!purchaseResult.isSuccess()) {
                    pCallback.onResult(JoypleResult.GetFailResult(purchaseResult));
                    return;
                }

                requestSaveReceipt(activity, purchaseResult.getContent(), (JoypleResult<String> receiptResult) -> {
                    if(!receiptResult.isSuccess()) {
                        pCallback.onResult(JoypleResult.GetFailResult(receiptResult));
                        return;
                    }

                    // The receipt result is passed through as is; by default it carries the
                    // purchase's payment key, or an empty string when the purchase was null.
                    pCallback.onResult(receiptResult);
                });
            });
        });
    }

    public void buyItemWithExternalPayment(Activity activity, final String payMethodId, PurchaseRequest request, final IJoypleResultCallback<APurchase> pCallback) {
        // Fails at once with code -699 unless a subclass overrides it; no store or server call is
        // made.
        pCallback.onResult(JoypleResult.GetFailResult(-699, "Not Supported AP"));
    }

    public void stopIabService() { }

    /**
     * Default: the store offers no external payment.
     */
    public boolean isExternalPaymentAvailable() {
        return false;
    }

    public void consume(APurchase purchase) { }

    protected void preparePaymentToken(final Activity activity
            , final ARequestItem requestItem
            , final IJoypleResultCallback<JSONObject> pCallback) {
        // No token is needed by default; an empty JSONObject lets the chain continue straight to
        // the store purchase.
        pCallback.onResult(JoypleResult.GetSuccessResult(new JSONObject()));
    }

    protected void requestPaymentToken(Activity activity
            , final ARequestItem requestItem
            , final IJoypleResultCallback<JSONObject> pCallback) {

        JoypleIabAPI.requestPaymentIabToken(requestItem, (JoypleResult<JSONObject> result) -> {
            if(!result.isSuccess()) {
                // Only for error code -435 is the failure held back until the user presses the
                // positive button of a localized dialog; the callback receives nothing before
                // then.
                if(result.getErrorCode() == -435) {
                    LanguageDataAdapter languageAdapter = LanguageDataAdapter.GetInstance();
                    String title = languageAdapter.getLocalizeString("alert_duplication_account_head_label_title");
                    String content = languageAdapter.getLocalizeString("pay_limit_flex_exceeded_guide");

                    JoypleDialog dialog = new JoypleDialog.Builder(activity)
                            .setTitle(title)
                            .setMainContent(content)
                            .setPositiveButton((DialogInterface dialogInterface, int which) -> {
                                pCallback.onResult(JoypleResult.GetFailResult(result));
                            })
                            .create();
                    dialog.show();
                    return;
                }

                // Any other error is forwarded immediately without a dialog.
                pCallback.onResult(JoypleResult.GetFailResult(result));
                return;
            }

            pCallback.onResult(JoypleResult.GetSuccessResult(result.getContent()));
        });
    }

    protected void requestSaveReceipt(Activity activity, @Nullable APurchase purchase, final IJoypleResultCallback<String> pCallback) {
        // A null purchase still yields success, carrying an empty payment key.
        String paymentKey = "";

        if(purchase != null) {
            paymentKey = purchase.getPaymentKey();
        }

        pCallback.onResult(JoypleResult.GetSuccessResult(paymentKey));
    }

    public void requestItemDetails( boolean isSubscription, List<String> productIdList, final IJoypleResultCallback<List<AItemInfo>> pCallback) {
        // Defaults for queries a store may not support: an empty item list here, an empty country
        // code and a null inventory below, all as successes, so callers must handle empty or null
        // content.
        pCallback.onResult(JoypleResult.GetSuccessResult(new ArrayList<>()));
    }

    public void requestMarketCountryCode(final IJoypleResultCallback<String> pCallback) {
        pCallback.onResult(JoypleResult.GetSuccessResult(""));
    }

    public void requestPurchase(final IJoypleResultCallback<IabInventory> pCallback) {
        pCallback.onResult(JoypleResult.GetSuccessResult(null));
    }

    /**
     * No-op for stores that do not rely on activity results.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) { }
}
