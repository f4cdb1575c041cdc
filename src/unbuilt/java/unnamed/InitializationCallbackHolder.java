/*
 * Holds one Google Mobile Ads InitializationCompleteCallback, set at construction and never
 * replaced.
 */
package unnamed;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

public final class InitializationCallbackHolder {
    public final InitializationCompleteCallback callback;

    public InitializationCallbackHolder(InitializationCompleteCallback callback) {
        this.callback = callback;
    }
}
