/*
 * Models a purchase made through a store whose receipt JSON carries an order id, a purchase id and
 * a package name. It also builds that purchase's receipt-save parameters. One constructor parses
 * the receipt string, rebuilding the request item from the developer payload when none is given.
 * The other takes the ids directly and leaves the package name and purchase time unset.
 * getSaveReceiptParams looks up item info through getPGItemInfo but continues even when the lookup
 * fails. It adds the user id and login type only for the KAKAO login type.
 */
package com.galvano.platform.billing.model.purchase;

import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.model.item.info.AItemInfo;
import com.galvano.platform.billing.model.item.request.ARequestItem;
import com.galvano.platform.billing.model.item.request.RequestItemOneStore;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.DeviceUtilsManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneStore의 구매 payload정보.
 */
public class PurchaseOneStroe extends APurchase
{
    private String mPackageName;
    /**
     * Only the receipt-parsing constructor sets these, so the other constructor sends null and 0.
     */
    private long   mPurchaseTime;

    /**
     * 특정 인앱 제공자를 위한 Transaction Fields.
     */
    private int	   mLoginType 	= -1;
    /**
     * Filled from the fifth payload field together with mLoginType, and read only when building
     * user_purchase_data.
     */
    private String mKakaoId;

    public PurchaseOneStroe(ARequestItem requestItem, String receipt) throws JSONException
    {
        mRequestItem	= requestItem;
        mOriginalJson		= receipt;

        JSONObject jsonObject = new JSONObject(mOriginalJson);

        // =========================================
        // [ BEGIN ]
        // 카카오톡 인앱결제 처리.
        String[] 	payloads 	= jsonObject.optString("developerPayload").split("#");

        // For example, "pk#uk#x#2#kid" sets mLoginType to 2 and mKakaoId to "kid".
        if(payloads.length > 3)
        {
            mLoginType = Integer.parseInt(payloads[3]);
            mKakaoId   = payloads[4];
        }
        // [ END ]
        // =========================================

        if(requestItem == null)
        {
            // Without a request item the first two payload fields are used as they are, and an
            // empty payload gives a single empty field.
            String paymentKey	= payloads[0];
            String userKey		= payloads[1];
            String productId		= jsonObject.optString("productId");

            mRequestItem = new RequestItemOneStore(userKey, false, productId, "", 0, "");
            mRequestItem.setPaymentKey(paymentKey);
        }

        mOrderId		= jsonObject.optString("orderId");
        // The store's purchase id serves as the token for this purchase.
        mToken 			= jsonObject.optString("purchaseId");
        mPackageName	= jsonObject.optString("packageName");
        mPurchaseTime	= jsonObject.optLong("purchaseTime");
    }

    /**
     * Builds a purchase from ids the caller already has, without parsing a receipt.
     */
    public PurchaseOneStroe(ARequestItem requestItem, String orderId, String token, String transaction)
    {
        mRequestItem 	= requestItem;

        mOrderId		= orderId;
        mToken 			= token;
        mTransaction	= transaction;
    }

    @Override
    public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback)
    {

        this.getPGItemInfo(new IJoypleResultCallback<AItemInfo>()
        {
            @Override
            public void onResult(JoypleResult<AItemInfo> aItemInfoJoypleResult)
            {
                // item info 조회는 영수증 보내는 데 필수 항목이 아니기때문에.. 실패해도 그냥 진행합니다.
                Map<String, Object>	bodyData = getSaveReceiptDefaultParams();

                try
                {
                    AItemInfo pgItemInfo = aItemInfoJoypleResult.getContent();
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
                    userPurchaseDataJson.put("package_name", mPackageName);

                    // A login type of -1 means the payload had no extra fields, so no user id is
                    // added.
                    if(mLoginType != -1)
                    {
                        // The stored integer is converted to an AuthType, and only KAKAO adds the
                        // uid from the payload and the login type.
                        AuthType authType = AuthType.valueOf(mLoginType);

                        JoypleLogger.d("user_purchase_data authType : " + authType);

                        // 1. 유저 아이디 셋팅
                        if(authType == AuthType.KAKAO)
                        {
                            userPurchaseDataJson.put("uid", 		mKakaoId);
                            userPurchaseDataJson.put("login_type", 	mLoginType);
                        }
                    }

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
     * 	해당 상품의 itemInfo 가져오기.
     *
     * 		하기 price 및 currency 정보는 영수증을 보내는 데 사용되므로,
     * 		인앱 결제 성공시, 아이템 정보가 필요함.
     *
     * @param callback
     */
    private void getPGItemInfo(IJoypleResultCallback<AItemInfo> callback)
    {
        // Returns cached item info on the request item without a new query.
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

                // An empty product list is reported as error -500, although the caller above still
                // proceeds without price data.
                if(itemInfoList.size() == 0)
                {
                    callback.onResult(JoypleResult.<AItemInfo> GetFailResult(-500, "Item Info Empty!!"));
                    return;
                }

                // The first inventory result is cached on the request item, so a later receipt
                // build returns it directly.
                AItemInfo aItemInfo = itemInfoList.get(0);
                mRequestItem.setPGItemInfo(aItemInfo);

                callback.onResult(JoypleResult.GetSuccessResult(aItemInfo));
            }
        });
    }

}
