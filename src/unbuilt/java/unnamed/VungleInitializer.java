/*
 * Single shared entry point that starts the Vungle ads SDK at most once at a time. Callers
 * arriving while start-up runs are queued, and the SDK's success or error callback notifies every
 * queued listener, empties the queue and allows a new attempt.
 */
package unnamed;

import android.content.Context;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.vungle.ads.VungleAds;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VungleInitializer implements SdkInitCallback {
    public static final VungleInitializer INSTANCE = new VungleInitializer();

    /**
     * Set by the first caller that starts start-up and cleared by either callback.
     */
    public final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Listeners waiting for the current attempt, including the one that started it.
     */
    public final ArrayList pendingRequests = new ArrayList();

    public VungleInitializer() {
        VungleAds.setIntegrationName(VungleAds.WrapperFramework.admob, "7.4.3.0".replace('.', '_'));
    }

    public static void setCoppaStatus(int status) {
        // 0 sets COPPA to false and 1 sets it to true; any other value leaves the privacy setting
        // unchanged.
        if (status != 0) {
            if (status != 1) {
                return;
            }
            VunglePrivacy.setCOPPAStatus(true);
            return;
        }
        VunglePrivacy.setCOPPAStatus(false);
    }

    public final void initialize(String appID, Context context, VungleAdListener listener) {
        VungleAds.Companion companion = VungleAds.Companion;
        // Already initialized means immediate success with no queuing.
        if (companion.isInitialized()) {
            listener.onInitSuccess();
        } else if (this.initStarted.getAndSet(true)) {
            this.pendingRequests.add(listener);
        } else {
            // The child-directed tag from the ads request configuration is applied before init
            // starts.
            setCoppaStatus(MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
            companion.init(context, appID, this);
            this.pendingRequests.add(listener);
        }
    }

    @Override
    public final void onError(VungleSdkError vungleError) {
        AdError adError = VungleMediationAdapter.getAdError(vungleError);

        for (Object listener : this.pendingRequests) {
            ((VungleAdListener) listener).onInitError(adError);
        }

        // Clearing the list and resetting the flag means a later initialize call starts a fresh
        // attempt after an error.
        this.pendingRequests.clear();
        this.initStarted.set(false);
    }

    @Override
    public final void onSuccess() {
        for (Object listener : this.pendingRequests) {
            ((VungleAdListener) listener).onInitSuccess();
        }

        this.pendingRequests.clear();
        this.initStarted.set(false);
    }
}
