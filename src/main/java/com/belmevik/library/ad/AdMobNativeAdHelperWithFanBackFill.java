/*
 * Requests one native ad from AdMob, hands it to a caller's listener, and falls back to a
 * FanNativeAd in a given layout when the request fails. initAd must run before loadAd, because it
 * initializes MobileAds and AdMobController and stores the unit ID that the AdLoader reads. loadAd
 * then sets the test device configuration and starts the request. On success, a paid-event
 * listener reports revenue to Singular and AppsFlyer, and the ad is delivered through the weakly
 * held listener. On failure, loadBackFill asks the remote-config helper whether to load the
 * FanNativeAd backfill.
 */
package com.belmevik.library.ad;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMobNativeAdHelperWithFanBackFill {

    private AdMobController adMobController;
    private String adId;
    private Context context;
    private String TAG = AdMobNativeAdHelperWithFanBackFill.class.getSimpleName();
    /**
     * The weak reference lets the listener be garbage-collected; if it has been, a loaded ad is
     * only logged and never delivered.
     */
    private WeakReference<AdMobController.AdMobControllerListener> listenerWeakReference;

    public AdMobNativeAdHelperWithFanBackFill(Context context) {
        this.context = context;
    }

    /**
     * Calling loadAd without this leaves adId null, so the AdLoader is built with no unit ID.
     */
    public void initAd(String adId) {
        MobileAds.initialize(context);
        adMobController = AdMobController.initializer(context);
        this.adId = adId;
    }

    /**
     * Each call replaces the listener reference; backFillId and nativeAdLayout are only used if
     * the AdMob request fails.
     */
    public void loadAd(AdMobController.AdMobControllerListener eventListener, NativeAdLayout nativeAdLayout, String backFillId) {
        this.listenerWeakReference = new WeakReference<>(eventListener);
        Log.d(TAG, "show_ad");
        List<String> testDeviceIds = Arrays.asList(AdMobController.TESTINGDEVICEID);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The configuration is global and must be set before the request to apply to it.
        MobileAds.setRequestConfiguration(configuration);
        AdLoader adLoader = new AdLoader.Builder(context, adId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        Log.e("Singular----", "*********onNativeAdLoaded***********");
                        // The paid listener is attached before the ad is handed on, so revenue
                        // events that occur while it is displayed are reported.
                        nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {


                                SingularAdData adData = new SingularAdData("AdMob",
                                        adValue.getCurrencyCode(), ((double) adValue.getValueMicros() / 1000000f));
                                // The unit ID comes from the adId field set in initAd, not from
                                // the response.
                                adData.withAdUnitId(adId).withNetworkName(nativeAd.getResponseInfo().getMediationAdapterClassName());
                                callAppsFlyerAdrevenue(adValue, nativeAd, adId);
                                Singular.adRevenue(adData);
                            }
                        });



                        if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                            Log.d(TAG, "show_ad_not_null");
                            listenerWeakReference.get().onNativeInstallAdLoaded(nativeAd);
                            Log.d(TAG, "show_ad_one");
                        } else
                            Log.d(TAG, "listenerWeakReference null");
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // The listener is not told; FAN fills the layout when remote config allows.
                        super.onAdFailedToLoad(adError);
                        Log.d(TAG, "show_ad_fail");
                        loadBackFill(nativeAdLayout, backFillId);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .setRequestCustomMuteThisAd(true)
                        .build())
                .build();
        // The request starts here and returns immediately; both outcomes arrive later through the
        // callbacks above.
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));
    }


    /**
     * Reports with a fixed country of "IN" and the given unit ID; the nativeAd argument is not
     * read.
     */
    private void callAppsFlyerAdrevenue(@NonNull AdValue adValue, NativeAd nativeAd, String adId) {
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.put("country", "IN");
        additionalParams.put("ad_unit", adId);
        AppsFlyerAdRevenue.logAdRevenue("AdMob", MediationNetwork.googleadmob, Currency.getInstance(adValue.getCurrencyCode()), adValue.getValueMicros() / 1000000d, additionalParams);


    }


    /**
     * Loads the backfill only when isShowAd() returns false; when it returns true, the method
     * returns and the layout is left empty.
     */
    private void loadBackFill(NativeAdLayout nativeAdLayout, String backFillId) {
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        if (firebaseConfiguarationHelper.isShowAd()) {
            return;
        } else {
            FanNativeAd fanNativeAd = new FanNativeAd(context, nativeAdLayout);
            // FanNativeAd.initializer runs after the instance is created and before loadNativeAd,
            // so initialization is complete before the backfill request.
            FanNativeAd.initializer(context);
            fanNativeAd.loadNativeAd(backFillId);
        }
    }


}
