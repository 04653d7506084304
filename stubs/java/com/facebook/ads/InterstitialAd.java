// Stand-in for com.facebook.ads.InterstitialAd (audience-network-sdk, see AudienceNetworkAds). Showing a
// loaded ad reports displayed, the impression, then dismissed, each posted in turn.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        StandInFan.load("interstitial", placementId,
                () -> {
                    loaded = true;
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

    /** Returns false when there is no loaded ad to show; an ad shows once. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Log.i(StandInFan.TAG, "Showing placeholder interstitial " + placementId);
        StandInFan.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
        StandInFan.post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        });
        StandInFan.post(() -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    /** After destroy the ad gives no more callbacks. */
    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
