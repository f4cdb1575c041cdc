package com.galvano.platform.billing.pg.galvano.model;

import unnamed.Purchase;
import unnamed.RequestItem;
import unnamed.ResultCallback;

/**
 * joyple purchase data model class
 */
public class GalvanoPurchase extends Purchase {

    public GalvanoPurchase(RequestItem requestItem) {
        mRequestItem = requestItem;
        // Receipt saving is turned off. getSaveReceiptParams never invokes its callback.
        mbNeedSaveReceipt = false;
    }

    @Override
    public void getSaveReceiptParams(ResultCallback callback) {

    }
}
