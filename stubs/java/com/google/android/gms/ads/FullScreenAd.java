// Stand-in for Google Mobile Ads (its served versions lack these classes): what interstitial and
// rewarded ads share. No network: an ad unit id of the published form ca-app-pub-<digits>/<digits>
// loads, any other fails as an invalid request; the ad shows in AdActivity, and its paid value is
// worked out from the unit's number.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FullScreenAd {
    private static final Pattern UNIT = Pattern.compile("ca-app-pub-(\\d+)/(\\d+)");

    final String adUnitId;
    final long unitNumber;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    boolean immersive;

    protected FullScreenAd(String adUnitId, long unitNumber) {
        this.adUnitId = adUnitId;
        this.unitNumber = unitNumber;
    }

    /** Answers on the main thread, as the SDK does. */
    protected static <T> void load(Context context, String adUnitId, AdLoadCallback<T> callback, Function<Long, T> make) {
        Matcher m = UNIT.matcher(adUnitId == null ? "" : adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (m.matches()) {
                callback.onAdLoaded(make.apply(Long.parseLong(m.group(2))));
            } else {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: malformed ad unit ID " + adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setImmersiveMode(boolean immersive) {
        this.immersive = immersive;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    /** Between 0.001 and 0.05 USD a view, by the unit's number. */
    AdValue paidValue() {
        return new AdValue(AdValue.PRECISION_ESTIMATED, "USD", 1000L * (1 + unitNumber % 50));
    }

    /** Seconds the person must watch before a reward; 0 for an ad without one. */
    protected abstract int viewSeconds();

    protected abstract String format();

    protected void earned() {
    }

    protected long getUnitNumber() {
        return unitNumber;
    }

    protected void present(Activity activity) {
        activity.startActivity(new Intent(activity, AdActivity.class)
                .putExtra(AdActivity.AD, AdActivity.register(this)));
    }
}
