/*
 * Bridges a Facebook AdView into the mediation banner API. onAdLoaded reports success to the load
 * callback and keeps the banner callback it returns, and later click and impression events go
 * through that callback. onError converts the Facebook error and reports failure to the same load
 * callback.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public final class FacebookBannerAd implements MediationBannerAd, AdListener {
    public final MediationAdLoadCallback loadCallback;
    /**
     * Null until onAdLoaded; click and impression events that arrive before then are dropped.
     */
    public MediationBannerAdCallback bannerCallback;
    public AdView adView;
    public FrameLayout container;

    public FacebookBannerAd(
            MediationBannerAdConfiguration config,
            MediationAdLoadCallback loadCallback,
            AdViewFactory ignored) {
        this.loadCallback = loadCallback;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (bannerCallback != null) {
            // A click is reported as a click, then an open, then leaving the application, in that
            // order.
            bannerCallback.reportAdClicked();
            bannerCallback.onAdOpened();
            bannerCallback.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.bannerCallback = (MediationBannerAdCallback) loadCallback.onSuccess(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        com.google.android.gms.ads.AdError error = FacebookMediationAdapter.getAdError(adError);
        // The converted error's message is logged as a warning before the failure is reported.
        Log.w(FacebookMediationAdapter.TAG, error.getMessage());
        loadCallback.onFailure(error);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (bannerCallback != null) {
            bannerCallback.reportAdImpression();
        }
    }
}
