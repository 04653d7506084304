package com.belmevik.library.ad;

import android.content.Context;

import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * FAN interstitial used as the backfill after an AdMob interstitial failed. It shows the ad as
 * soon as it loads and ends with onAdEnd: false after dismissal, true when no ad came.
 */
public class FanInterstitialHelper {

    private static final String TAG = FanInterstitialHelper.class.getSimpleName();
    private Context context;
    private String adId;
    private AdCallBackListener adCallBackListener;
    private AdMobController.ADScreen adScreen;
    private InterstitialAd interstitialAd;

    public FanInterstitialHelper(Context context, String adId, AdCallBackListener adCallBackListener, AdMobController.ADScreen adScreen) {
        this.context = context;
        this.adId = adId;
        this.adCallBackListener = adCallBackListener;
        this.adScreen = adScreen;
    }

    /**
     * The argument only says why the backfill runs; the placement is the one given to the
     * constructor.
     */
    public void loadFanAd(String reason) {
        Logger.e(TAG, "loadFanAd " + reason);
        interstitialAd = new InterstitialAd(context, adId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                adCallBackListener.onAdShow();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                adCallBackListener.onAdEnd(adScreen, false);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e(TAG, "fan interstitial error " + adError.getErrorMessage());
                interstitialAd.destroy();
                adCallBackListener.onAdEnd(adScreen, true);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.d(TAG, "fan interstitial clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.d(TAG, "fan interstitial impression");
            }
        });
        interstitialAd.loadAd();
    }
}
