package com.galvano.platform.billing.model.purchase;

import android.text.TextUtils;

import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.model.item.info.AItemInfo;
import com.galvano.platform.billing.model.item.request.ARequestItem;
import com.galvano.platform.billing.model.item.request.RequestItemGoogle;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.ObjectUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseGoogle extends APurchase
{
    private final String         mPackageName;
    private final long           mPurchaseTime;
    /**
     * Stays -1 unless the developer payload has more than three '#'-separated fields.
     */
    private       int			 mLoginType 	= -1;

    /**
     * 특정 인앱 제공자를 위한 Transaction Fields.
     */
    private       String			mKakaoId;

    public PurchaseGoogle(ARequestItem requestItem, String userId, String receipt) throws JSONException
    {
        mRequestItem = requestItem;
        mOriginalJson = receipt;


        // A receipt that is not valid JSON throws JSONException out of the constructor.
        JSONObject jsonObject = new JSONObject(mOriginalJson);

        // =========================================
        // [ BEGIN ]
        // 카카오톡 인앱결제 처리.
        String[] 	payloads 	= jsonObject.optString("developerPayload").split("#");

        // For example, "pk#uk#x#2#kid" gives mLoginType 2 and mKakaoId "kid"; a non-numeric fourth
        // field throws NumberFormatException.
        if(payloads.length > 3)
        {
            mLoginType = Integer.parseInt(payloads[3]);
            mKakaoId   = payloads[4];
        }
        // [ END ]
        // =========================================

        if(mRequestItem == null)
        {
            String paymentKey	= "";
            String userKey		= "";

            if(payloads.length > 1)
            {
                paymentKey		= payloads[0];
                userKey			= payloads[1];
            }

            if (TextUtils.isEmpty(paymentKey))
            {
                // 해당값 있을경우 파싱해야됨
                paymentKey = jsonObject.optString("obfuscatedProfileId");

                if (!TextUtils.isEmpty(paymentKey))
                {
                    mbNeedPaymentKeyInfo = true;
                }

            }

            if (TextUtils.isEmpty(userKey))
            {
                // userKey 해당값 있을경우 파싱해야됨
                userKey = jsonObject.optString("obfuscatedAccountId");
            }

            String productId		= jsonObject.optString("productId");

            // The rebuilt request item carries the caller's userId along with the recovered user
            // key and product id.
            mRequestItem = new RequestItemGoogle(userKey, userId, productId, "", 0, "");
            mRequestItem.setPaymentKey(paymentKey);
        }

        mOrderId				= jsonObject.optString("orderId");

        // With no orderId in the receipt, the id is built from the request item, for example
        // payment key "pk" and user key "uk" give "pk.uk".
        if(ObjectUtils.isEmpty(mOrderId))
        {
            mOrderId = mRequestItem.getPaymentKey() + "." + mRequestItem.getUserKey();
        }

        // The "token" field is preferred, and "purchaseToken" is read only when it is absent.
        mToken 					= jsonObject.optString("token", jsonObject.optString("purchaseToken"));
        mPackageName			= jsonObject.optString("packageName");
        mPurchaseTime			= jsonObject.optLong("purchaseTime");
        // A receipt without an acknowledged field counts as acknowledged.
        mbAcknowledged			= jsonObject.optBoolean("acknowledged", true);

    }

    @Override
    public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback)
    {
        // optDouble returns NaN for a missing price, and NaN > 0 is false, so the item info lookup
        // below runs instead.
        if(mUserPurchaseData != null)
        {
            double fPrice = mUserPurchaseData.optDouble("product_price");
            if(fPrice > 0)
            {
                Map<String, Object>	bodyData = getSaveReceiptDefaultParams();
                bodyData.put("product_price", fPrice);
                // On this path the JSON object itself is stored, while the lookup path below
                // stores its string form.
                bodyData.put("user_purchase_data", mUserPurchaseData);

                callback.onResult(JoypleResult.GetSuccessResult(bodyData));

                return;
            }
        }

        this.getPGItemInfo(new IJoypleResultCallback<AItemInfo>()
        {
            @Override
            public void onResult(JoypleResult<AItemInfo> aItemInfoJoypleResult)
            {
                if (!aItemInfoJoypleResult.isSuccess())
                {
                    callback.onResult(JoypleResult.<Map<String, Object>> GetFailResult(aItemInfoJoypleResult.getErrorCode(),aItemInfoJoypleResult.getErrorMessage()));
                    return;
                }

                Map<String, Object>	bodyData = getSaveReceiptDefaultParams();


                // This reads the item info that getPGItemInfo has just returned or cached on the
                // request item.
                AItemInfo pgItemInfo = mRequestItem.getPGItemInfo();
                bodyData.put("product_price", pgItemInfo.getPrice());

                // purchase_time is added to the request item's own user purchase data object, not
                // to a copy made here.
                JSONObject userPurchaseDataJson = mRequestItem.getUserPurchaseData();
                try
                {
                    userPurchaseDataJson.put("purchase_time", mPurchaseTime);
                }
                catch (JSONException e)
                {
                    // A failure to add purchase_time is only logged, and the rest of the data is
                    // still sent.
                    e.printStackTrace();
                }

                bodyData.put("user_purchase_data", userPurchaseDataJson.toString());

                callback.onResult(JoypleResult.GetSuccessResult(bodyData));

            }
        });
    }

    private void getPGItemInfo(IJoypleResultCallback<AItemInfo> callback)
    {
        // Once item info is cached, every later receipt build skips the inventory query.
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

                // An empty inventory result becomes error -500, because the price needed for the
                // receipt is unavailable.
                if(itemInfoList.size() == 0)
                {
                    callback.onResult(JoypleResult.<AItemInfo> GetFailResult(-500, "Item Info Empty!!"));
                    return;
                }

                // Only the first item is used, and it is stored on the request item for reuse.
                AItemInfo aItemInfo = itemInfoList.get(0);
                mRequestItem.setPGItemInfo(aItemInfo);

                callback.onResult(JoypleResult.GetSuccessResult(aItemInfo));
            }
        });
    }
}
