/*
 * Runs one of three Vungle ad-loading flows, chosen by taskType, and routes load errors to the
 * matching callback. Type 0 creates a VungleAdView for an interstitial adapter. Type 1 builds a
 * RelativeLayout sized from an AdSize and adds an ad view to it. Any other value loads a
 * VungleAdView into a VungleAdWrapper. The owner, size and listener objects must match the types
 * each branch casts them to, or start and handleError throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.vungle.mediation.VungleInterstitialAdapter;

public final class VungleAdTask implements VungleAdListener {

    public final AdTaskOwner adapter;
    public final Context context;
    public final String placementId;
    /**
     * Holds an AdSize for type 1 and an AdConfig for the other types.
     */
    public final Object adSize;
    /**
     * Its meaning depends on taskType: an AdSizeConfig for type 1, a MediationInterstitialListener
     * read by handleError for type 0, and a String passed to load for any other type.
     */
    public final Object listener;
    public final int taskType;

    /**
     * Fixes taskType at 1 and stores the AdSize and AdSizeConfig that the type-1 branch of start
     * casts back.
     */
    public VungleAdTask(VungleInterstitialAdapter adapter, Context context, AdSize adSize, AdSizeConfig listener, String placementId) {
        this.taskType = 1;
        this.adapter = adapter;
        this.context = context;
        this.adSize = adSize;
        this.listener = listener;
        this.placementId = placementId;
    }

    @Override // VungleAdListener
    public final void handleError(AdError adError) {
        int i = this.taskType;
        AdTaskOwner obj = this.adapter;
        switch (i) {
            // Type 0 notifies the listener field first and logs afterwards; the other branches log
            // first.
            case 0:
                ((MediationInterstitialListener) this.listener).onAdFailedToLoad((VungleInterstitialAdapter) obj, adError);
                Log.w(VungleMediationAdapter.TAG, adError.toString());
                return;
            case 1:
                Log.w(VungleMediationAdapter.TAG, adError.toString());
                VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) obj;
                // When the listener obtained from the adapter is null, the error is only logged.
                if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
                    VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdFailedToLoad(vungleInterstitialAdapter, adError);
                    return;
                }
                return;
            default:
                Log.w(VungleMediationAdapter.TAG, adError.toString());
                ((VungleAdWrapper) obj).failureListener.onFailure(adError);
                return;
        }
    }

    @Override // VungleAdListener
    public final void start() {
        int i = this.taskType;
        Object listener = this.listener;
        Object adSize = this.adSize;
        String placementId = this.placementId;
        Context context = this.context;
        AdTaskOwner adapter = this.adapter;
        switch (i) {
            case 0:
                VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) adapter;
                VungleInterstitialAdapter.n(vungleInterstitialAdapter, new VungleAdView(context, placementId, (AdConfig) adSize));
                VungleInterstitialAdapter.i(vungleInterstitialAdapter).setAdListener(new AdListenerImpl(vungleInterstitialAdapter, 1));
                VungleInterstitialAdapter.i(vungleInterstitialAdapter).load(null);
                return;
            case 1:
                AdSizeConfig lf = (AdSizeConfig) listener;
                VungleInterstitialAdapter vungleInterstitialAdapter2 = (VungleInterstitialAdapter) adapter;
                VungleInterstitialAdapter.m(vungleInterstitialAdapter2, new RelativeLayout(context));
                AdSize adSize2 = (AdSize) adSize;
                // When the AdSize reports no positive pixel height, the height is recomputed from
                // the AdSizeConfig height multiplied by the screen density and then rounded. For
                // example, a height of 50 at density 2.75 gives 137.5, which rounds to 138.
                int heightInPixels = adSize2.getHeightInPixels(context);
                if (heightInPixels <= 0) {
                    heightInPixels = Math.round(lf.getHeight() * context.getResources().getDisplayMetrics().density);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adSize2.getWidthInPixels(context), heightInPixels);
                VungleInterstitialAdapter.h(vungleInterstitialAdapter2).setLayoutParams(layoutParams);
                VungleInterstitialAdapter.l(vungleInterstitialAdapter2, new com.vungle.ads.c(context, placementId, lf));
                VungleInterstitialAdapter.g(vungleInterstitialAdapter2).setAdListener(new AdListenerImpl(vungleInterstitialAdapter2, 0));
                // -2 is WRAP_CONTENT, and rules 14 and 15 with -1 (TRUE) are CENTER_HORIZONTAL and
                // CENTER_VERTICAL, so the ad keeps its own size and is centred in the container.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams2.addRule(14, -1);
                layoutParams2.addRule(15, -1);
                VungleInterstitialAdapter.h(vungleInterstitialAdapter2).addView(VungleInterstitialAdapter.g(vungleInterstitialAdapter2), layoutParams2);
                VungleInterstitialAdapter.g(vungleInterstitialAdapter2).load(null);
                return;
            default:
                VungleAdWrapper vungleAdWrapper = (VungleAdWrapper) adapter;
                AdDelegate adDelegate = vungleAdWrapper.adDelegate;
                AdConfig adConfig = (AdConfig) adSize;
                // These getClass calls are null checks: a null delegate, context or placement id
                // throws here, before any view is created.
                adDelegate.getClass();
                context.getClass();
                placementId.getClass();
                VungleAdView vng = new VungleAdView(context, placementId, adConfig);
                vungleAdWrapper.adView = vng;
                // The wrapper registers itself as the view's listener. The listener field, a
                // String for this type, is then passed to load.
                vungleAdWrapper.adView.setAdListener(vungleAdWrapper);
                vungleAdWrapper.adView.load((String) listener);
                return;
        }
    }

    public VungleAdTask(AdTaskOwner adapter, Context context, String placementId, AdConfig adConfig, Object listener, int taskType) {
        this.taskType = taskType;
        this.adapter = adapter;
        this.context = context;
        this.placementId = placementId;
        this.adSize = adConfig;
        this.listener = listener;
    }
}
