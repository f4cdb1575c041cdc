/*
 * Converts a JSON object string into a map keyed by the object's top-level names, with each value
 * read through getString, and returns null for empty input or text that fails to parse.
 */
package com.galvano.tracker.unity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static Map<Object, Object> StringToMap(String json) {
        Map<Object, Object> map = null;

        // Null or empty input skips parsing, so the caller gets null rather than an empty map.
        if (TextUtils.isEmpty(json) == false) {
            map = new HashMap<Object, Object>();
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                String key = null;
                String value = null;
                while (keys.hasNext()) {
                    key = keys.next();
                    value = object.getString(key);
                    if (value != null) {
                        map.put(key, value);
                    }
                }
            } catch (JSONException e) {
                android.util.Log.e("", "get json error", e);
                map = null;
            }
        }
        return map;
    }
}
