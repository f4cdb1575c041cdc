package com.galvano.platform.billing.model;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-App 결제를 위한 영수증 정보를 전달하기 위한 클래스
 *
 */
public abstract class APurchase {
    /**
     * mOrderId starts empty. setRequestItem fills it in only when no market order id has been set.
     */
    protected String mOriginalJson = "";
    protected ARequestItem mRequestItem;
    protected String mOrderId = "";
    protected String mToken = "";
    protected String mTransaction = "";
    protected boolean mbNeedPaymentKeyInfo = false;
    /**
     * The defaults are: acknowledged, a saved receipt is needed, and no payment key info is
     * needed. Subclasses override these as required.
     */
    protected boolean mbAcknowledged = true;
    protected boolean mbNeedSaveReceipt = true;
    protected JSONObject mUserPurchaseData;

    /**
     * 구매 후 영수증 저장에 필요한 파라미터를 생성하여 콜백으로 전달하는 메서드
     *
     * @param callback 파라미터 맵을 전달 받을 콜백
     */
    public abstract void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback);

    /**
     * 기본적인 구매 후처리 파라미터
     *
     * @return 파라미터 맵
     */
    protected Map<String, Object> getSaveReceiptDefaultParams(){
        // mRequestItem is dereferenced without a null check, unlike the getters below. Call this
        // only after setRequestItem.
        Map<String, Object> params = new HashMap<>();
        params.put("client_secret", JoypleGameInfoManager.GetInstance().getClientSecret());
        params.put("market_code", mRequestItem.getMarket().getMarketCode(true));
        params.put("userkey",       mRequestItem.getUserKey());
        params.put("product_id",    mRequestItem.getProductId());
        params.put("payment_key",   mRequestItem.getPaymentKey());
        params.put("money_type",    mRequestItem.getMoneyType().getValue());
        params.put("order_id",      mOrderId);
        params.put("receipt",       mToken);
        params.put("transaction",   mTransaction);
        params.put("is_subscription", isSubScription());

        return params;
    }

    /**
     * 현재 구매하려는 상품의 ItemType 을 반환한다.
     * @return 구매 상품의 ItemType
     */
    public String getItemType(){
        // The request-item getters return "" instead of throwing when no request item is set.
        return (mRequestItem!=null)?mRequestItem.getItemType():"";
    }

    /**
     * 유저가 구매한 구매 영수증 고유 번호
     * @return 구매 영수증 번호
     */
    public String getOrderId() {
        return mOrderId;
    }

    /**
     * 마켓에서 전달 받은 구매 정보 영수증에 대한 JSON 데이터
     * @return 구매 정보 JSONObject
     * @throws JSONException JSON 에서 오류 발생
     */
    public JSONObject getOriginalJson() throws JSONException {
        // A new object is parsed on every call. The default empty string throws JSONException.
        return new JSONObject(mOriginalJson);
    }

    /**
     * 마켓에서 전달 받은 구매 정보 영수증에 대한 문자열
     * @return 구매 정보 영수증 문자열
     */
    public String getOriginalJsonStr() {
        return mOriginalJson;
    }

    /**
     * 판매하는 상품에 대한 패키지 종류 값
     * @return 패키지 종류 문자열
     */
    public String getPackageKind(){
        return (mRequestItem!=null)?mRequestItem.getPackageKind():"";
    }

    /**
     * 구매한 유저가 상품 결제에 필요한 상품정보 번호
     * @return 상품 정보 번호
     */
    public String getPaymentKey() {
        return (mRequestItem!=null)?mRequestItem.getPaymentKey():"";
    }

    /**
     * 구매한 상품 번호
     * @return 구매 상품 번호
     */
    public String getProductId() {
        return (mRequestItem!=null)?mRequestItem.getProductId():"";
    }

    /**
     * 마켓으로부터 전달 받은 영수증 토큰
     * @return 전달 받는 토큰 문자열
     */
    public String getToken() {
        return mToken;
    }

    /**
     * 결제 시도한 유저의 키 값
     * @return 유저 키 문자열
     */
    public String getUserKey() {
        return (mRequestItem == null)?"":mRequestItem.getUserKey();
    }

    /**
     * 구매된 영수증에 대한 Acknowledge 여부
     * @return TRUE / FALSE
     */
    public boolean isAcknowledged() {
        return mbAcknowledged;
    }

    /**
     * 결제에 필요한 상품 고유 번호 전달이 필요한지를 반환
     * @return TRUE 필요, FALSE 불 필요
     */
    public boolean isNeedPaymentKeyInfo() {
        return mbNeedPaymentKeyInfo;
    }

    /**
     * 구매 성공 후에 구매 영수증을 서버에 전달(저장)해야 할 필요가 있는지 여부
     * @return TRUE / FALSE
     */
    public boolean isNeedSaveReceipt(){
        return mbNeedSaveReceipt;
    }

    /**
     * 현재 과금 오브젝트가 구독형 상품인지 여부를 반환
     * @return TRUE / FALSE
     */
    public boolean isSubScription(){
        return (mRequestItem!=null)?mRequestItem.isSubscription():false;
    }

    /**
     * 해당 오브젝트에 결제 요청 오브젝트 아이템을 설정
     *
     * @param requestItem 구매 시도 정보 오브젝트
     */
    public void setRequestItem(ARequestItem requestItem) {
        mRequestItem = requestItem;
        // requestItem must be non-null whenever the order id is empty or ".". In that case a
        // fallback id of paymentKey "." userKey is built. For example, "P100" and "U7" become
        // "P100.U7". An existing order id is kept.
        if (ObjectUtils.isEmpty(mOrderId) || mOrderId.equals(".")) {
            mOrderId = mRequestItem.getPaymentKey() + "." + mRequestItem.getUserKey();
        }
    }

    /**
     * 전달 받은 데이터의 유저 구매 데이터를 저장
     *
     * @param developPurchaseData 유저 구매 데이터를 담은 JSON
     */
    public void setUserPurchaseData(JSONObject developPurchaseData) {
        if (developPurchaseData != null) {
            // optString returns "" for a missing key, so parsing fails and mUserPurchaseData keeps
            // its previous value. A null argument also leaves it unchanged.
            String userPurchaseData = developPurchaseData.optString("user_purchase_data");
            try {
                mUserPurchaseData = new JSONObject(userPurchaseData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 결제 시도한 정보를 문자열 형태로 반환
     * @return 결제 정보에 대한 문자열
     */
    @Override
    public String toString() {
        return "APurchase{" +
                "mRequestItem=" + mRequestItem +
                ", mOriginalJson='" + mOriginalJson + '\'' +
                ", mOrderId='" + mOrderId + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mTransaction='" + mTransaction + '\'' +
                ", mbNeedPaymentKeyInfo=" + mbNeedPaymentKeyInfo +
                ", mbAcknowledged=" + mbAcknowledged +
                ", mUserPurchaseData=" + mUserPurchaseData +
                '}';
    }
}
