/*
 * Abstract base extending zzb, built with a null constructor argument and implementing
 * AgeSignalsBinder; DEFAULT_VALUE is fixed at 0.
 */
package unnamed;

import com.google.android.gms.internal.playcore_age_signals.zzb;

public abstract class AgeSignalsResponseBase extends zzb implements AgeSignalsBinder {
    public static final int DEFAULT_VALUE;

    protected AgeSignalsResponseBase() {
        super(null);
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
