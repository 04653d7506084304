// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (play-services-ads). Keeps the 5-argument
// load with an orientation that the code calls (deprecated in the real SDK since 21.5.0).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.StandInFullScreenAd;

/**
 * Loads via StandInAds; orientation just alters the log text, and any non-portrait value counts as
 * landscape, which the SDK gives its own constant.
 */
public class AppOpenAd extends StandInFullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            AppOpenAdLoadCallback callback) {
        String format = orientation == APP_OPEN_AD_ORIENTATION_PORTRAIT ? "app open (portrait)" : "app open (landscape)";
        StandInAds.load(format, adUnitId, adRequest,
                () -> callback.onAdLoaded(new AppOpenAd(adUnitId)),
                callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        present(activity, null);
    }

    public static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
