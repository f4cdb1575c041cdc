// Stand-in for Google Mobile Ads (its served versions lack these classes): which adapter served an ad (the stand-in serves every ad itself).
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}
