/*
 * Vungle load step for a banner mediation adapter. It holds the request parameters and writes the
 * container layout and ad view into the parent VungleBannerAdapter. createAndLoadBanner sizes a
 * RelativeLayout container, creates the view with the parent as its listener and applies an
 * optional watermark. It then centers the view in the container and starts loading the markup.
 * Load failures are logged and passed to the parent's load callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;

public final class VungleBannerAd implements VungleAdListener {

    public final VungleBannerAdapter parentAdapter;

    public final Context context;

    public final String placementId;

    public final AdSize adSize;

    public final AdSizeConfig adConfig;

    public final String adMarkup;

    public final String watermark;

    public VungleBannerAd(VungleBannerAdapter vungleBannerAdapter, Context context, String placementId, AdSize adSize, AdSizeConfig adSizeConfig, String adMarkup, String watermark) {
        this.parentAdapter = vungleBannerAdapter;
        this.context = context;
        this.placementId = placementId;
        this.adSize = adSize;
        this.adConfig = adSizeConfig;
        this.adMarkup = adMarkup;
        this.watermark = watermark;
    }

    @Override
    public final void onAdFailedToLoad(AdError adError) {
        String tag = VungleMediationAdapter.TAG;
        Log.w(tag, adError.toString());
        this.parentAdapter.loadCallback.onFailure(adError);
    }

    @Override
    public final void createAndLoadBanner() {
        this.parentAdapter.adLayout = new RelativeLayout(this.context);
        int heightInPixels = this.adSize.getHeightInPixels(this.context);
        // A non-positive pixel height from the AdSize falls back to the adConfig height times the
        // display density, rounded; for example, 50 at density 2.0 gives 100 pixels.
        if (heightInPixels <= 0) {
            heightInPixels = Math.round(this.adConfig.getHeight() * this.context.getResources().getDisplayMetrics().density);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.adSize.getWidthInPixels(this.context), heightInPixels);
        this.parentAdapter.adLayout.setLayoutParams(layoutParams);
        // fails fast when the adapter has no ad factory
        this.parentAdapter.adFactory.getClass();
        // The parent, not this object, receives the view's ad events. Its bannerView must be set
        // here before the watermark, layout and load steps below read it.
        this.parentAdapter.bannerView = new com.vungle.ads.c(this.context, this.placementId, this.adConfig);
        this.parentAdapter.bannerView.setAdListener(this.parentAdapter);
        if (!TextUtils.isEmpty(this.watermark)) {
            this.parentAdapter.bannerView.getAdConfig().setWatermark(this.watermark);
        }
        // -2 is WRAP_CONTENT. Rules 14 and 15 with -1 (true) are CENTER_HORIZONTAL and
        // CENTER_VERTICAL, which center the view inside the container.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(14, -1);
        layoutParams2.addRule(15, -1);
        this.parentAdapter.adLayout.addView(this.parentAdapter.bannerView, layoutParams2);
        this.parentAdapter.bannerView.load(this.adMarkup);
    }
}
