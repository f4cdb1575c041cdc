/*
 * Keeps two collections read from a server settings string: event names to drop entirely, and
 * per-event deprecated parameter names. parseServerConfiguration fills them from the JSON in the
 * app settings. filterDeprecatedEvents removes events from a list in place when isEnabled is set
 * and the event's d value is in the drop set. Both methods return at once when CrashShield lists
 * them as disabled, and they hand other throwables to CrashShield.handleThrowable instead of
 * throwing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeprecatedParamFilter {

    public static final ArrayList deprecatedParamConfigs = new ArrayList();

    public static boolean isEnabled;

    public static final HashSet deprecatedEvents = new HashSet();

    public static final DeprecatedParamFilter INSTANCE = new DeprecatedParamFilter();

    public static final void filterDeprecatedEvents(List<com.facebook.appevents.e> appEvents) {
        if (CrashShield.disabledObjects.contains(DeprecatedParamFilter.class)) {
            return;
        }
        try {
            // A null list throws here, and the catch below handles it.
            appEvents.getClass();
            if (isEnabled) {
                // Removing through the iterator avoids ConcurrentModificationException while the
                // list is being walked.
                Iterator<com.facebook.appevents.e> it = appEvents.iterator();
                while (it.hasNext()) {
                    if (deprecatedEvents.contains(((com.facebook.appevents.e) it.next()).d)) {
                        it.remove();
                    }
                }
            }
        } catch (Throwable th) {
            CrashShield.handleThrowable(DeprecatedParamFilter.class, th);
        }
    }

    /**
     * synchronized, so two parses never clear and refill deprecatedParamConfigs at the same time.
     */
    public final synchronized void parseServerConfiguration() {
        if (CrashShield.disabledObjects.contains(this)) {
            return;
        }
        try {
            com.facebook.internal.a0 settingsManager = com.facebook.internal.a0.a;
            com.facebook.internal.x appSettings = com.facebook.internal.a0.f(com.facebook.u.b(), false);
            if (appSettings == null) {
                return;
            }
            String str = appSettings.l;
            if (str != null && str.length() > 0) {
                JSONObject configJson = new JSONObject(str);
                // Only the parameter list is cleared; names already in deprecatedEvents stay
                // across parses.
                deprecatedParamConfigs.clear();
                Iterator<String> it = configJson.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    JSONObject eventConfig = configJson.getJSONObject(next);
                    if (eventConfig != null) {
                        // Example:
                        // {'evA':{'is_deprecated_event':true},'evB':{'deprecated_param':['p1']}}
                        // adds evA to deprecatedEvents, and adds a TextItemList with text evB and
                        // items built from ['p1'].
                        if (eventConfig.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(next);
                        } else {
                            JSONArray optJSONArray = eventConfig.optJSONArray("deprecated_param");
                            next.getClass();
                            TextItemList analyticsParameter = new TextItemList();
                            analyticsParameter.text = next;
                            // Without a deprecated_param array, the entry keeps this empty item
                            // list.
                            analyticsParameter.items = new ArrayList();
                            if (optJSONArray != null) {
                                analyticsParameter.items = com.facebook.internal.l0.g(optJSONArray);
                            }
                            deprecatedParamConfigs.add(analyticsParameter);
                        }
                    }
                }
            }
        } catch (Exception unused) {
        } catch (Throwable th) {
            CrashShield.handleThrowable(this, th);
        }
    }
}
