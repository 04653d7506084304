/*
 * Loads an interstitial for a given unit ID, shows it as soon as it loads, and reports the result
 * through onAdEnd with ANSWER_SUBMITTED_SCREEN. The flag is false after a dismissal, and true
 * after a failed load or a failed show. The ad sits in mInterstitialAd from load until it is
 * shown, a load fails or destroyAd runs. Each paid event is reported to both Singular and
 * AppsFlyer. Only the constructor that takes a listener initializes MobileAds.
 */
package com.belmevik.library.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.belmevik.library.activity.LeavingBelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows an interstitial, then reports the outcome to adCallBackListener. Without a
 * listener, a dismissal may move a dashboard on to LeavingBelmevikActivity.
 */
public class AdmobIntersitialLaunch {
    /**
     * Shared by the load, show and failure callbacks and by destroyAd.
     */
    private InterstitialAd mInterstitialAd;
    private Context context;
    private String TAG = AdmobIntersitialLaunch.class.getSimpleName();
    /**
     * Stays null when the one-argument constructor is used, which routes dismissals to the
     * preference branch below.
     */
    AdCallBackListener adCallBackListener;


    /**
     * Unlike the two-argument constructor, this one neither initializes MobileAds nor sets a
     * listener.
     */
    public AdmobIntersitialLaunch(Context context) {
        this.context = context;
    }

    public AdmobIntersitialLaunch(Context context, AdCallBackListener adCallBackListener) {
        this.context = context;
        this.adCallBackListener = adCallBackListener;
        // The completion listener only logs, so startInterstitialAd can run before initialization
        // finishes.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Log.d(TAG, "onInitializationComplete: " + initializationStatus);
            }
        });
    }


    /**
     * Returns immediately; the ad is shown and the listener told from the callbacks, so the caller
     * must wait for onAdEnd rather than the return.
     */
    public void startInterstitialAd(String addId) {
        Log.i("===onAdLoaded===", "AdId----" + addId);
        InterstitialAd.load(context, addId,
                AppConstantCountryCheckNew.getAdRequest(context), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.d("===onAdLoaded===", "Load_AdID " + addId);

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // With no listener and the "Interstitial" preference true, this
                                // opens LeavingBelmevikActivity and finishes the current screen.
                                // That screen must then be a BelmevikDashboard, or the cast throws
                                // ClassCastException.
                                if (adCallBackListener == null) {
                                    if (AppPreferenceManager.getManager().getBoolean("Interstitial")) {
                                        AndroidUtils.startActivity(context, LeavingBelmevikActivity.class);
                                        BelmevikDashboard belmevikDashboard = (BelmevikDashboard) context;
                                        belmevikDashboard.finish();
                                    } else if (adCallBackListener != null) {
                                        adCallBackListener.onAdEnd(AdMobController.ADScreen.ANSWER_SUBMITTED_SCREEN, false);
                                    }
                                } else {
                                    // With a listener, a dismissal reports false, unlike the true
                                    // reported by both failure paths.
                                    if (adCallBackListener != null) {
                                        adCallBackListener.onAdEnd(AdMobController.ADScreen.ANSWER_SUBMITTED_SCREEN, false);
                                    }
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                // A failed show reports true, the same flag as a failed load.
                                if (adCallBackListener != null) {
                                    adCallBackListener.onAdEnd(AdMobController.ADScreen.ANSWER_SUBMITTED_SCREEN, true);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                                Log.i("===onAdLoaded===", "FillS_AdId" + addId);
                            }
                        });
                        // Showing right after load means there is no separate show step for the
                        // caller.
                        Log.i("===onAdLoaded===", "adid------------ " + addId);
                        // context must be an Activity; any other Context throws ClassCastException
                        // inside the load callback.
                        Activity activity = (Activity) context;
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(activity);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }


                        // Revenue from this ad goes to two SDKs, Singular and AppsFlyer, with the
                        // same amount.
                        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                // Micros are converted to whole currency units, for example
                                // 750,000 micros becomes 0.75.
                                SingularAdData adData = new SingularAdData("AdMob", adValue.getCurrencyCode(), (adValue.getValueMicros() / 1000000d));
                                adData.withAdUnitId(interstitialAd.getAdUnitId())
                                        .withNetworkName(interstitialAd.getResponseInfo().getMediationAdapterClassName());
                                // Passes the callback's interstitialAd rather than the field,
                                // which is set to null once the ad has shown.
                                callAppsFlyerAdrevenue(adValue, interstitialAd);
                                Singular.adRevenue(adData);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("====onAdFailed====", loadAdError.getMessage());

                        // The listener is told before the preference check, which here only
                        // chooses a log line and does not change flow.
                        if (adCallBackListener != null) {
                            adCallBackListener.onAdEnd(AdMobController.ADScreen.ANSWER_SUBMITTED_SCREEN, true);
                        }
                        if (AppPreferenceManager.getManager().getBoolean("Interstitial")) {
                            Logger.e(TAG, "SHOW_INTERSTITIAL");
                        } else {
                            Logger.e(TAG, "error  ");
                        }

                        // Clearing the field means destroyAd or a later show attempt finds nothing
                        // to show.
                        mInterstitialAd = null;

                    }


                });

    }

    /**
     * The country is fixed to "IN"; Currency.getInstance throws IllegalArgumentException for a
     * code that is not an ISO 4217 currency.
     */
    private void callAppsFlyerAdrevenue(@NonNull AdValue adValue, InterstitialAd mInterstitialAd) {
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.put("country", "IN");
        additionalParams.put("ad_unit", mInterstitialAd.getAdUnitId());
        AppsFlyerAdRevenue.logAdRevenue("AdMob", MediationNetwork.googleadmob, Currency.getInstance(adValue.getCurrencyCode()), adValue.getValueMicros() / 1000000d, additionalParams);
    }

    /**
     * Only drops the reference; a load still in flight will assign the field again and show its ad
     * when the callback fires.
     */
    public void destroyAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }

    }


    /**
     * Casts context to SplashActivity, so from any other screen the ClassCastException is caught
     * and printed, and nothing is shown.
     */
    private void showInterstitial() {
        try {

            Context currentContext = context;
            // A null context skips showing, and a destroyed SplashActivity is never asked to show
            // an ad.
            if (currentContext != null && !((SplashActivity) currentContext).isDestroyed()) {
                // Showing also needs a loaded ad and API 17 or later.
                if (mInterstitialAd != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Activity activity = (Activity) currentContext;
                    if (!((SplashActivity) currentContext).isDestroyed())
                        mInterstitialAd.show(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
