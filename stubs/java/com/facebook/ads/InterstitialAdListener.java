// Stand-in for com.facebook.ads.InterstitialAdListener (audience-network-sdk, see AudienceNetworkAds).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
