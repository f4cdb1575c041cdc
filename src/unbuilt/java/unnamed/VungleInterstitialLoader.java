/*
 * Callback that waits for ad SDK initialization before loading an interstitial. On failure it logs
 * the error and forwards it to the adapter's load callback. On success it builds a
 * LoadableInterstitial from the stored context, placement id and options, stores it on the
 * adapter, makes the adapter its listener, applies the user id when one is given, and loads it
 * with the ad markup.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;

/** Load a Vungle interstitial ad. */
public final class VungleInterstitialLoader implements VungleAdListener {

  public final Context context;
  public final InterstitialAdHolder adapter;
  public final String placementId;
  public final AdOptions adConfig;
  public final String userId;
  public final String adMarkup;

  public VungleInterstitialLoader(
          InterstitialAdHolder adapter,
          Context context,
          String placementId,
          AdOptions adConfig,
          String userId,
          String adMarkup) {
    this.adapter = adapter;
    this.context = context;
    this.placementId = placementId;
    this.adConfig = adConfig;
    this.userId = userId;
    this.adMarkup = adMarkup;

  }

  @Override
  public final void onInitializeError(AdError adError) {
    Log.w(VungleMediationAdapter.TAG, adError.toString());
    adapter.loadCallback.onFailure(adError);
  }

  /** Creates and loads the interstitial ad. */
  @Override
  public final void onInitializeSuccess() {

    // create ad
    adapter.interstitialAd = new LoadableInterstitial(
      context, placementId, adConfig);
    adapter.interstitialAd.setAdListener(adapter);
    // A null or empty user id is not set on the ad.
    if(!TextUtils.isEmpty(userId)) {
      adapter.interstitialAd.setUserId(userId);
    }

    adapter.interstitialAd.load(adMarkup);

  }

}
