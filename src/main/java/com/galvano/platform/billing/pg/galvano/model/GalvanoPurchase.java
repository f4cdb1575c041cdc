/*
 * Wraps a request item as a purchase flagged as not needing a receipt save; the receipt-parameter
 * method does nothing with its callback.
 */
package com.galvano.platform.billing.pg.galvano.model;

import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.IJoypleResultCallback;

import java.util.Map;

/**
 * joyple purchase data model class
 */
public class GalvanoPurchase extends APurchase {

    public GalvanoPurchase(ARequestItem requestItem) {
        mRequestItem = requestItem;
        mbNeedSaveReceipt = false;
    }

    @Override
    public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback) {

    }
}
