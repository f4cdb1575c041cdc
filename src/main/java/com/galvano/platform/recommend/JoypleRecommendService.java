/*
 * Fetches item recommendations and a purchasing-power summary from the bill server, keeps them in
 * one shared instance, and posts view logs for recommended items. RequestInfo validates a
 * JoypleRecommendRequestParam and sends a GET. On success it fills the purchase-power object and
 * sorts each returned item into one of three lists by its type; GetItems and GetUserPurchasePower
 * read those results. Purchases report quantities through addBuyItemWithPaymentKey, which
 * JoypleRecommendItem.getQuantity later looks up by payment key.
 */
package com.galvano.platform.recommend;

import androidx.annotation.NonNull;

import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpContentType;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.recommend.model.JoypleRecommendItem;
import com.galvano.platform.recommend.model.JoypleRecommendRequestParam;
import com.galvano.platform.recommend.model.JoypleRecommendUserPurchasePower;
import com.galvano.platform.user.JoypleGameCharacter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoypleRecommendService {
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleRecommendService.class);

    /**
     * Set to true by the first successful RequestInfo and never reset here, not even by clear;
     * until then addBuyItemWithPaymentKey records nothing.
     */
    private boolean mIsUseRecommend;

    /**
     * One list per ItemType, created once and reused. RequestInfo and clear empty them in place,
     * so lists returned by GetItems are the same objects and change with later requests.
     */
    private final List<JoypleRecommendItem> mAlgorithm = new ArrayList<>();
    private final List<JoypleRecommendItem> mSimilarItem = new ArrayList<>();
    private final List<JoypleRecommendItem> mStatistic = new ArrayList<>();
    private final JoypleRecommendUserPurchasePower mUserPurchasePower = new JoypleRecommendUserPurchasePower();
    /**
     * Maps a payment key to the quantity bought; entries are only added or overwritten, and clear
     * leaves them in place.
     */
    private final Map<String, Integer> mPaymentKeyWithQuantity = new HashMap<>();

    /**
     * Lazy singleton through a holder class: the instance is created when
     * JoypleRecommendImplHolder is first loaded, which the JVM does once.
     */
    public static JoypleRecommendService GetInstance() {
        return JoypleRecommendService.JoypleRecommendImplHolder.INSTANCE;
    }

    /**
     * Adds one JoypleRecommendItem per element of jItems to the list matching type, each sharing
     * the group's tracking id and method. It appends without clearing, so RequestInfo clears the
     * lists before calling it.
     */
    private void setItemInfo(JSONArray jItems, String id, ItemType type, int method) {
        if (jItems == null) {
            return;
        }
        for (int i = 0; i < jItems.length(); i++) {
            JSONObject item = jItems.optJSONObject(i);
            if (type == ItemType.ALGORITHM) {
                mAlgorithm.add(new JoypleRecommendItem(id, type, method, item));
            } else if (type == ItemType.STATISTIC) {
                mStatistic.add(new JoypleRecommendItem(id, type, method, item));
            } else if (type == ItemType.ITEM) {
                mSimilarItem.add(new JoypleRecommendItem(id, type, method, item));
            }
        }
    }

    /**
     * Returns the live list, not a copy; the empty fallback is reached only for a null type.
     */
    public List<JoypleRecommendItem> GetItems(ItemType type) {
        if (type == ItemType.ALGORITHM) {
            return mAlgorithm;
        } else if (type == ItemType.STATISTIC) {
            return mStatistic;
        } else if (type == ItemType.ITEM) {
            return mSimilarItem;
        } else {
            return new ArrayList<>();
        }
    }

    public JoypleRecommendUserPurchasePower GetUserPurchasePower() {
        return mUserPurchasePower;
    }


    /**
     * Stops with checkValue's failure before any network call. A missing scope, a missing similar
     * item id for the item scope, or a missing character is reported through callback without
     * touching stored state.
     */
    public void RequestInfo(@NonNull JoypleRecommendRequestParam requestParam, IJoypleResultCallback<Void> callback) {

        JoypleResult<Void> result = requestParam.checkValue();
        if (!result.isSuccess()) {
            callback.onResult(result);
            return;
        }

        String scope = requestParam.getScope();
        // Endpoint is the bill server base URL plus /recommend/, the game code and /v2/item.
        String url = JoypleServer.getInstance().getBillServerUrl() + "/recommend/" + JoypleGameInfoManager.GetInstance().getGameCode() + "/v2/item";

        // Read again after checkValue, which already failed on a null character or an empty
        // character id.
        JoypleGameCharacter character = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();

        JoypleHttpCall.call(new JoypleHttpRequest.Builder(url)
                        .method(HttpMethod.GET)
                        .addParameter("client_secret", JoypleGameInfoManager.GetInstance().getClientSecret())
                        .addParameter("market_code", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(false))
                        .addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc())
                        .addParameter("userkey", Profile.INSTANCE.getLoginUserKey())
                        .addParameter("scope", scope)
                        .addParameter("tag", requestParam.getTag())
                        .addParameter("tag_sub", requestParam.getTagSub())
                        .addParameter("similar_item", requestParam.getSimilarItemId())
                        .addParameter("game_user_id", character.getCharacterId())
                        .addParameter("user_game_level", character.getLevel())
                        .build(),
                new ServerResponseHandler(TAG + "recommendItem", new IJoypleResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JoypleResult<JSONObject> result) {

                        // On failure the stored lists and purchase power keep their previous
                        // values.
                        if (!result.isSuccess()) {
                            callback.onResult(JoypleResult.GetFailResult(result));
                            return;
                        }

                        mIsUseRecommend = true;
                        JSONObject jContent = result.getContent();

                        // Purchase power is replaced only when the key is present, so a response
                        // without it keeps the earlier values.
                        if (jContent.has("purchasing_power")) {
                            JSONObject jPower = jContent.optJSONObject("purchasing_power");
                            mUserPurchasePower.setInfo(jPower);
                        }

                        // A user-only request carries no item lists
                        if (scope.equals("user")) {
                            // The match is on the whole joined scope, so only a request whose
                            // scope is exactly user returns here; "user,item" goes on to rebuild
                            // the lists.
                            callback.onResult(JoypleResult.GetSuccessResult());
                            return;
                        }

                        // Cleared only after a successful non-user response, so a failed request
                        // leaves the old recommendations readable.
                        mAlgorithm.clear();
                        mSimilarItem.clear();
                        mStatistic.clear();

                        JSONArray jsonArray = jContent.optJSONArray("items");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                String typeString = item.optString("type");
                                // Entries without a type are skipped, and any unrecognised type
                                // string goes to the similar-item list through valueOfServerName.
                                // Example: {type: STATISTIC, tracking_id: t1, method_type: 2,
                                // package_kinds: [{kind: a}, {kind: b}]} adds two STATISTIC items
                                // with tracking id t1 and method 2.
                                if (!typeString.isEmpty()) {
                                    ItemType type = ItemType.valueOfServerName(typeString);
                                    String id = item.optString("tracking_id");
                                    int method = item.optInt("method_type");
                                    setItemInfo(item.optJSONArray("package_kinds"), id, type, method);
                                }
                            }
                        }
                        callback.onResult(JoypleResult.GetSuccessResult());
                    }
                }));
    }

    /**
     * Posts one JSON body {logs: [...]} holding getLogJson of every given item to the VIEW log
     * URL, and maps the reply to a plain success or failure. A JSONException while building
     * reports -611 instead of sending.
     */
    public void ViewLog(List<JoypleRecommendItem> items, IJoypleResultCallback<Void> callback) {

        String url;
        try {
            url = LogType.VIEW.getUrl();

            JSONObject params = new JSONObject();
            JSONArray list = new JSONArray();
            for (JoypleRecommendItem info : items) {
                list.put(info.getLogJson());
            }
            params.put("logs", list);

            JoypleHttpCall.call(new JoypleHttpRequest.Builder(url)
                            .method(HttpMethod.POST)
                            .contentType(HttpContentType.JSON)
                            .parameters(params)
                            .build(),
                    new ServerResponseHandler(TAG + "ViewLog", result -> {
                        callback.onResult(result.isSuccess() ? JoypleResult.GetSuccessResult() : JoypleResult.GetFailResult(result));
                    }));
        } catch (JSONException e) {
            callback.onResult(JoypleResult.GetFailResult(-611, "json parser error!!"));
        }
    }

    /**
     * Skips quantity 1 because getQuantity already returns 1 for an unrecorded key. Example:
     * quantity 3 for key p1 makes items with key p1 report 3. A repeated key overwrites the
     * earlier quantity.
     */
    public void addBuyItemWithPaymentKey(String key, int quantity) {
        if (mIsUseRecommend == false || quantity == 1) {
            return;
        }
        mPaymentKeyWithQuantity.put(key, quantity);
    }

    /**
     * Empties the three lists and resets purchase power through setInfo(null), which clears its
     * raw data but keeps the last prices and time. Recorded quantities and mIsUseRecommend stay.
     */
    public void clear() {
        mAlgorithm.clear();
        mSimilarItem.clear();
        mStatistic.clear();
        mUserPurchasePower.setInfo(null);
    }

    /**
     * Returns null when the key was never recorded.
     */
    public Integer getQuantityWithPaymentKey(String paymentKey) {
        return mPaymentKeyWithQuantity.get(paymentKey);
    }

    private static final class JoypleRecommendImplHolder {
        static final JoypleRecommendService INSTANCE = new JoypleRecommendService();
    }
}
