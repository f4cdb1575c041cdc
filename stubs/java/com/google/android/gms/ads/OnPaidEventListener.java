// Stand-in for Google Mobile Ads (its served versions lack these classes): told of each paid impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
