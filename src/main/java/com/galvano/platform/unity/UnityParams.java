package com.galvano.platform.unity;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object string passed in from Unity. Text that is not a JSON object, or a value of the
 * wrong type or missing, fails with IllegalArgumentException.
 */
public class UnityParams {
    private final JSONObject json;

    private UnityParams(JSONObject json) {
        this.json = json;
    }

    public static UnityParams parse(String json) {
        try {
            return new UnityParams(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public double getDouble(String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public UnityParams getParamsObject(String key) {
        try {
            return new UnityParams(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Every value as a string, under its key.
     */
    public Bundle getStringParams() {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }
}
