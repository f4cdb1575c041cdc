/*
 * Saves purchase receipts on the server before finishing a purchase, replacing the base step that
 * only returns the payment key. Purchases that are null or do not need saving fall back to that
 * base behaviour. On success the purchase is consumed and its payment key is returned; on failure
 * the error is forwarded after an optional consume.
 */
package com.galvano.platform.billing.service;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.galvano.platform.billing.JoypleIabAPI;
import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;

import org.json.JSONObject;

public abstract class ReceiptIabService extends BaseIabService {

    @Override
    protected void requestSaveReceipt(Activity activity, @Nullable final APurchase purchase, final IJoypleResultCallback<String> pCallback) {

        if(purchase == null || !purchase.isNeedSaveReceipt()) {
            super.requestSaveReceipt(activity, purchase, pCallback);
            return;
        }

        JoypleIabAPI.requestSaveReceipt(purchase, (JoypleResult<JSONObject> result) -> {
            if (!result.isSuccess()) {
                // On failure a one-time purchase is still consumed when BillingUtils.IsConsume
                // accepts the error code; subscriptions are never consumed on failure.
                if (!purchase.isSubScription() && BillingUtils.IsConsume(result.getErrorCode())) {
                    consume(purchase);
                }

                pCallback.onResult(JoypleResult.GetFailResult(result));
                return;
            }

            // Subscriptions also record their payment key and order id locally before consume is
            // called.
            if (purchase.isSubScription()) {
                BillingUtils.SaveLocalPayInfo(activity, purchase.getPaymentKey(), purchase.getOrderId());
            }

            consume(purchase);
            pCallback.onResult(JoypleResult.GetSuccessResult(purchase.getPaymentKey()));
        });
    }
}
