/*
 * Tracks whether the app is in the foreground by counting started minus stopped activities through
 * one Application.ActivityLifecycleCallbacks registration, and passes resume and pause events to
 * listeners registered per activity class name. init must be called from the first activity: it
 * registers the callbacks, counts that activity as already running and remembers its class name.
 * Destroying that class later shuts down the thread manager and the billing service. Before init,
 * isForeground reports false and no callbacks arrive.
 */
package com.galvano.platform.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class JoypleLifeCycleManager {

    private final static String TAG = JoypleUtil.GetClassTagName(JoypleLifeCycleManager.class);
    private String mFristActivityName;
    private boolean mFristStart;
    /**
     * Microseconds since the epoch (milliseconds times 1000); onActivityStarted compares it with
     * the first start.
     */
    private long mFirstTime;
    /**
     * Started minus stopped activities; init seeds it with 1 for the calling activity.
     */
    private int mRunning;
    private AppStatus mAppStatus;
    private final AtomicBoolean REGISTER_ACTIVITY_LIFECYCLED = new AtomicBoolean(false);
    /**
     * Keyed by getLocalClassName, so a second registration for the same class replaces the first
     * and all instances of that class share one listener; nothing here removes entries.
     */
    private final HashMap<String, ActivityLifeCycleListener> mActivityLifeCycleListeners = new HashMap<>();

    public interface ActivityLifeCycleListener {
        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);
    }

    public enum AppStatus {
        BACKGROUND,
        FOREGROUND
    }

    public static JoypleLifeCycleManager getInstance() {
        return JoypleLifeCycleManagerHolder.instance;
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class loading guarantees a single instance.
     */
    private static final class JoypleLifeCycleManagerHolder {
        public static JoypleLifeCycleManager instance = new JoypleLifeCycleManager();
    }

    public void addActivityLifeCycleListener(Activity activity, ActivityLifeCycleListener listener) {
        mActivityLifeCycleListeners.put(activity.getLocalClassName(), listener);
    }

    public void init(Activity activity) {
        // compareAndSet lets only the first call register the callbacks and set the fields; later
        // calls from any activity change nothing.
        if (REGISTER_ACTIVITY_LIFECYCLED.compareAndSet(false, true)) {
            activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
            mFristActivityName = activity.getLocalClassName();
            mFristStart = true;
            // Set to 1 because the calling activity is counted here, before its own
            // onActivityStarted reaches the callbacks.
            mRunning = 1;
            mAppStatus = AppStatus.FOREGROUND;
            mFirstTime = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
            JoypleLogger.d(TAG + "Create Time : " + mFirstTime);
        }
    }

    public boolean isForeground() {
        if (mAppStatus == null)
            return false;
        return mAppStatus != AppStatus.BACKGROUND;
    }

    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            JoypleLogger.d(TAG + "onActivityCreated : "
                    + mRunning + " ( Android Name : " + activity.getLocalClassName() + ") ");
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (mFristStart && (mFristActivityName.equals(activity.getLocalClassName()))) {
                long time = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
                JoypleLogger.d(TAG + "onActivityStarted Time : " + time);
                // Both times are microseconds, so 20000 means 20 ms. Init at 5,000,000 µs and
                // start at 5,015,000 µs gives 15,000, so the start is skipped; a start 25 ms later
                // is counted, making mRunning 2 while mFristStart stays true.
                if (time - mFirstTime <= 20000) {
                    // the first activity's start right after init() is already counted there
                    mFristStart = false;
                    return;
                }
            }
            mRunning++;
            mAppStatus = AppStatus.FOREGROUND;
            JoypleLogger.d(TAG + "onActivityStarted : "
                    + mRunning + ", " + mAppStatus + " ( Android Name : " + activity.getLocalClassName() + ") ");
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Looked up by class name on every event; with no entry nothing is passed on.
            ActivityLifeCycleListener listener = mActivityLifeCycleListeners.get(activity.getLocalClassName());
            if (listener != null) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            ActivityLifeCycleListener listener = mActivityLifeCycleListeners.get(activity.getLocalClassName());
            if (listener != null) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // Each stop lowers the count, and at 0 no activity is started, so the app is marked
            // BACKGROUND until the next start sets FOREGROUND.
            mRunning--;
            if (mRunning == 0) {
                mAppStatus = AppStatus.BACKGROUND;
            }
            JoypleLogger.d(TAG + "onActivityStopped : "
                    + mRunning + ", " + mAppStatus + " ( Android Name : " + activity.getLocalClassName() + ") ");
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            JoypleLogger.d(TAG + "onActivityDestroyed %s", activity.getLocalClassName());
            // Matches by class name, so destroying any instance of the first activity's class,
            // including recreation on a configuration change, stops the thread manager and the
            // billing service.
            if (mFristActivityName.equals(activity.getLocalClassName())) {
                JoypleLogger.d(TAG + "%s", "onDestroy()");
                JoypleThreadManager.GetInstance().shutdown();
                JoypleBillingService.GetInstance().stopService();
            }
        }
    };
}
