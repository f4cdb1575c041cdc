/*
 * Turns the JSON result string from a successful Alipay payment into a purchase record. When
 * receipt parameters are requested, it overrides the saved product price with the amount Alipay
 * reports.
 */
package com.galvano.platform.billing.pg.alipay.model;

import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPurchase extends APurchase
{
    private final String mAlipayPrice;
    
    public AlipayPurchase(ARequestItem requestItem, String result) throws JSONException
    {
        mRequestItem = requestItem;
        
        // Expects a JSON object holding alipay_trade_app_pay_response and a sign field; malformed
        // JSON throws JSONException to the caller.
        final JSONObject resultObj = new JSONObject(result);
        
        final JSONObject alipay = resultObj.optJSONObject("alipay_trade_app_pay_response");
        
        mOrderId = alipay.optString("trade_no");
        // Token joins the user key, the game code and the Alipay trade number with "#", for
        // example "u1#g1#T100". The transaction keeps the response object's JSON text and the
        // signature, also joined with "#".
        mToken = mRequestItem.getUserKey() + "#" +JoypleGameInfoManager.GetInstance().getGameCode() + "#" + mOrderId;
        mTransaction = alipay.toString() + "#" + resultObj.optString("sign");
        
        // Kept as the string Alipay returned, for example "12.5", and later used in place of the
        // requested price.
        mAlipayPrice = alipay.optString("total_amount");
    }
    
    @Override
    public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback)
    {
        Map<String, Object> params = getSaveReceiptDefaultParams();
        
        // product_price를 알리페이 결제 금액으로 덮어쓴다.
        params.put("product_price", mAlipayPrice);
        
        callback.onResult(JoypleResult.GetSuccessResult(params));
    }
}
