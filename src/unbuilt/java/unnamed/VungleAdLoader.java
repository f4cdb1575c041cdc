/*
 * Loads a native ad for an owning holder: startLoad builds and configures the NativeAd and media
 * view on the owner, then loads it with the owner's ad markup, while onAdLoadFailed logs the error
 * and passes it to the owner's load callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.NativeAd;

public final class VungleAdLoader implements VungleAdListener {

    public final VungleNativeAdHolder owner;

    public final Context context;

    public final String placementId;

    public final int adOptionsPosition;

    public final String watermark;

    public VungleAdLoader(VungleNativeAdHolder owner, Context context, String placementId, int adOptionsPosition, String watermark) {
        this.owner = owner;
        this.context = context;
        this.placementId = placementId;
        this.adOptionsPosition = adOptionsPosition;
        this.watermark = watermark;
    }

    @Override
    public final void onAdLoadFailed(AdError adError) {
        Log.d(VungleMediationAdapter.TAG, adError.toString());
        this.owner.loadCallback.onFailure(adError);
    }

    /**
     * All configuration is applied before load, and the owner is set as the ad listener so that it
     * receives the ad's events.
     */
    @Override
    public final void startLoad() {
        VungleNativeAdHolder holder = this.owner;
        Context context = this.context;
        String placementId = this.placementId;
        holder.nativeAd = new NativeAd(context, placementId);
        holder.nativeAd.setAdOptionsPosition(this.adOptionsPosition);
        holder.nativeAd.setAdListener(this.owner);
        this.owner.mediaView = new AdMediaView(this.context);
        String watermark = this.watermark;
        // TextUtils.isEmpty is true for null or empty text, so a watermark is set only when one
        // was given.
        if (!TextUtils.isEmpty(watermark)) {
            this.owner.nativeAd.getAdConfig().setWatermark(watermark);
        }
        this.owner.nativeAd.load(this.owner.adMarkup);
    }
}
