/*
 * Adapts IAnalytics to Firebase by building a FirebaseAnalyticsImpl through its public no-argument
 * constructor and passing init and logEvent on to it. Any exception during construction or init
 * leaves the delegate null. After that, logEvent logs an error and returns without sending.
 */
package com.galvano.common.log.analytics.firebase;

import android.content.Context;

import com.galvano.common.log.analytics.IAnalytics;
import com.galvano.common.log.utils.JoypleCommonLogger;

import java.lang.reflect.Constructor;
import java.util.Map;

public class TrackerFirebaseAnalytics implements IAnalytics {
    private static final String TAG = "[FirebaseAnalytics] ";
    private static final String FIREBASE_ANALYTICS_PATH = "com.galvano.common.log.analytics.firebase.FirebaseAnalyticsImpl";

    IFirebaseAnalytics mFirebaseAnalytics;

    /**
     * Reflective construction declares checked exceptions, and init turns any of them into a null
     * delegate.
     */
    private IFirebaseAnalytics getFirebaseAnalytics() throws Exception {
        Constructor<FirebaseAnalyticsImpl> loaderConstructor = FirebaseAnalyticsImpl.class.getConstructor();
        return loaderConstructor.newInstance();
    }

    @Override
    public void init(Context context) {
        try {
            mFirebaseAnalytics = getFirebaseAnalytics();
            mFirebaseAnalytics.init(context);
        } catch (Exception e) {
            // Clearing the field also covers the case where construction succeeded but init threw,
            // so logEvent never uses a half-initialized delegate.
            mFirebaseAnalytics = null;
            JoypleCommonLogger.e(TAG, "Not Found GalvanoCommonLogFirebase.jar!");
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {
        if (mFirebaseAnalytics == null) {
            JoypleCommonLogger.e(TAG, "Firebase Analytics init Failed!!");
            return;
        }

        mFirebaseAnalytics.logEvent(eventName, params);
    }
}
