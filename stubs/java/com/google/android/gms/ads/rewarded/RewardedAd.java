// Stand-in for Google Mobile Ads (its served versions lack these classes): a full-screen ad that
// grants its reward once the person has watched it for VIEW_SECONDS (see FullScreenAd for how it
// loads and shows). The reward is 1 to 10 "Reward" by the unit's number, as a unit's settings
// would give it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static final int VIEW_SECONDS = 3;

    private OnUserEarnedRewardListener rewardListener;

    RewardedAd(String adUnitId, long unitNumber) {
        super(adUnitId, unitNumber);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        FullScreenAd.load(context, adUnitId, callback, n -> new RewardedAd(adUnitId, n));
    }

    public RewardItem getRewardItem() {
        return new RewardItem("Reward", (int) (1 + getUnitNumber() % 10));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        present(activity);
    }

    @Override
    protected int viewSeconds() {
        return VIEW_SECONDS;
    }

    @Override
    protected String format() {
        return "Rewarded";
    }

    @Override
    protected void earned() {
        if (rewardListener != null) rewardListener.onUserEarnedReward(getRewardItem());
    }
}
