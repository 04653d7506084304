/*
 * Loads an interstitial for the unit ID passed to startInterstitialAd and shows it on the Activity
 * that context must be, as soon as the load callback fires. When the ad earns revenue, the
 * paid-event listener reports the value to both Singular and AppsFlyer. The ad is held in
 * mInterstitialAd between callbacks: it is set on load and cleared once the ad shows or a load
 * fails. The lifecycle methods only log on ON_CREATE, and only if the object is registered as an
 * observer. The AdListener overrides are not connected to the load path, which reports through
 * InterstitialAdLoadCallback instead.
 */
package com.belmevik.library.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AdMobIntersitialRankBreakUpScreen extends AdListener implements LifecycleObserver {

    /**
     * Set by the constructor but never read here, because startInterstitialAd loads whatever ID it
     * is given as an argument.
     */
    String addId;
    /**
     * Load, show and failure callbacks share this field; it is non-null only from a successful
     * load until the ad is shown.
     */
    private InterstitialAd mInterstitialAd;
    private Context context;
    private String TAG = AdMobIntersitialRankBreakUpScreen.class.getSimpleName();


    public AdMobIntersitialRankBreakUpScreen(Context context, String adID) {
        this.context = context;
        this.addId = adID;
    }

    /**
     * Returns at once and works through callbacks; each call starts a new load, so two overlapping
     * calls each assign the field and each show their own ad.
     */
    public void startInterstitialAd(String addId) {
        InterstitialAd.load(context, addId,
                AppConstantCountryCheckNew.getAdRequest(context), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The content callback is attached before show() so the shown event, which
                        // clears the field, is not missed.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                        Log.i("===onAdLoaded===", "onAdLoaded");
                        // context must be an Activity; any other Context throws ClassCastException
                        // inside the load callback.
                        Activity activity = (Activity) context;
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(activity);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

                        // Each paid event sends the same amount to two revenue SDKs: Singular and
                        // AppsFlyer.
                        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                // Micros are converted to whole currency units, for example
                                // 2,500,000 micros becomes 2.5 in the currency code the SDK
                                // reports.
                                SingularAdData adData = new SingularAdData("AdMob", adValue.getCurrencyCode(), (adValue.getValueMicros() / 1000000d));
                                adData.withAdUnitId(interstitialAd.getAdUnitId())
                                        .withNetworkName(interstitialAd.getResponseInfo().getMediationAdapterClassName());
                                // Passes the callback's interstitialAd rather than the field,
                                // which onAdShowedFullScreenContent may already have set to null.
                                callAppsFlyerAdrevenue(adValue, interstitialAd);
                                Singular.adRevenue(adData);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failure is only logged; there is no retry and no caller notification.
                        Log.i("====onAdFailed====", loadAdError.getMessage());
                        mInterstitialAd = null;

                    }
                });

    }

    /**
     * Country is fixed to "IN" whatever the user's location; Currency.getInstance throws
     * IllegalArgumentException for a code that is not an ISO 4217 currency.
     */
    private void callAppsFlyerAdrevenue(@NonNull AdValue adValue, InterstitialAd mInterstitialAd) {
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.put("country", "IN");
        additionalParams.put("ad_unit", mInterstitialAd.getAdUnitId());
        AppsFlyerAdRevenue.logAdRevenue("AdMob", MediationNetwork.googleadmob, Currency.getInstance(adValue.getCurrencyCode()), adValue.getValueMicros() / 1000000d, additionalParams);
    }

    /**
     * These lifecycle callbacks fire only after this object is added to a Lifecycle with
     * addObserver.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Logger.e(TAG, "Rank Break up onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdClosed() {

    }

    /**
     * Shows the held ad only if one is loaded and the device is on API 17 or later; any exception,
     * including a failed Activity cast, is printed and swallowed.
     */
    private void showInterstitial() {
        try {

            Activity activity = (Activity) context;

            if (mInterstitialAd != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mInterstitialAd.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
