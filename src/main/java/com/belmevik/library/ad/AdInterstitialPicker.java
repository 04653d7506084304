package com.belmevik.library.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belmevik.library.R;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;

/**
 * Runs the interstitial of a screen: AdMob through AdmobIntersitialLaunch, and after an AdMob
 * failure a FAN interstitial when the remote switch allows FAN. The listener always gets
 * onAdEndProgress and then onAdEnd(screen, isAdFailed), with or without an ad.
 */
public class AdInterstitialPicker implements AdCallBackListener {

    private static final String TAG = AdInterstitialPicker.class.getSimpleName();
    private AdCallBackListener adCallBackListener;
    private int id;
    private Context context;
    private AdMobController.ADScreen adScreen;
    private boolean isBackFillTried = false;

    public AdInterstitialPicker(AdCallBackListener adCallBackListener, int id, Context context, AdMobController.ADScreen adScreen) {
        this.adCallBackListener = adCallBackListener;
        this.id = id;
        this.context = context;
        this.adScreen = adScreen;
        // Callers show their progress right after this constructor returns, so the ad flow starts
        // on the next main-loop turn and cannot report before that.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String adId = AdMobController.getAdID(AdInterstitialPicker.this.adScreen, AdInterstitialPicker.this.context);
                new AdmobIntersitialLaunch(AdInterstitialPicker.this.context, AdInterstitialPicker.this).startInterstitialAd(adId);
            }
        });
    }

    @Override
    public void onAdProgressStart(int type) {
        adCallBackListener.onAdProgressStart(id);
    }

    @Override
    public void onAdEndProgress(int type) {
        adCallBackListener.onAdEndProgress(id);
    }

    @Override
    public void onAdShow() {
        adCallBackListener.onAdShow();
    }

    /**
     * AdmobIntersitialLaunch reports its own fixed screen; the caller gets the screen it asked for.
     */
    @Override
    public void onAdEnd(AdMobController.ADScreen screen, boolean isAdFailed) {
        if (isAdFailed && !isBackFillTried) {
            isBackFillTried = true;
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            // Same rule as the other FAN backfills: FAN only when the ad switch is off.
            if (!firebaseConfiguarationHelper.isShowAd()) {
                Logger.e(TAG, "admob interstitial failed, FAN backfill for " + adScreen);
                new FanInterstitialHelper(context, context.getString(R.string.fan_interstitial_backfill), this, adScreen)
                        .loadFanAd("admob interstitial failed");
                return;
            }
        }
        adCallBackListener.onAdEndProgress(id);
        adCallBackListener.onAdEnd(adScreen, isAdFailed);
    }
}
