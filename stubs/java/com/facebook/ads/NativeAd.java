// Stand-in for com.facebook.ads.NativeAd (audience-network-sdk, see AudienceNetworkAds). A filled load
// gives a plain placeholder ad that NativeAdView.render draws.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        StandInFan.load("native ad", placementId,
                () -> {
                    if (listener != null) {
                        listener.onAdLoaded(this);
                    }
                },
                error -> {
                    if (listener != null) {
                        listener.onError(this, error);
                    }
                });
    }

    String getAdHeadline() {
        return "Test Ad";
    }

    String getAdCallToAction() {
        return "Install";
    }

    /** Rendering the ad into a view counts as its impression, once. */
    void logImpression() {
        if (!impressionLogged) {
            impressionLogged = true;
            StandInFan.post(() -> {
                if (listener != null) {
                    listener.onLoggingImpression(this);
                }
            });
        }
    }

    /** After destroy the ad gives no more callbacks. */
    @Override
    public void destroy() {
        listener = null;
    }
}
