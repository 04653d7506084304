/*
 * Prepares the ad SDK and loads an interstitial that is shown as soon as it arrives. Each
 * startInterstitialAd call first initializes AdMobController and MobileAds, then registers the
 * test device IDs, and only then requests the ad. Callbacks replace the mInterstitialAd given to
 * the constructor with the loaded ad and clear it once it shows. When a load fails and backfill is
 * requested, control passes to the supplied FanInterstitialHelper.
 */
package com.belmevik.library.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.AppConstantCountryCheckNew;

import java.util.Arrays;
import java.util.List;

public class AdMobInterstitialHelper {

    private Context context;
    private InterstitialAd mInterstitialAd;


    /**
     * The ad passed in is only kept until a load from startInterstitialAd succeeds or fails and
     * overwrites it.
     */
    public AdMobInterstitialHelper(InterstitialAd mInterstitialAd, Context context) {
        this.mInterstitialAd = mInterstitialAd;
        this.context = context;
    }

    /**
     * When isBackFill is true, fanInterstitialHelper must be non-null, or the failure callback
     * throws NullPointerException.
     */
    public void startInterstitialAd(String addId, boolean isBackFill, FanInterstitialHelper fanInterstitialHelper) {
        AdMobController.initializer(context);
        Log.i("===onAdLoaded===", "Ad id helper---------- " + addId);
        // Initialization is requested on every call with an empty completion listener, so the load
        // below does not wait for it to finish.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The request configuration is global to the SDK and must be set before load() to apply to
        // this request.
        List<String> testDeviceIds = Arrays.asList(AdMobController.TESTINGDEVICEID);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        InterstitialAd.load(context, addId, AppConstantCountryCheckNew.getAdRequest(context),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The loaded ad replaces any constructor-supplied ad.
                        mInterstitialAd = interstitialAd;
                        Log.i("===onAdLoaded===", "AdId_load_helper---------- " + addId);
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
                        // Requires context to be an Activity; otherwise the cast throws
                        // ClassCastException in the callback.
                        Activity activity = (Activity) context;
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(activity);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("====onAdFailed====", loadAdError.getMessage());
                        // No retry happens here; the only recovery is the backfill branch below.
                        mInterstitialAd = null;
                        // With isBackFill false, a failed load ends silently apart from the log
                        // line; with true, a fixed string argument is passed to loadFanAd.
                        if (isBackFill) {
                            fanInterstitialHelper.loadFanAd("admob kutta hai");
                        }

                    }

                });

    }

    /**
     * Shows the held ad, or tells the user with a short Toast when nothing is loaded.
     */
    private void showInterstitial() {
        Activity activity = (Activity) context;
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            Toast.makeText(context, "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }

}
