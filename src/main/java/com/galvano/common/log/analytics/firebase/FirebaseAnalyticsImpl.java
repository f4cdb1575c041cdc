/*
 * Wraps the Firebase Analytics SDK behind IFirebaseAnalytics. init gets the FirebaseAnalytics
 * instance for the context, and logEvent converts a generic parameter map into a Bundle before
 * forwarding the event. init must succeed first; until then logEvent only logs an error and drops
 * the event.
 */
package com.galvano.common.log.analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvano.common.log.utils.JoypleCommonLogger;

import java.util.Map;

public class FirebaseAnalyticsImpl implements IFirebaseAnalytics {
    private static final String TAG = "[FirebaseAnalyticsImpl]";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void init(Context context) {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            JoypleCommonLogger.d(TAG, "Firebase Analytics init Success!!!");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {
        if (mFirebaseAnalytics == null) {
            JoypleCommonLogger.e(TAG, "Firebase Analytics init failed!!");
            return;
        }
        Bundle bundle = new Bundle();

        // A null map still sends the event, with an empty bundle.
        if (params != null) {
            for (String key : params.keySet()) {
                if (params.get(key) instanceof String) {
                    bundle.putString(key, (String) params.get(key));
                } else if (params.get(key) instanceof Integer) {
                    bundle.putInt(key, (Integer) params.get(key));
                } else if (params.get(key) instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) params.get(key));
                } else if (params.get(key) instanceof Float) {
                    bundle.putFloat(key, (Float) params.get(key));
                } else {
                    // Types without a typed Bundle setter, such as Long or Double, are sent as
                    // their toString text, so 5L becomes "5". A null value is stored as a null
                    // string.
                    bundle.putString(key, params.get(key) == null ? null : params.get(key).toString());
                }
            }
        }

        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
