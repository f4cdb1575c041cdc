/*
 * Turns a Facebook purchase JSON into a purchase record and builds the parameters for saving its
 * receipt. The constructor copies the order id, token, signed request and purchase time from the
 * JSON. When no request item was supplied, it rebuilds one from the '#'-separated developer
 * payload and attaches item info made from that payload. getSaveReceiptParams first gets the item
 * info through getPGItemInfo, then adds price, currency, country and purchase time to the default
 * receipt parameters. getPGItemInfo returns the cached item info, or queries the inventory once
 * and caches the first result on the request item.
 */
package com.galvano.platform.billing.model.purchase;

import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.model.item.info.AItemInfo;
import com.galvano.platform.billing.model.item.info.ItemInfoFacebook;
import com.galvano.platform.billing.model.item.request.ARequestItem;
import com.galvano.platform.billing.model.item.request.RequestItemFacebook;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.DeviceUtilsManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseFacebook extends APurchase
{
    /**
     * Holds the purchase JSON as an object, because the constructor and later reads use optString
     * on it.
     */
    private JSONObject	mOriginalJson;
    /**
     * Kept as the raw string from the JSON, so it goes into user_purchase_data unchanged.
     */
    private String		mPurchaseTime;

    public PurchaseFacebook(ARequestItem requestItem, JSONObject originalJson)
    {
        mRequestItem 	= requestItem;
        mOriginalJson    		= originalJson;

        mOrderId		= mOriginalJson.optString("paymentID");
        mToken 			= mOriginalJson.optString("purchaseToken");
        mTransaction    = mOriginalJson.optString("signedRequest");
        mPurchaseTime	= mOriginalJson.optString("purchaseTime");

        // For example, "pk#uk#res#1200" splits into paymentKey "pk", userKey "uk", reserved "res"
        // and amount 1200; a payload with no '#' gives a single element.
        String[]	payloads		= mOriginalJson.optString("developerPayload").split("#");

        // set RequestItem.
        if(mRequestItem == null)
        {
            String productId		= mOriginalJson.optString("productID");

            String paymentKey	= "";
            String userKey		= "";
            String reserved		= "";
            long amount			= 0;

            // With one element or fewer, the empty defaults and amount 0 stay.
            if(payloads.length > 1)
            {
                paymentKey		= payloads[0];
                userKey			= payloads[1];
                reserved		= payloads[2];

                try
                {
                    // A non-numeric fourth field leaves amount at 0 instead of failing the
                    // constructor.
                    amount			= Long.parseLong(payloads[3]);
                }
                catch(NumberFormatException e)
                {}
            }

            // The rebuilt item is marked as not a subscription, so a later inventory query looks
            // the product up as a one-time item.
            mRequestItem = new RequestItemFacebook(userKey, false, productId, "", 0, "");
            mRequestItem.setPaymentKey(paymentKey);

            // RequestItemInfo 셋팅.
            try
            {
                // The reserved field and amount become item info on the request item, so
                // getPGItemInfo can return it without an inventory query.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("", reserved);
                jsonObject.put("", amount);

                ItemInfoFacebook iteminfo = new ItemInfoFacebook(jsonObject);

                mRequestItem.setPGItemInfo(iteminfo);
            }
            catch (JSONException e)
            {}
        }

    }

    @Override
    public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback)
    {
        this.getPGItemInfo(new IJoypleResultCallback<AItemInfo>()
        {
            @Override
            public void onResult(JoypleResult<AItemInfo> aItemInfoJoypleResult)
            {
                // A failed item info lookup is passed on to the caller with the same error code
                // and message, and no parameters are sent.
                if (!aItemInfoJoypleResult.isSuccess())
                {
                    callback.onResult(JoypleResult.<Map<String, Object>> GetFailResult(aItemInfoJoypleResult.getErrorCode(),aItemInfoJoypleResult.getErrorMessage()));
                    return;
                }

                Map<String, Object>	bodyData = getSaveReceiptDefaultParams();

                try
                {
                    AItemInfo pgItemInfo = aItemInfoJoypleResult.getContent();
                    // The price and currency are added only when item info came back, so a null
                    // result still gives country and purchase time.
                    if (pgItemInfo != null)
                    {
                        bodyData.put("product_price", pgItemInfo.getPrice());
                    }

                    JSONObject userPurchaseDataJson = new JSONObject();

                    if (pgItemInfo != null)
                    {
                        userPurchaseDataJson.put("currency", pgItemInfo.getCurrency());
                        userPurchaseDataJson.put("product_price", pgItemInfo.getPrice());
                    }
                    userPurchaseDataJson.put("country", DeviceUtilsManager.GetInstance().getLocale());
                    userPurchaseDataJson.put("purchase_time", mPurchaseTime);

                    bodyData.put("user_purchase_data", userPurchaseDataJson.toString());

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                callback.onResult(JoypleResult.GetSuccessResult(bodyData));

            }
        });
    }


    /**
     * PGItemInfo 가져오기
     * @param callback - AItemInfo
     */
    private void getPGItemInfo(IJoypleResultCallback<AItemInfo> callback)
    {
        // Item info cached on the request item skips the asynchronous inventory call entirely.
        if(mRequestItem.getPGItemInfo() != null)
        {
            callback.onResult(JoypleResult.GetSuccessResult(mRequestItem.getPGItemInfo()));
            return;
        }

        JoypleBillingService.GetInstance().queryInventory(mRequestItem.isSubscription(), mRequestItem.getProductId(), new IJoypleResultCallback<List<AItemInfo>>()
        {
            @Override
            public void onResult(JoypleResult<List<AItemInfo>> listJoypleResult)
            {
                if(!listJoypleResult.isSuccess())
                {
                    callback.onResult(JoypleResult.<AItemInfo> GetFailResult(listJoypleResult.getErrorCode(), listJoypleResult.getErrorMessage()));
                    return;
                }

                List<AItemInfo>		itemInfoList = listJoypleResult.getContent();

                // An empty product list is reported as failure -500, because there is no item info
                // to price the receipt with.
                if(itemInfoList.size() == 0)
                {
                    callback.onResult(JoypleResult.<AItemInfo> GetFailResult(-500, "Item Info Empty!!"));
                    return;
                }

                // Only the first returned item is used, and it is cached so later calls return at
                // once.
                AItemInfo aItemInfo = itemInfoList.get(0);
                mRequestItem.setPGItemInfo(aItemInfo);

                callback.onResult(JoypleResult.GetSuccessResult(aItemInfo));
            }
        });
    }

}
