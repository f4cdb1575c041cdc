// Stand-in for Google Mobile Ads (its served versions lack these classes): receives a loaded ad or the reason it did not load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
