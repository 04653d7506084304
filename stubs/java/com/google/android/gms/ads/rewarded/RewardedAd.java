// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (play-services-ads). Showing it reports
// shown, the paid impression, the earned reward, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.StandInFullScreenAd;

public class RewardedAd extends StandInFullScreenAd {
    // The reward an ad unit gives is set in the AdMob console; the placeholder unit gives one.
    private final RewardItem rewardItem = new RewardItem(1, "Reward");

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        StandInAds.load("rewarded", adUnitId, adRequest,
                () -> callback.onAdLoaded(new RewardedAd(adUnitId)),
                callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, () -> listener.onUserEarnedReward(rewardItem));
    }
}
