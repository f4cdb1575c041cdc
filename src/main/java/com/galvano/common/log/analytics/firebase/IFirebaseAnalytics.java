package com.galvano.common.log.analytics.firebase;

import android.content.Context;

import java.util.Map;

/**
 * What TrackerFirebaseAnalytics needs of the class that talks to the Firebase SDK.
 */
public interface IFirebaseAnalytics {
    public void init(Context context);
    public void logEvent(String eventName, Map<String, Object> params);
}
