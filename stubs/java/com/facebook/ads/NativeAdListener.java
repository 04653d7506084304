// Stand-in for com.facebook.ads.NativeAdListener (audience-network-sdk, see AudienceNetworkAds).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
