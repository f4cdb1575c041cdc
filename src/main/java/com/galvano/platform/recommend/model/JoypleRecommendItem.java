/*
 * Represents one recommended item and its logging payload. The four-argument constructor is used
 * by the service while parsing a response. It reads kind and rank, then writes the group's
 * tracking_id, type code and method_type back into the same JSON object, which becomes the raw
 * data. The JSON constructor reads that shape back, plus view position, quantity and payment key.
 * getLogJson assembles a log entry from these fields, the logged-in user key and the current
 * character, and log sends that single entry to the URL of the given LogType.
 */
package com.galvano.platform.recommend.model;

import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpContentType;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.recommend.ItemType;
import com.galvano.platform.recommend.JoypleRecommendService;
import com.galvano.platform.recommend.LogType;
import com.galvano.platform.user.JoypleGameCharacter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoypleRecommendItem {

    private static final String TAG = JoypleUtil.GetClassTagName(JoypleRecommendItem.class);

    private final String mTrackingId;
    private final ItemType mItemType;
    private final int mMethodType;
    private final String mItemId;
    private final int mRank;

    /**
     * Caller-set values that only feed the log entry; the four-argument constructor starts
     * quantity at 1 and view position and payment key as empty strings.
     */
    private String mViewPosition;
    private int mQuantity;
    private String mPaymentKey;

    private final JSONObject mRawData;

    public JoypleRecommendItem(String id, ItemType type, int method, JSONObject item) {

        mViewPosition = "";
        mQuantity = 1;
        mPaymentKey = "";

        mTrackingId = id;
        mItemType = type;
        mMethodType = method;
        mItemId = item.optString("kind");
        mRank = item.optInt("rank");

        // Writes into the caller's object rather than a copy, so the raw data and the server
        // response share these added keys. Type is stored as its integer code, matching what the
        // JSON constructor reads with ItemType.valueOf.
        try {
            item.put("tracking_id", id);
            item.put("type", type.getValue());
            item.put("method_type", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRawData = item;
    }

    /**
     * Rebuilds an item from the shape the other constructor leaves in raw data. Keys absent there
     * fall back to defaults, so quantity becomes 0 rather than 1, and view position and payment
     * key become empty strings.
     */
    public JoypleRecommendItem(JSONObject item) {

        mTrackingId = item.optString("tracking_id");
        mItemId = item.optString("kind");
        mRank = item.optInt("rank");
        mMethodType = item.optInt("method_type");
        mItemType = ItemType.valueOf(item.optInt("type"));

        mViewPosition = item.optString("item_view_position");
        mQuantity = item.optInt("quantity");
        mPaymentKey = item.optString("payment_key");
        mRawData = item;
    }

    public String getItemId() {
        return mItemId;
    }

    public ItemType getItemType() {
        return mItemType;
    }

    /**
     * Any JSONException is swallowed and the partly filled object is returned; user_game_level is
     * omitted when no character is set.
     */
    public JSONObject getLogJson() {
        JSONObject param = new JSONObject();
        try {
            param.put("tracking_id", mTrackingId);
            param.put("item_game_id", mItemId);
            param.put("userkey", Profile.INSTANCE.getLoginUserKey());
            param.put("rank", mRank);
            param.put("item_view_position", mViewPosition);
            param.put("payment_key", mPaymentKey);
            // Uses getQuantity, not the field, so a payment key switches the logged quantity to
            // the service's recorded value.
            param.put("quantity", getQuantity());

            JoypleGameCharacter character = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
            if (character != null) {
                param.put("user_game_level", character.getLevel());
            }
        } catch (JSONException ignored) {
        }
        return param;
    }

    public int getMethodType() {
        return mMethodType;
    }

    public String getPaymentKey() {
        return mPaymentKey;
    }

    /**
     * Without a payment key the item's own quantity is used; with one, the service map decides.
     * Example: after addBuyItemWithPaymentKey("p1", 3), an item with key p1 returns 3, while an
     * item with key p2, never recorded, returns 1 whatever mQuantity holds.
     */
    public int getQuantity() {
        if (mPaymentKey.isEmpty()) {
            return mQuantity;
        }

        // Quantity recorded at purchase time for this payment key, 1 if none
        Integer buyQuantity = JoypleRecommendService.GetInstance().getQuantityWithPaymentKey(mPaymentKey);
        if (buyQuantity == null) {
            return 1;
        }

        return buyQuantity;
    }

    public int getRank() {
        return mRank;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    public String getViewPosition() {
        return mViewPosition;
    }

    /**
     * Returns the stored object itself, including the keys the constructor added.
     */
    public JSONObject getmRawData() {
        return mRawData;
    }

    /**
     * Sends this item alone as a one-entry logs array, and passes the reply's status, error code
     * and message on as a Void result. A JSONException while building gives -611 without a
     * request.
     */
    public void log(LogType type, IJoypleResultCallback<Void> callback) {
        String url;
        try {
            url = type.getUrl();

            JSONObject params = new JSONObject();
            JSONArray list = new JSONArray();
            list.put(getLogJson());
            params.put("logs", list);

            JoypleHttpCall.call(new JoypleHttpRequest.Builder(url)
                            .method(HttpMethod.POST)
                            .contentType(HttpContentType.JSON)
                            .parameters(params)
                            .build(),
                    new ServerResponseHandler(TAG + "log", new IJoypleResultCallback<JSONObject>() {
                        @Override
                        public void onResult(JoypleResult<JSONObject> result) {
                            callback.onResult(new JoypleResult.Builder<Void>()
                                    .status(result.getStatus())
                                    .error(result.getErrorCode(), result.getErrorMessage())
                                    .build());
                        }
                    }));
        } catch (JSONException e) {
            callback.onResult(JoypleResult.GetFailResult(-611, "json parser error!!"));
        }
    }

    public void setPaymentKey(String paymentKey) {
        mPaymentKey = paymentKey;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public void setViewPosition(String viewPosition) {
        mViewPosition = viewPosition;
    }

    @Override
    public String toString() {
        return "JoypleRecommendItem{" +
                "mTrackingId='" + mTrackingId + '\'' +
                ", mItemType=" + mItemType +
                ", mMethodType=" + mMethodType +
                ", mItemId='" + mItemId + '\'' +
                ", mRank=" + mRank +
                '}';
    }
}
