// Stand-in for Google Mobile Ads (its served versions lack these classes): SDK start, app volume
// and the ad inspector (an AdActivity page listing the SDK's state and the units shown so far).
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class MobileAds {
    static boolean initialized;
    static float appVolume = 1f;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setAppVolume(float volume) {
        if (volume < 0f || volume > 1f) throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        appVolume = volume;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        AdActivity.inspectorListener = listener;
        context.startActivity(new Intent(context, AdActivity.class).putExtra(AdActivity.INSPECTOR, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
