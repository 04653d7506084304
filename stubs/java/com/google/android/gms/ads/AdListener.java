// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads, see MobileAds). Callbacks for
// the app to override; the SDK's own versions do nothing.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
