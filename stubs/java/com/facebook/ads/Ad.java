// Stand-in for com.facebook.ads.Ad (audience-network-sdk, see AudienceNetworkAds).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
