// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads, see MobileAds).
// Callbacks for the app to override; the SDK's own versions do nothing.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
