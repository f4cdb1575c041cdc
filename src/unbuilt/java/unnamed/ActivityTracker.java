/*
 * Activity lifecycle callback that runs one of two behaviours, chosen by kind. Kind 0, from the
 * no-argument constructor, keeps a set of launch intents with weakly held keys, so the activity
 * opened from a notification logs messaging analytics once; the intent is dropped when that
 * activity finishes. Kind 1 wraps a LifecycleState. Starts and stops adjust its active-activity
 * count and app state. Resume and pause are forwarded to a listener registered under the
 * activity's local class name. Destroying the main activity shuts down the shared thread pools and
 * stops the billing service.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ActivityTracker
        implements Application.ActivityLifecycleCallbacks {

    /**
     * Every callback switches on this: 0 means the intent set, and any other value means
     * LifecycleState.
     */
    public final int kind;
    /**
     * Holds a Set<Intent> when kind is 0 and a LifecycleState otherwise; each callback casts it
     * according to kind.
     */
    public final Object state;

    public ActivityTracker() {
        super();
        this.kind = 0;
        // The set is backed by a WeakHashMap, so an intent is no longer held by the set once
        // nothing else references it.
        Set<Intent> set = Collections.newSetFromMap(new WeakHashMap());
        this.state = set;
    }

    public ActivityTracker(LifecycleState state) {
        super();
        this.kind = 1;
        this.state = state;
    }

    private final void onActivityCreatedInternal(Activity activity, Bundle savedInstanceState) {
    }

    private final void onActivityResumedInternal(Activity activity) {
    }

    private final void onActivityPausedInternal(Activity activity) {
    }

    private final void onActivityStartedInternal(Activity activity) {
    }

    private final void onActivityStoppedInternal(Activity activity) {
    }

    private final void onActivitySavedInternal(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle outState) {
        // Kind 0 handles analytics for the launching intent; other kinds only log the current
        // active count.
        int kind = this.kind;
        Object state = this.state;
        switch (kind) {
            case 0: {
                // Each notification intent is handled once; analytics data only when flagged in the payload.
                Intent intent;
                Bundle bundle;
                Bundle extras;
                // add returns false for an intent already in the set, so the same intent is not
                // processed twice. Processing also requires extras with a gcm.n.analytics_data
                // bundle whose google.c.a.e value is "1".
                if ((intent = activity.getIntent()) != null && ((Set<Intent>) (Set<?>) state).add(intent) && (extras = intent.getExtras()) != null &&
                        ((bundle = extras.getBundle("gcm.n.analytics_data")) == null ? false : "1".equals(bundle.getString("google.c.a.e")))) {


                    // bundle is always non-null here, because the condition above evaluates to
                    // false when the bundle is missing.
                    if (bundle != null) {
                        // Conversion tracking runs only when google.c.a.tc is "1". It then uses
                        // google.c.a.c_id as the campaign for both the _ln user property and the
                        // _cmp event.
                        if ("1".equals(bundle.getString("google.c.a.tc"))) {
                            AnalyticsService abt = FirebaseApp.getInstance().get(AnalyticsService.class);
                            if (Log.isLoggable("FirebaseMessaging", 3)) {
                                Log.d("FirebaseMessaging", "Received event with track-conversion=true. Setting user property and reengagement event");
                            }
                            if (abt != null) {
                                String string = bundle.getString("google.c.a.c_id");

                                // Assumes the analytics service returned by FirebaseApp is a
                                // FirebaseAnalyticsBridge, which exposes measurementSdk and
                                // logEvent.
                                FirebaseAnalyticsBridge hasFailedLastLog = (FirebaseAnalyticsBridge) abt;
                                // The _ln property is set only if AnalyticsOrigins allows both the
                                // fcm origin and that property. The _cmp event below is logged
                                // whether or not the property was set.
                                if (AnalyticsOrigins.isOriginAllowed("fcm") && AnalyticsOrigins.isUserPropertyAllowed("fcm", "_ln")) {
                                    hasFailedLastLog.measurementSdk.setUserProperty("fcm", "_ln", string);
                                }
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("source", "Firebase");
                                bundle2.putString("medium", "notification");
                                bundle2.putString("campaign", string);
                                hasFailedLastLog.logEvent("fcm", "_cmp", bundle2);

                            } else {
                                Log.w("FirebaseMessaging", "Unable to set user property for conversion tracking:  analytics library is missing");
                            }
                        } else {
                            if (Log.isLoggable("FirebaseMessaging", 3)) {
                                Log.d("FirebaseMessaging", "Received event with track-conversion=false. Do not set user property");
                            }
                        }
                    }
                    // The _no event is logged for every qualifying intent, whether tracking ran,
                    // was off, or found no analytics service.
                    AndroidUtils.logAnalyticsEvent(bundle, "_no");

                }

                break;
            }
            default: {

                // Creation does not change the count here; only the current activeCount is logged.
                JoypleLogger.a(LifecycleState.TAG + "onActivityCreated : " + ((LifecycleState) state).activeCount + " ( Android Name : " + activity.getLocalClassName() + ") ");

                break;
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        int kind = this.kind;
        Object state = this.state;
        switch (kind) {
            case 0: {
                break;
            }
            default: {


                // Listeners are looked up by local class name, so activities with the same class
                // name share one listener; if no entry exists, nothing is forwarded.
                LifecycleListener listener = (LifecycleListener) ((LifecycleState) state).listeners.get(activity.getLocalClassName());
                if (listener != null) {
                    listener.onActivityResumed(activity);
                }

                break;
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int kind = this.kind;
        Object localClassName = this.state;
        switch (kind) {
            case 0: {
                // Only a finishing activity removes its intent. While the activity lives, a later
                // create with the same intent is not processed again.
                if (activity.isFinishing()) {
                    ((Set<Intent>) (Set<?>) localClassName).remove(activity.getIntent());
                }

                break;
            }
            default: {


                LifecycleListener listener = (LifecycleListener) ((LifecycleState) localClassName).listeners.get(activity.getLocalClassName());
                if (listener != null) {
                    listener.onActivityPaused(activity);
                }

                break;
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.kind) {
            case 0: {
                break;
            }
            default: {
                // For nonzero kinds, state is always a LifecycleState.
                LifecycleState tracker = (LifecycleState) this.state;

                // A start of the main activity shortly after the marked time is not counted.
                if (tracker.ignoreNextStart && tracker.mainActivityName.equals(activity.getLocalClassName())) {
                    long nowMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());

                    JoypleLogger.a(LifecycleState.TAG + "onActivityStarted Time : " + nowMicros);

                    // nowMicros comes from milliseconds converted to microseconds and is compared
                    // directly with startTime. Example: startTime 1000000 and now 1015000 give
                    // 15000, which is at most 20000, so the start is skipped. The flag is cleared
                    // only on that path; a later start keeps it set.
                    if (nowMicros - tracker.startTime <= 20000L) {
                        tracker.ignoreNextStart = false;
                    } else {
                        // A late main-activity start counts like any other start and leaves
                        // ignoreNextStart set.
                        ++tracker.activeCount;
                        tracker.appState = 2;

                        JoypleLogger.a(LifecycleState.TAG + "onActivityStarted : " + tracker.activeCount + ", " + AdCallbackUtils.stateName(tracker.appState) + " ( Android Name : " + activity.getLocalClassName() + ") ");
                    }
                    break;
                }


                // Every start that is not skipped increments the count and sets appState to 2.
                ++tracker.activeCount;
                tracker.appState = 2;

                JoypleLogger.a(LifecycleState.TAG + "onActivityStarted : " + tracker.activeCount + ", " + AdCallbackUtils.stateName(tracker.appState) + " ( Android Name : " + activity.getLocalClassName() + ") ");

                break;
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.kind) {
            case 0: {
                break;
            }
            default: {
                LifecycleState tracker = (LifecycleState) this.state;

                // Each stop decrements the count, including a stop whose start was skipped above.
                // appState becomes 1 only when the count is exactly 0; for example, a count of 1
                // drops to 0 and the state turns to 1.
                tracker.activeCount -= 1;
                if (tracker.activeCount == 0) {
                    tracker.appState = 1;
                }

                JoypleLogger.a(LifecycleState.TAG + "onActivityStopped : " + tracker.activeCount + ", " + AdCallbackUtils.stateName(tracker.appState) + " ( Android Name : " + activity.getLocalClassName() + ") ");

                break;
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        int kind = this.kind;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (this.kind) {
            case 0: {
                break;
            }
            default: {

                StringBuilder builder = new StringBuilder();
                String tag = LifecycleState.TAG;
                JoypleLogger.b(StringBuilders.appendAll(tag, "onActivityDestroyed %s", builder), activity.getLocalClassName());

                Object state = this.state;
                // Shutdown happens only for the activity whose local class name equals
                // mainActivityName; other activities only log.
                if (((LifecycleState) state).mainActivityName.equals(activity.getLocalClassName())) {
                    JoypleLogger.b(AdCallbackUtils.concat(tag, "%s"), "onDestroy()");

                    // Main activity is gone: stop the shared thread pools and the billing service.
                    ThreadPools pools = ThreadManager.POOLS;
                    // Each pool present is stopped with shutdownNow, which attempts to interrupt
                    // running tasks and drops queued ones. The field is then set to null, so a
                    // second destroy skips that pool.
                    if ((ExecutorService) pools.defaultPool != null) {
                        JoypleLogger.a("JoypleThreadManager:Default shutdown");
                        ((ExecutorService) pools.defaultPool).shutdownNow();
                        pools.defaultPool = null;
                    }
                    if ((ExecutorService) pools.commonPool != null) {
                        JoypleLogger.a("JoypleThreadManager:Common shutdown");
                        ((ExecutorService) pools.commonPool).shutdownNow();
                        pools.commonPool = null;
                    }
                    if ((ExecutorService) pools.billingPool != null) {
                        JoypleLogger.a("JoypleThreadManager:Billing shutdown");
                        ((ExecutorService) pools.billingPool).shutdownNow();
                        pools.billingPool = null;
                    }
                    String billingTag = BillingManager.TAG;
                    // getAndSet(null) takes the service out of the shared reference atomically.
                    // Only one caller receives it and stops it; a later call gets null.
                    BillingService service = (BillingService) AsyncOperationGate.INSTANCE.serviceRef.getAndSet(null);
                    if (service != null) {
                        service.stopIabService();
                    }
                }

                break;
            }
        }
    }
}
