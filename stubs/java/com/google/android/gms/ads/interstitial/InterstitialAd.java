// Stand-in for Google Mobile Ads (its served versions lack these classes): a full-screen ad the
// person may close at once (see FullScreenAd for how it loads and shows).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    InterstitialAd(String adUnitId, long unitNumber) {
        super(adUnitId, unitNumber);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        FullScreenAd.load(context, adUnitId, callback, n -> new InterstitialAd(adUnitId, n));
    }

    public void show(Activity activity) {
        present(activity);
    }

    @Override
    protected int viewSeconds() {
        return 0;
    }

    @Override
    protected String format() {
        return "Interstitial";
    }
}
