/*
 * Purchase record built from an Amazon receipt JSON. The receipt id becomes the order id, the
 * whole receipt text doubles as the token, and appParams is kept as the transaction. Invalid JSON
 * throws JSONException, and a missing receiptId gives an empty order id.
 */
package com.galvano.platform.billing.pg.amazon.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;

public class AmazonPurchase extends APurchase {
    
    public AmazonPurchase(ARequestItem requestItem, String appParams, String originalJson) throws JSONException {
    	
		mRequestItem = requestItem;
        mOriginalJson = originalJson;
        
        final JSONObject json = new JSONObject(mOriginalJson);
        
        mOrderId = json.optString("receiptId");
        mToken = originalJson;
        mTransaction = appParams;
    }

	@Override
	public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback) {
		// Uses only the base class's default parameters and calls back synchronously with success.
		Map<String, Object> result = getSaveReceiptDefaultParams();
		
		callback.onResult(JoypleResult.GetSuccessResult(result));
	}
}
