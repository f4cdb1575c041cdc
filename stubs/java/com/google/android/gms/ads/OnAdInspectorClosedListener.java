// Stand-in for Google Mobile Ads (its served versions lack these classes): told when the ad inspector closes (error null when it closed normally).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
