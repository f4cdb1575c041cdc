/*
 * Builds one JSON debug record describing an API call. The Builder collects an id, a method name,
 * an optional class name and an optional data map, and getJsonInfo combines them with values from
 * GalvanoCommonLogProperties, device details from DeviceInfoUtils and a counter kept in
 * SharedPreferences. Each getJsonInfo call with a non-null activity reads that counter, writes it
 * into the record, then stores it plus one, so the count values keep rising across app launches.
 * Nested maps in the data become nested JSON objects.
 */
package com.galvano.common.log.extra;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvano.common.log.GalvanoCommonLogProperties;
import com.galvano.common.log.utils.DeviceInfoUtils;
import com.galvano.common.log.utils.JoypleCommonLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraLogInfo {

    private int apiID;
    private String className;
    private String methodName;
    private Map<String, Object> data;

    /**
     * Returns the stored counter, or 0 when context is null or nothing has been stored yet; the
     * preference file and key must match those used in setDebugCount.
     */
    private int getDebugCount(Context context) {
        int iReVal = 0;
        if (context == null) {
            return iReVal;
        }
        SharedPreferences pref = context.getSharedPreferences("JoypleTracker", Context.MODE_PRIVATE);
        iReVal = pref.getInt("DebugCount", 0);
        return iReVal;
    }

    /**
     * Copies the map entries into json, recursing into values that are themselves maps so that
     * nested maps become nested JSONObjects; other values are put as they are. A JSONException
     * stops the copy, leaving only the entries added so far.
     */
    private void mapToJSON(JSONObject json, Map<String, Object> map) {
        try {
            Set keys = map.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = map.get(key);
                if (value instanceof Map<?, ?>) {
                    JSONObject childJson = new JSONObject();
                    mapToJSON(childJson, (Map<String, Object>) value);
                    json.put(key, childJson);
                } else {
                    json.put(key, value);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    private void setDebugCount(Context context, int iCount) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("JoypleTracker", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DebugCount", iCount);
        // commit writes synchronously, so the next getDebugCount reads the new value.
        editor.commit();
    }

    public JSONObject getJsonInfo(Activity activity) {
        JSONObject json = new JSONObject();
        JSONObject deviceInfo = new JSONObject();
        // Any exception below is logged and the partly filled object is still returned, so callers
        // receive a JSONObject rather than an exception.
        try {
            json.put("project", "JoypleTracker");
            json.put("market", GalvanoCommonLogProperties.getInstance().getObject("market_id"));
            json.put("type", "aos");

            if( activity != null ) {
                json.put("app_id", activity.getPackageName());
            }
            json.put("sdk_version", "2.2.5");

            json.put("game_code", GalvanoCommonLogProperties.getInstance().getObject("game_id"));
            json.put("class_name", className);
            json.put("method_name", methodName);
            json.put("api_id", apiID);
            deviceInfo.put("udid", GalvanoCommonLogProperties.getInstance().getObject("device_id"));
            deviceInfo.put("version", DeviceInfoUtils.getDeviceOSVersion());
            deviceInfo.put("model", DeviceInfoUtils.getDeviceModel());
            deviceInfo.put("name", DeviceInfoUtils.getDeviceModel());
            deviceInfo.put("rooting", DeviceInfoUtils.isRooted() ? 1 : 0);
            // The device object is stored as its string form, not as a nested JSON object.
            json.put("device", deviceInfo.toString());
            json.put("create_date", DeviceInfoUtils.getCurrentLocalDate());

            // With a null activity the count is always 0 and nothing is stored. Otherwise, a
            // stored 4 gives count 4 and then stores 5.
            int debugCount = getDebugCount(activity);
            json.put("count", debugCount);
            setDebugCount(activity, debugCount + 1);
            if (data != null) {
                JSONObject dataJson = new JSONObject();
                mapToJSON(dataJson, data);
                json.put("data", dataJson);
            }
        } catch (Exception e) {
            JoypleCommonLogger.i("getSendLogJSONObject::JSONException=" + e);
        }
        return json;
    }

    /**
     * Copies the builder's fields; the data map is shared by reference, so later changes to it
     * show up in getJsonInfo.
     */
    private ExtraLogInfo(Builder builder) {
        this.apiID = builder.apiID;
        this.className = builder.className;
        this.methodName = builder.methodName;
        this.data = builder.data;
    }

    public static class Builder {

        private int apiID;
        private String className;
        private String methodName;
        private Map<String, Object> data;

        /**
         * apiID and methodName are required. className and data stay null unless they are set, and
         * a null data map leaves the "data" key out of the record.
         */
        public Builder(
                final int id,
                final String methodName
        ) {
            this.apiID = id;
            this.methodName = methodName;
        }

        public ExtraLogInfo build() {
            return new ExtraLogInfo(this);
        }

        public Builder className(final String className) {
            this.className = className;
            return this;
        }

        public Builder data(final Map<String, Object> data) {
            this.data = data;
            return this;
        }
    }
}
