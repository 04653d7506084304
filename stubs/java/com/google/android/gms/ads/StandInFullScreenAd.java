// Stand-in for the Google Mobile Ads SDK (play-services-ads); no counterpart in the real SDK. It is
// the shared part of the stand-in InterstitialAd, AppOpenAd and RewardedAd: a shown ad reports shown,
// its paid impression, the reward if any, then dismissed, each posted on the main looper in turn.
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = StandInAds.newResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    protected void present(Activity activity, Runnable onReward) {
        if (shown) {
            // Like the SDK, a full-screen ad is shown once only.
            StandInAds.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(StandInAds.ERROR_CODE_INVALID_REQUEST, "The ad has already been shown."));
                }
            });
            return;
        }
        shown = true;
        Log.i(StandInAds.TAG, "Showing placeholder ad " + adUnitId + " over " + activity.getClass().getSimpleName());
        StandInAds.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        StandInAds.reportImpression(() -> onPaidEventListener);
        if (onReward != null) {
            StandInAds.post(onReward);
        }
        StandInAds.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
