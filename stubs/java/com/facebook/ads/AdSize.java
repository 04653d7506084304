// Stand-in for com.facebook.ads.AdSize (audience-network-sdk, see AudienceNetworkAds).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
