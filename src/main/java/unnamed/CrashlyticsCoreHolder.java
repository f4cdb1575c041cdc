/*
 * Holds one CrashlyticsCore reference in a final field that is fixed at construction.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class CrashlyticsCoreHolder {
    public final CrashlyticsCore crashlytics;

    public CrashlyticsCoreHolder(CrashlyticsCore core) {
        crashlytics = core;
    }
}
