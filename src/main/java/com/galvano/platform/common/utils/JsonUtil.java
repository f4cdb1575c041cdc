/*
 * Turns an org.json object tree into HashMaps and ArrayLists. toMap walks an object's keys and
 * passes each value to toValue, which recurses into nested objects and arrays and returns every
 * other value unchanged.
 */
package com.galvano.platform.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON to plain Java collections.
 */
public class JsonUtil {

    /**
     * Every key of the object, nested objects as maps and arrays as lists.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The HashMap does not keep the key order of the JSON text.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Strings, numbers, booleans and JSONObject.NULL pass through unchanged, so a JSON null
        // comes back as that sentinel rather than as Java null.
        return value;
    }
}
