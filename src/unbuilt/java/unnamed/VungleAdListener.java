/*
 * Callback contract for one ad's lifecycle: loading or failing to load, start, impression, click,
 * leaving the application, failing to play, and end. Each method receives the ad concerned, and
 * the two failure methods also receive an AdError.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface VungleAdListener {

    void onAdClicked(@NotNull com.vungle.ads.a ad);

    void onAdEnd(@NotNull com.vungle.ads.a ad);

    void onAdFailedToLoad(@NotNull com.vungle.ads.a ad, @NotNull AdError error);

    void onAdFailedToPlay(@NotNull com.vungle.ads.a ad, @NotNull AdError error);

    void onAdImpression(@NotNull com.vungle.ads.a ad);

    void onAdLeftApplication(@NotNull com.vungle.ads.a ad);

    void onAdLoaded(@NotNull com.vungle.ads.a ad);

    void onAdStart(@NotNull com.vungle.ads.a ad);
}
