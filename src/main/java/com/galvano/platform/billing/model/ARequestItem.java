/*
 * Abstract base for one in-app purchase request: it pairs a user key with the PurchaseRequest it
 * was built from and forwards most product getters to that request. The purchase flow fills in
 * mutable state over the item's life, such as PG item info, payment key, payment method, external
 * transaction token and one-time code, through the setters. That state then feeds the JSON
 * builders and toString. Subclasses supply the market, money type, PG payload, create result and
 * extra JSON. toExtraJSONString merges the subclass extra JSON with the game payload and payment
 * method.
 */
package com.galvano.platform.billing.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.user.JoypleGameCharacter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ARequestItem {
    /**
     * JSON key names shared with subclasses; in this class only INAPP_DEVELOP_PAYLOAD is read, by
     * getExternalPurchaseData and toExtraJSONString.
     */
    protected static final String INAPP_DEVELOP_PAYLOAD = "developer_payload";
    protected static final String INAPP_ITEM_ID = "product_id";
    protected static final String INAPP_ITEM_MONEY_TYPE = "money_type";
    protected static final String INAPP_ITEM_NAME = "product_name";
    protected static final String INAPP_ITEM_PRICE = "product_price";

    /**
     * Wall-clock milliseconds taken once in the constructor; toString is its only reader here.
     */
    private final long mCreatedTime;
    private ExternalOneTimeCode mExternalOneTimeCode;

    /**
     * Starts as an empty string so external_transaction_token is still written before a token is
     * set, since JSONObject.put with a null value removes the key instead.
     */
    private String mExternalTransactionToken = "";
    protected AItemInfo mPGItemInfo;
    private String mPaymentKey;
    /**
     * Stays empty until setPaymentMethod; toExtraJSONString omits payment_method while it is empty
     * or null.
     */
    private String mPaymentMethod = "";

    protected PurchaseRequest mPurchaseRequest;

    /**
     * Protected so subclasses can fill it; in this class only toString reads it.
     */
    protected String mPgDeveloperPayload;
    private final String mUserKey;

    /**
     * purchaseRequest must not be null, because the product getters dereference it on every call.
     */
    protected ARequestItem(String userKey, PurchaseRequest purchaseRequest) {
        mUserKey = userKey;
        mPurchaseRequest = purchaseRequest;
        mCreatedTime = System.currentTimeMillis();
    }

    public String getExternalBenefitBadge() {
        return mPurchaseRequest.getExternalBenefitBadge();
    }

    public String getExternalBenefitDescription() {
        return mPurchaseRequest.getExternalBenefitDescription();
    }

    public abstract InAppItemResult getCreateResult();

    public abstract Market getMarket();

    public ExternalOneTimeCode getExternalOneTimeCode() {
        return mExternalOneTimeCode;
    }

    /**
     * Gathers data from the game info manager and this item. The uid is the user key passed
     * through CryptoUtil.AesEncryptWithCryptoInfo with the manager's crypto info. Without a
     * current character, both character fields are "". Without PG item info, currency_code and
     * product_price are left out. Any exception stops the filling early, and the object is
     * returned with only the keys already put.
     */
    public JSONObject getExternalPurchaseData() {
        JSONObject JObj = new JSONObject();
        try {
            JObj.put("uid", CryptoUtil.AesEncryptWithCryptoInfo(getUserKey(), JoypleGameInfoManager.GetInstance().getCryptoInfo()));

            String sCharacterId = "";
            String sCharacterName = "";
            JoypleGameCharacter characterInfo = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
            if (characterInfo != null) {
                sCharacterId = characterInfo.getCharacterId();
                sCharacterName = characterInfo.getName();
            }

            JObj.put("game_character_id", sCharacterId);
            JObj.put("game_character_name", sCharacterName);
            JObj.put("market_country_code", getMarketCountryCode());

            AItemInfo itemInfo = getPGItemInfo();
            if (itemInfo != null) {
                JObj.put("currency_code", itemInfo.getCurrency());
                JObj.put("product_price", itemInfo.getPrice());
            }

            JObj.put("product_id", getProductId());
            JObj.put("product_name", getProductName());
            JObj.put("package_kind", getPackageKind());
            JObj.put(INAPP_DEVELOP_PAYLOAD, getGameDeveloperPayload());
            JObj.put("external_transaction_token", getExternalTransactionToken());
        } catch (Exception e) {
        }
        return JObj;
    }

    public String getExternalTransactionToken() {
        return mExternalTransactionToken;
    }

    public String getGameDeveloperPayload() {
        return mPurchaseRequest.getDeveloperPayload();
    }

    public String getItemType() {
        return mPurchaseRequest.getItemType();
    }

    /**
     * The base returns an empty string; a subclass overrides it to put a real value into
     * market_country_code.
     */
    public String getMarketCountryCode() {
        return "";
    }

    public abstract eMoneyType getMoneyType();

    public abstract String getPGDeveloperPayload();

    public AItemInfo getPGItemInfo() {
        return mPGItemInfo;
    }

    public String getPackageKind() {
        return mPurchaseRequest.getPackageKind();
    }

    public String getPaymentKey() {
        return mPaymentKey;
    }

    /**
     * Returns "" until setPGItemInfo has stored item info, so callers never see null from here.
     */
    public String getProductDisplayPrice() {
        if (mPGItemInfo == null) {
            return "";
        }

        return mPGItemInfo.getDisplayPrice();
    }

    public String getProductId() {
        return mPurchaseRequest.getProductId();
    }

    public String getProductName() {
        return mPurchaseRequest.getProductName();
    }

    public int getProductPrice() {
        return mPurchaseRequest.getProductPrice();
    }

    public PurchaseRequest getPurchaseRequest() {
        return mPurchaseRequest;
    }

    public String getUserKey() {
        return mUserKey;
    }

    /**
     * Currency and price are added only when PG item info exists. When the stored login type is
     * empty, login_type falls back to the guest type. Otherwise the stored string goes through
     * AuthType.valueOf, so it has to match a constant name exactly. A JSONException returns the
     * keys put so far.
     */
    public JSONObject getUserPurchaseData() {
        JSONObject jObj = new JSONObject();
        try {
            AItemInfo itemInfo = getPGItemInfo();
            if (itemInfo != null) {
                jObj.put("currency", itemInfo.getCurrency());
                jObj.put("product_price", itemInfo.getPrice());
            }

            jObj.put("package_name", JoypleGameInfoManager.GetInstance().getPackageName());
            jObj.put("country", DeviceUtilsManager.GetInstance().getLocale());

            String loginType = JoypleSharedPreferenceManager.getLoginType(JoypleGameInfoManager.GetInstance().getMainContext());
            if (TextUtils.isEmpty(loginType)) {
                jObj.put("login_type", AuthType.GUEST.getLoginType());
            } else {
                AuthType authType = AuthType.valueOf(loginType);
                JoypleLogger.d("user_purchase_data authType : " + authType);
                jObj.put("login_type", authType.getLoginType());
            }
        } catch (JSONException e) {
        }
        return jObj;
    }

    public boolean isSubscription() {
        return mPurchaseRequest.isSubscription();
    }

    public void setExternalTransactionToken(String mExternalTransactionToken) {
        this.mExternalTransactionToken = mExternalTransactionToken;
    }
    public void setOneTimeCode(ExternalOneTimeCode _mExternalOneTimeCode) {
        this.mExternalOneTimeCode = _mExternalOneTimeCode;
    }

    public void setPGItemInfo(AItemInfo pgItemInfo) {
        mPGItemInfo = pgItemInfo;
    }

    public void setPaymentKey(String paymentKey) {
        mPaymentKey = paymentKey;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.mPaymentMethod = paymentMethod;
    }

    /**
     * A null result from toExtraJSON becomes an empty object. The developer payload is added only
     * when non-empty and replaces a subclass value under the same key. For example, extra {"a":1}
     * with payload "p" and no payment method gives {"a":1,"developer_payload":"p"}. A
     * JSONException yields "".
     */
    public String toExtraJSONString() {
        try {
            JSONObject extraJsonObj = toExtraJSON();

            if (null == extraJsonObj) {
                extraJsonObj = new JSONObject();
            }

            if (!TextUtils.isEmpty(getGameDeveloperPayload())) {
                extraJsonObj.put(INAPP_DEVELOP_PAYLOAD, getGameDeveloperPayload());
            }

            if(!TextUtils.isEmpty(mPaymentMethod))
                extraJsonObj.put("payment_method", mPaymentMethod);

            return extraJsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * May return null; toExtraJSONString replaces null with an empty object.
     */
    public abstract JSONObject toExtraJSON() throws JSONException;

    @NonNull
    @Override
    public String toString() {
        return "ARequestItem {\n" +
                "UserKey = '" + mUserKey + '\'' +
                "\nPaymentKey = '" + mPaymentKey + '\'' +
                "\nProductId = '" + getProductId() + '\'' +
                "\nProductName = '" + getProductName() + '\'' +
                "\nPackageKind = '" + getPackageKind() + '\'' +
                "\nPrice = '" + getProductPrice() + '\'' +
                "\nItemType = '" + getItemType() + '\'' +
                "\nGameDeveloperPayload = '" + getGameDeveloperPayload() + '\'' +
                "\nPgDeveloperPayload = '" + mPgDeveloperPayload + '\'' +
                "\nPGItemInfo = '" + mPGItemInfo + '\'' +
                "\nCreatedTime = '" + mCreatedTime + '\'' + "\n}";
    }

    /**
     * Immutable response code and message from creating an item; only code 0 counts as success, so
     * (0, "ok") succeeds and (1, "ok") does not.
     */
    public static class InAppItemResult {
        private final String mMessage;
        private final int mResponse;

        public InAppItemResult(int response, String message) {
            mResponse = response;
            mMessage = message;
        }

        public String getMessage() {
            return mMessage;
        }

        public int getResponse() {
            return mResponse;
        }

        public boolean isSuccess() {
            return mResponse == 0;
        }
    }

}
