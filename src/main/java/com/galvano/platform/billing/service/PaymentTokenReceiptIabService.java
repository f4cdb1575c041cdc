package com.galvano.platform.billing.service;

import android.app.Activity;

import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.IJoypleResultCallback;

import org.json.JSONObject;

/**
 * A receipt-saving store whose purchase needs the server's payment key first: the token step of
 * the purchase chain asks the server for it.
 */
public abstract class PaymentTokenReceiptIabService extends ReceiptIabService {

    @Override
    protected void preparePaymentToken(final Activity activity, final ARequestItem requestItem, final IJoypleResultCallback<JSONObject> pCallback) {
        requestPaymentToken(activity, requestItem, pCallback);
    }
}
