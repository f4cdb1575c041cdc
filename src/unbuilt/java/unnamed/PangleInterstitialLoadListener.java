/*
 * Receives the Pangle interstitial load result and forwards it to the adapter in holder.target:
 * success stores the ad-event callback from the mediation load callback plus the loaded ad, and
 * failure is logged and reported.
 */
package unnamed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

public final class PangleInterstitialLoadListener implements PAGInterstitialAdLoadListener {
    public final AdLoadHolder holder;

    public PangleInterstitialLoadListener(AdLoadHolder adLoadHolder) {
        this.holder = adLoadHolder;
    }

    @Override
    public final void onAdLoaded(PAGInterstitialAd pAGInterstitialAd) {
        // holder.target must hold a PangleInterstitialAdapter, or this cast throws
        // ClassCastException.
        PangleInterstitialAdapter adapter = (PangleInterstitialAdapter) this.holder.target;
        adapter.interstitialAdCallback = (MediationInterstitialAdCallback) adapter.loadCallback.onSuccess(adapter);
        adapter.interstitialAd = pAGInterstitialAd;
    }

    @Override
    public final void onError(int i, String str) {
        // The Pangle error code and message become one AdError that is logged as a warning under
        // PangleMediationAdapter.TAG and then passed to the load failure callback.
        AdError r = PangleErrors.createSdkError(i, str);
        Log.w(PangleMediationAdapter.TAG, r.toString());
        ((PangleInterstitialAdapter) this.holder.target).loadCallback.onFailure(r);
    }
}
