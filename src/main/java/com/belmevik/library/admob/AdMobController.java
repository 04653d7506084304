/*
 * Looks up ad unit ids per screen from string resources, loads AdMob native ads into a caller's
 * container, and hands banner loads to one of two rendering helpers picked at construction. The
 * listener given to the three-argument constructor gets onAdSuccess once a native ad is placed,
 * and onAdError with an empty list when the load fails. Every paid event of a native ad loaded
 * here goes to reportAdRevenue, which sends the same value to Singular and AppsFlyer. The static
 * initializer keeps one shared instance built from the application context, with no listener and
 * isSingleTitle false.
 */
package com.belmevik.library.admob;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belmevik.library.R;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdMob entry point: ad unit ids per screen, open-bidding native ads into LinearLayouts and
 * banners through AdMobBannerAd / AdmobSingleTitle.
 */
public class AdMobController {

    /**
     * Passed to MobileAds.setRequestConfiguration at the start of every native load, so a change
     * to this public array takes effect on the next load.
     */
    public static String[] TESTINGDEVICEID = {"YOUR_TEST_DEVICE_ID"};

    /**
     * Built only by initializer through the one-argument constructor, so its listener is null and
     * its banners go through AdMobBannerAd.
     */
    private static AdMobController adMobController;

    private static final String TAG = AdMobController.class.getSimpleName();
    private Context context;
    private AdMobAdListener adMobAdListener;
    /**
     * true: banners use the single-title layout (AdmobSingleTitle), false: AdMobBannerAd.
     */
    private boolean isSingleTitle;

    /**
     * adMobAdListener stays null here, so native loads from such an instance report to no
     * callback.
     */
    public AdMobController(Context context) {
        this.context = context;
    }

    public AdMobController(Context context, AdMobAdListener adMobAdListener, boolean isSingleTitle) {
        this.context = context;
        this.adMobAdListener = adMobAdListener;
        this.isSingleTitle = isSingleTitle;
    }

    /**
     * One shared controller for the process, created on first use with the application context.
     */
    public static AdMobController initializer(Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // same instance.
        if (adMobController == null) {
            adMobController = new AdMobController(context.getApplicationContext());
        }
        return adMobController;
    }

    public static String getAdID(ADScreen adScreen, Context context) {
        // WATCH_EARN falls through to default, so it and any screen without a case get the
        // watch-earn native unit.
        switch (adScreen) {
            case ANSWER_SUBMITTED_SCREEN:
                return context.getString(R.string.ad_unit_answer_submitted_interstitial);
            case APP_DIALOG_COINENTRY_GAME:
                return context.getString(R.string.ad_unit_coin_entry_game_native);
            case APP_DIALOG_MEGA_GAME:
                return context.getString(R.string.ad_unit_mega_game_small_native);
            case CRIC_QUIZ_VIEW_PERFORMANCE:
                return context.getString(R.string.ad_unit_cric_quiz_performance_interstitial);
            case Menu_Manage_Alarm_Int_OB:
                return context.getString(R.string.ad_unit_menu_manage_alarm_interstitial);
            case New_Continue_Native_OB:
                return context.getString(R.string.New_Continue_Native_OB);
            case WATCH_EARN:
            default:
                return context.getString(R.string.ad_unit_watch_earn_native);
        }
    }

    /**
     * Shows an already loaded native ad in the sdk_ad_admob_banner layout, replacing the
     * container's children.
     */
    public static void displayBannerAd(Context context, NativeAd nativeAd, RelativeLayout relativeLayout) {
        // The helper gets a null ad id and listener, so this path only binds the views and fires
        // no callback.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.sdk_ad_admob_banner, null);
        relativeLayout.setGravity(Gravity.CENTER);
        new AdMobBannerAd(context, null, null).populateAppGridInstallAdView(nativeAd, adView, null);
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
    }

    public void displayNativeAdForOpenBidding(Context context, LinearLayout linearLayout, String adId) {
        loadNativeAd(context, linearLayout, adId, false);
    }

    public void displaySmallNativeAdForOpenBidding(Context context, LinearLayout linearLayout, String adId) {
        loadNativeAd(context, linearLayout, adId, true);
    }

    /**
     * On success the container's children are replaced by the ad; on failure the container is
     * left as it was.
     */
    private void loadNativeAd(final Context context, final LinearLayout linearLayout, final String adId, final boolean isSmall) {
        // The configuration is global to MobileAds and is set again before each load.
        List<String> testDeviceIds = Arrays.asList(TESTINGDEVICEID);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        AdLoader adLoader = new AdLoader.Builder(context, adId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        NativeAdView adView;
                        // isSmall picks both the layout and the helper: small uses the
                        // single-title yellow layout with AdmobSingleTitle, otherwise the banner
                        // layout with AdMobBannerAd; both get the ad id and this controller's
                        // listener.
                        if (isSmall) {
                            adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.sdk_ad_banner_single_title_yel, null);
                            new AdmobSingleTitle(context, adId, adMobAdListener).populateAppGridInstallAdView(nativeAd, adView, adId);
                        } else {
                            adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.sdk_ad_admob_banner, null);
                            new AdMobBannerAd(context, adId, adMobAdListener).populateAppGridInstallAdView(nativeAd, adView, adId);
                        }
                        linearLayout.setGravity(Gravity.CENTER);
                        // Clearing first means a reload replaces the previous ad instead of
                        // stacking a second one under it.
                        linearLayout.removeAllViews();
                        linearLayout.addView(adView);

                        // Revenue is reported with the mediation adapter class name as the network
                        // name.
                        nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                reportAdRevenue(adValue, adId, nativeAd.getResponseInfo().getMediationAdapterClassName());
                            }
                        });
                        if (adMobAdListener != null) {
                            adMobAdListener.onAdSuccess();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.e(TAG, "native ad failed " + adId + " " + loadAdError.getMessage());
                        if (adMobAdListener != null) {
                            // This path has no priority list of its own, so the listener gets an
                            // empty list and has nothing to fall back through.
                            adMobAdListener.onAdError(new ArrayList<>());
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // The callbacks above run only after this request completes; until then the container
        // keeps its current children.
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));
    }

    /**
     * Banner into a RelativeLayout; a failure hands priorityList back through the listener.
     */
    public void loadBannerAd(RelativeLayout relativeLayout, ArrayList<String> priorityList, String adId) {
        // The helper is fixed by the constructor's flag; either one gets priorityList unchanged
        // and passes it back on failure.
        if (isSingleTitle) {
            new AdmobSingleTitle(context, adId, adMobAdListener).loadBannerAd(relativeLayout, priorityList);
        } else {
            new AdMobBannerAd(context, adId, adMobAdListener).loadBannerAd(relativeLayout, priorityList);
        }
    }

    /**
     * Reports an AdMob paid event to Singular and AppsFlyer, in currency units (2,500,000 micros
     * is 2.5).
     */
    public static void reportAdRevenue(AdValue adValue, String adId, String networkName) {
        // The divisor is a double so fractions survive; integer division would turn 2,500,000
        // micros into 2 instead of 2.5.
        SingularAdData adData = new SingularAdData("AdMob",
                adValue.getCurrencyCode(), adValue.getValueMicros() / 1000000.0);
        adData.withAdUnitId(adId).withNetworkName(networkName);
        Singular.adRevenue(adData);
        Map<String, String> additionalParams = new HashMap<>();
        // The country is always sent as IN, like the other ad helpers.
        additionalParams.put("country", "IN");
        additionalParams.put("ad_unit", adId);
        // Currency.getInstance throws IllegalArgumentException for a currency code it does not
        // know, which stops the AppsFlyer report after Singular has already been sent.
        AppsFlyerAdRevenue.logAdRevenue("AdMob", MediationNetwork.googleadmob,
                Currency.getInstance(adValue.getCurrencyCode()), adValue.getValueMicros() / 1000000.0, additionalParams);
    }

    /**
     * Keys for getAdID.
     */
    public enum ADScreen {
        ANSWER_SUBMITTED_SCREEN,
        APP_DIALOG_COINENTRY_GAME,
        APP_DIALOG_MEGA_GAME,
        CRIC_QUIZ_VIEW_PERFORMANCE,
        Menu_Manage_Alarm_Int_OB,
        New_Continue_Native_OB,
        WATCH_EARN
    }

    public interface AdMobControllerListener {
        void onNativeInstallAdLoaded(NativeAd nativeAd);
    }
}
