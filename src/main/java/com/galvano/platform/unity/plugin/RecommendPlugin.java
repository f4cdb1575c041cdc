/*
 * Exposes recommendation data and reporting to Unity through static methods. GetItems and
 * GetUserPurchasePower read synchronously from the shared JoypleRecommendService and return
 * JSON text, or an empty string when there is nothing to return. Log, ViewLog and RequestInfo
 * parse JSON text passed by the caller and start an asynchronous report or request. They answer
 * later with a Unity message keyed by callbackId. When the input fails to parse, they answer at
 * once with an error reply carrying error code -611.
 */
package com.galvano.platform.unity.plugin;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.recommend.ItemType;
import com.galvano.platform.recommend.JoypleRecommendService;
import com.galvano.platform.recommend.LogType;
import com.galvano.platform.recommend.model.JoypleRecommendItem;
import com.galvano.platform.recommend.model.JoypleRecommendRequestParam;
import com.galvano.platform.recommend.model.JoypleRecommendUserPurchasePower;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogTagFactory;
import unnamed.ResponseHelper;

public class RecommendPlugin extends UnityCommon {

    /**
     * Log tag built once for this class and put in front of every log line below.
     */
    private static final String TAG = LogTagFactory.create(RecommendPlugin.class);

    /**
     * Returns {"result":[...]} holding the stored items' JSON from one of three lists. For
     * example, viewPosition 1 gives position 2 and so the statistic items, while 7 or -1 fall back
     * to position 1 and the recommended (algorithm) items; position 3 is the similar items.
     */
    public static String GetItems(int viewPosition) {
        // view position 0 and unknown values map to 1, 1 to 2, 2 to 3
        int position;
        if (viewPosition == 1) {
            position = 2;
        } else if (viewPosition == 2) {
            position = 3;
        } else {
            position = 1;
        }
        // Reads the lists from the shared service on every call, so the answer reflects whatever is
        // stored at that moment.
        JoypleRecommendService recommendData = JoypleRecommendService.GetInstance();
        List<JoypleRecommendItem> result;
        if (position == 1) {
            result = recommendData.GetItems(ItemType.ALGORITHM);
        } else if (position == 2) {
            result = recommendData.GetItems(ItemType.STATISTIC);
        } else if (position == 3) {
            result = recommendData.GetItems(ItemType.ITEM);
        } else {
            result = new ArrayList<>();
        }

        try {
            JSONObject json = new JSONObject();
            JSONArray itemsJson = new JSONArray();
            // Iterates over a copy of the stored list, so the loop doesn't see changes made to
            // that list while it runs. Null entries are skipped rather than written as JSON nulls.
            for (JoypleRecommendItem item : new ArrayList<>(result)) {
                if (item != null) {
                    itemsJson.put(item.getmRawData());
                }
            }
            json.put("result", itemsJson);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns the stored purchase power JSON as text, or an empty string when no info is stored or
     * the info holds no JSON.
     */
    public static String GetUserPurchasePower() {
        JoypleRecommendUserPurchasePower purchasePower = JoypleRecommendService.GetInstance().GetUserPurchasePower();
        if (purchasePower == null) {
            return "";
        }
        JSONObject jsonData = purchasePower.getRawData();
        if (jsonData == null) {
            return "";
        }
        return jsonData.toString();
    }

    /**
     * Reports one item event. Type 0, 1 and 2 choose VIEW, CLICK and BUY, and any other number
     * keeps the VIEW default.
     */
    public static void Log(int type, String data, final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "Log ( type : %d, data : %s, callbackId : %s )"),
                type, data, callbackId);
        try {
            LogType eventType = LogType.VIEW;
            switch (type) {
                case 0:
                    eventType = LogType.VIEW;
                    break;
                case 1:
                    eventType = LogType.CLICK;
                    break;
                case 2:
                    eventType = LogType.BUY;
                    break;
            }
            // data must be a JSON object. The item built from it sends the log itself, and the
            // listener forwards the outcome to Unity under callbackId.
            JSONObject jsonData = new JSONObject(data);
            JoypleRecommendItem item = new JoypleRecommendItem(jsonData);
            IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
                @Override
                public void onResult(final JoypleResult<Void> result) {
                    ResponseHelper.sendResponse(callbackId, "Log(type, viewPosition, data, callbackId)", result);
                }
            };
            item.log(eventType, listener);
        } catch (JSONException e) {
            // A parse failure is answered synchronously with resultCode 0, errorCode -611 and the
            // exception message, or an empty message when the exception has none.
            final String errorMessage = e.getMessage();
            JoypleResult<Void> result = JoypleResult.GetFailResult(-611, errorMessage != null ? errorMessage : "");
            UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "Log(type, viewPosition, data, callbackId)", result).build().SendUnityMessage();
        }
    }

    /**
     * Parses requestItem into a JoypleRecommendRequestParam and passes it to
     * JoypleRecommendService.RequestInfo. The reply reaches Unity through the listener.
     */
    public static void RequestInfo(String requestItem, final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestInfo ( requestItem %s, callbackId : %s )"),
                requestItem, callbackId);

        try {
            JSONObject jsonData = new JSONObject(requestItem);
            JoypleRecommendRequestParam request = new JoypleRecommendRequestParam(jsonData);
            IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
                @Override
                public void onResult(final JoypleResult<Void> result) {
                    ResponseHelper.sendResponse(callbackId, "RequestInfo(requestItem, callbackId)", result);
                }
            };
            JoypleRecommendService.GetInstance().RequestInfo(request, listener);
        } catch (Exception e) {
            final String errorMessage = e.getMessage();
            JoypleResult<Void> result = JoypleResult.GetFailResult(-611, errorMessage != null ? errorMessage : "");
            UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestInfo(requestItem, callbackId)", result).build().SendUnityMessage();
        }
    }

    /**
     * Reports a batch of viewed items given as {"recommend_items":[{...},...]}. All items go out
     * in one ViewLog call.
     */
    public static void ViewLog(String data, final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "Log ( data : %s, callbackId : %s )"), data,
                callbackId);
        try {
            JSONObject jsonData = new JSONObject(data);
            JSONArray jsonArray = jsonData.getJSONArray("recommend_items");
            ArrayList<JoypleRecommendItem> items = new ArrayList<>();
            // Every element is parsed before anything is sent. One element that isn't an object,
            // or a missing recommend_items key, fails the whole batch with the error reply. An
            // empty array still calls ViewLog with an empty list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject currObject = jsonArray.getJSONObject(i);
                JoypleRecommendItem item = new JoypleRecommendItem(currObject);
                items.add(item);
            }

            IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
                @Override
                public void onResult(final JoypleResult<Void> result) {
                    ResponseHelper.sendResponse(callbackId, "ViewLog(viewPosition, items, callbackId)", result);
                }
            };
            JoypleRecommendService.GetInstance().ViewLog(items, listener);
        } catch (JSONException e) {
            final String errorMessage = e.getMessage();
            JoypleResult<Void> result = JoypleResult.GetFailResult(-611, errorMessage != null ? errorMessage : "");
            UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ViewLog(viewPosition, items, callbackId)", result).build().SendUnityMessage();
        }
    }
}
