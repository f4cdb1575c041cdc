/*
 * Abstract base for one in-app purchase request, pairing the user key and PurchaseRequest with
 * payment state filled in later through setters: payment key and method, PG item info, one-time
 * code and external transaction token. Most getters read straight through to PurchaseRequest or
 * the stored fields. Three builders turn this state into output: external purchase data and user
 * purchase data, which also read the global ConfigDefaults.DEFAULT_CONFIG, and an extra JSON
 * string layered on the subclass's toExtraJSON. Subclasses supply the market, money type, create
 * result, PG developer payload and that extra JSON.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvano.platform.common.log.JoypleLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestItem {
    protected static final String INAPP_ITEM_ID = "product_id";
    protected static final String INAPP_ITEM_PRICE = "product_price";
    protected static final String INAPP_ITEM_NAME = "product_name";
    protected static final String INAPP_DEVELOP_PAYLOAD = "developer_payload";
    protected static final String INAPP_ITEM_MONEY_TYPE = "money_type";
    private String mPaymentKey;
    /**
     * An empty method is left out of toExtraJSONString's output; setting one adds a payment_method
     * key.
     */
    private String mPaymentMethod = "";
    protected PGItemInfo mPGItemInfo;
    protected String mPgDeveloperPayload;
    private OneTimeCode _mExternalOneTimeCode;
    /**
     * Starts empty so external purchase data carries a string token even before one is set.
     */
    private String mExternalTransactionToken = "";
    protected PurchaseRequest mPurchaseRequest;
    private final String mUserKey;
    /**
     * Wall-clock milliseconds at construction; only printed by toString.
     */
    private final long mCreatedTime;

    public RequestItem(String str, PurchaseRequest purchaseRequest) {
        mUserKey = str;
        mPurchaseRequest = purchaseRequest;
        mCreatedTime = System.currentTimeMillis();
    }

    public String getExternalBenefitBadge() {
        return this.mPurchaseRequest.externalBenefitBadge;
    }

    public String getExternalBenefitDescription() {
        return this.mPurchaseRequest.externalBenefitDescription;
    }

    public OneTimeCode getExternalOneTimeCode() {
        return this._mExternalOneTimeCode;
    }

    /**
     * Any exception while filling stops the build silently and returns the keys added so far, so a
     * missing key in the result means an earlier step failed.
     */
    public JSONObject getExternalPurchaseData() {
        JSONObject data = new JSONObject();
        try {
            String userKey = getUserKey();
            String tag = ServerConfig.TAG;
            ServerConfig config = ConfigDefaults.DEFAULT_CONFIG;
            // The uid field carries the user key encoded with the configured cipher settings, not
            // the raw key.
            data.put("uid", StateFactory.encode(userKey, config.cipherConfig));

            String characterName = "";
            GetInputValue playerInfo = config.playerInfo;
            String characterId = "";
            // Without player info both character fields are sent as empty strings.
            if (playerInfo != null) {
                characterId = playerInfo.characterId;
                characterName = playerInfo.characterName;
            }
            data.put("game_character_id", characterId);
            data.put("game_character_name", characterName);
            // Empty in this class unless a subclass overrides getMarketCountryCode.
            data.put("market_country_code", getMarketCountryCode());
            PGItemInfo pgItemInfo = getPGItemInfo();
            // Currency and price appear only once PG item info has been set.
            if (pgItemInfo != null) {
                data.put("currency_code", pgItemInfo.getCurrency());
                data.put("product_price", pgItemInfo.getPrice());
            }

            data.put("product_id", getProductId());
            data.put("product_name", getProductName());
            data.put("package_kind", getPackageKind());
            data.put("developer_payload", getGameDeveloperPayload());
            data.put("external_transaction_token", getExternalTransactionToken());
        } catch (Exception unused) {
        }
        return data;
    }

    public String getExternalTransactionToken() {
        return this.mExternalTransactionToken;
    }

    public String getGameDeveloperPayload() {
        return this.mPurchaseRequest.developerPayload;
    }

    /**
     * Subscriptions map to subs and everything else to inapp.
     */
    public String getItemType() {
        if (this.mPurchaseRequest.isSubscription) {
            return "subs";
        }
        return "inapp";
    }

    public String getMarketCountryCode() {
        return "";
    }

    public PGItemInfo getPGItemInfo() {
        return this.mPGItemInfo;
    }

    public String getPackageKind() {
        return this.mPurchaseRequest.packageKind;
    }

    public String getPaymentKey() {
        return this.mPaymentKey;
    }

    public String getProductDisplayPrice() {
        PGItemInfo itemInfo = this.mPGItemInfo;
        String displayPrice;
        // Before PG item info is set the display price is an empty string.
        if (itemInfo == null) {
            displayPrice = "";
        } else {
            displayPrice = itemInfo.getDisplayPrice();
        }
        return displayPrice;
    }

    public String getProductId() {
        return this.mPurchaseRequest.productId;
    }

    public String getProductName() {
        return this.mPurchaseRequest.productName;
    }

    public int getProductPrice() {
        return this.mPurchaseRequest.productPrice;
    }

    public PurchaseRequest getPurchaseRequest() {
        return this.mPurchaseRequest;
    }

    public String getUserKey() {
        return this.mUserKey;
    }

    /**
     * Unlike the external data builder, only JSONException is caught here.
     */
    public JSONObject getUserPurchaseData() {
        JSONObject data = new JSONObject();
        try {
            PGItemInfo itemInfo = this.getPGItemInfo();
            if (itemInfo != null) {
                data.put("currency", itemInfo.getCurrency());
                data.put("product_price", itemInfo.getPrice());
            }

            String tag = ServerConfig.TAG;
            ServerConfig config = ConfigDefaults.DEFAULT_CONFIG;
            data.put("package_name", config.gameId);
            tag = AuthHeaders.TAG;
            data.put("country", DeviceInfoProvider.INSTANCE.countryCode);
            Context context = config.context;
            String loginType;
            // Without a context the stored login type cannot be read, so it is treated as absent.
            if (context == null) {
                tag = LoginPreferences.TAG;
                loginType = "";
            } else {
                // Null when the preferences hold no loginType entry.
                loginType = LoginPreferences.getAccountPreferences(context).getString("loginType", (String) null);
            }

            // Absent or empty login types fall back to code 1.
            if (!TextUtils.isEmpty(loginType)) {
                // The stored text must match a LoginType constant name; any other value makes
                // valueOf throw IllegalArgumentException, which the JSONException catch does not
                // cover, so it leaves this method.
                LoginType type = LoginType.valueOf(loginType);
                JoypleLogger.a("user_purchase_data authType : " + type);
                data.put("login_type", type.code);
            } else {
                data.put("login_type", 1);
            }
        } catch (JSONException e) {
        }

        return data;
    }

    public boolean isSubscription() {
        return this.mPurchaseRequest.isSubscription;
    }

    public void setExternalTransactionToken(String externalTransactionToken) {
        this.mExternalTransactionToken = externalTransactionToken;
    }

    public void setOneTimeCode(OneTimeCode oneTimeCode) {
        this._mExternalOneTimeCode = oneTimeCode;
    }

    public void setPGItemInfo(PGItemInfo pgItemInfo) {
        this.mPGItemInfo = pgItemInfo;
    }

    public void setPaymentKey(String paymentKey) {
        this.mPaymentKey = paymentKey;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.mPaymentMethod = paymentMethod;
    }

    /**
     * Adds developer_payload and payment_method, each only when non-empty, to the subclass's extra
     * JSON and returns the text; the keys go into the object toExtraJSON returned, not into a
     * copy.
     */
    public String toExtraJSONString() {
        try {
            JSONObject extra = this.toExtraJSON();
            JSONObject result = extra;
            // A null extra JSON is replaced with an empty object so the optional keys can still be
            // added.
            if (extra == null) {
                result = new JSONObject();
            }

            extra = result;
            if (!TextUtils.isEmpty(this.getGameDeveloperPayload())) {
                result.put("developer_payload", this.getGameDeveloperPayload());
                extra = result;
            }

            result = extra;
            if (!TextUtils.isEmpty(this.mPaymentMethod)) {
                extra.put("payment_method", this.mPaymentMethod);
                result = extra;
            }

            return result.toString();
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and an empty string returned.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a multi-line debug dump of the main fields, ending with the creation time.
        StringBuilder builder = new StringBuilder("ARequestItem {\nUserKey = '").append(this.mUserKey)
                .append("'\nPaymentKey = '").append(this.mPaymentKey).append("'\nProductId = '").append(this.getProductId())
                .append("'\nProductName = '").append(this.getProductName()).append("'\nPackageKind = '")
                .append(this.getPackageKind()).append("'\nPrice = '").append(this.getProductPrice()).append("'\nItemType = '")
                .append(this.getItemType()).append("'\nGameDeveloperPayload = '").append(this.getGameDeveloperPayload())
                .append("'\nPgDeveloperPayload = '").append(this.mPgDeveloperPayload).append("'\nPGItemInfo = '")
                .append(this.mPGItemInfo).append("'\nCreatedTime = '");
        return StringBuilders.appendAndBuild(this.mCreatedTime, "'\n}", builder);
    }

    public abstract CreateResult getCreateResult();

    public abstract Market getMarket();

    public abstract MoneyType getMoneyType();

    /**
     * Supplies the PG-side developer payload, kept apart from the game payload returned by
     * getGameDeveloperPayload.
     */
    public abstract String getPGDeveloperPayload();

    /**
     * May return null; toExtraJSONString then starts from an empty object.
     */
    public abstract JSONObject toExtraJSON();
}
