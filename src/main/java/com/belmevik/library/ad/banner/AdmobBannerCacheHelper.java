/*
 * Loads one AdMob native ad, caches it in appInstallAd and renders it as a compact banner
 * (headline, call-to-action and icon) into RelativeLayout containers. Containers arrive through
 * viewHolderView. When an ad is already cached they are filled at once; otherwise they wait in
 * relativeLayouts until the load callback of loadBannerAd or loadBannerAdOB fills every queued
 * one. Each paid event of a loaded ad is reported as revenue to Singular and to AppsFlyer. A
 * failed load only sets isBackFillRequired and reads the remote settings through
 * FirebaseConfiguarationHelper; no other ad is requested.
 */
package com.belmevik.library.ad.banner;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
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

public class AdmobBannerCacheHelper implements FanNativeBannerListener {

    private String TAG = AdmobBannerCacheHelper.class.getSimpleName();
    private Context context;
    private String adId;
    /**
     * The single cached ad shared by every container; each successful load replaces it, and
     * putAdView renders whatever it holds at call time.
     */
    private NativeAd appInstallAd;
    private boolean isBackFillRequired = false;
    /**
     * Containers handed over before any ad was cached. Entries are never removed, so every later
     * successful load inflates the ad into all of them again.
     */
    private ArrayList<RelativeLayout> relativeLayouts = new ArrayList<>();
    private ArrayList<LinearLayout> linearLayouts = new ArrayList<>();

    public AdmobBannerCacheHelper(Context context, String adId) {
        this.context = context;
        this.adId = adId;

    }


    /**
     * Fills the container right away if an ad is cached, or queues it for the next load callback.
     * The view is cast to RelativeLayout without a check, so it must be one.
     */
    public void viewHolderView(View relativeLayout, String backFillAddId) {
        if (getAppInstallAd() != null) {
            putAdView((RelativeLayout) relativeLayout);
        } else {
            Logger.e(TAG, "app install not found");
            relativeLayouts.add((RelativeLayout) relativeLayout);
        }
    }

    /**
     * Starts an asynchronous native request whose results arrive in the listeners below. Returns
     * at once without a request when no Context was given.
     */
    public void loadBannerAd(String backFillAddId) {
        if (context == null) {
            return;
        }

        Log.d(TAG, "recentloadBannerAd: " + adId);

        AdLoader.Builder builder = new AdLoader.Builder(context, adId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                setAppInstallAd(nativeAd);

                // The ad was just stored by setAppInstallAd, so the inner check passes and every
                // queued container gets its own rendered copy.
                if (relativeLayouts.size() > 0) {
                    for (RelativeLayout relativeLayout : relativeLayouts) {
                        if (getAppInstallAd() != null) {
                            putAdView(relativeLayout);
                        }
                    }
                }

                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // AdValue reports micros, so dividing by 1,000,000.0 gives currency units:
                        // 2,500 micros becomes 0.0025.
                        SingularAdData adData = new SingularAdData("AdMob",
                                adValue.getCurrencyCode(), adValue.getValueMicros() / 1000000.0);

                        adData.withAdUnitId(adId);
                        // Names the mediation adapter that served this particular ad, read from
                        // its response info when the event fires.
                        adData.withNetworkName(nativeAd.getResponseInfo().getMediationAdapterClassName());
                        callAppsFlyerAdrevenue(adValue, nativeAd, adId);
                        Singular.adRevenue(adData);


                    }
                });
            }
        });

        AdLoader adLoader = builder.
                withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isBackFillRequired = true;
                        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
                        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
                        firebaseConfiguarationHelper.isShowAd();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build()).
                        build();
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));

        // Test device IDs are applied globally only after the request above has been issued, so
        // they govern requests made from then on.
        List<String> testDeviceIds = Arrays.asList(AdMobController.TESTINGDEVICEID);
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Sends the same revenue to AppsFlyer as a Google AdMob mediated ad, with the amount converted
     * from micros, a fixed country value and the ad unit ID. Currency.getInstance throws
     * IllegalArgumentException for a code that is not an ISO 4217 currency.
     */
    private void callAppsFlyerAdrevenue(AdValue adValue, NativeAd nativeAd, String adId) {
        Map<String, String> additionalParams = new HashMap<String, String>();
        additionalParams.put("country", "IN");
        additionalParams.put("ad_unit", adId);
        AppsFlyerAdRevenue.logAdRevenue("AdMob",
                MediationNetwork.googleadmob,
                Currency.getInstance(adValue.getCurrencyCode()),
                adValue.getValueMicros() / 1000000.0,
                additionalParams);


    }


    /**
     * Same flow as loadBannerAd. The difference is that the paid-event listener is attached
     * through the appInstallAd field and reads the adapter name from that field when the event
     * fires. It therefore reports whichever ad is cached at that moment.
     */
    public void loadBannerAdOB() {

        if (context == null) {
            return;
        }

        Log.d(TAG, "recentloadBannerAd: " + adId);

        AdLoader.Builder builder = new AdLoader.Builder(context, adId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                setAppInstallAd(nativeAd);

                if (relativeLayouts.size() > 0) {
                    for (RelativeLayout relativeLayout : relativeLayouts) {
                        if (getAppInstallAd() != null) {
                            putAdView(relativeLayout);
                        }
                    }
                }

                appInstallAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        SingularAdData adData = new SingularAdData("AdMob",
                                adValue.getCurrencyCode(),
                                adValue.getValueMicros() / 1000000.0
                        );

                        adData.withAdUnitId(adId);
                        adData.withNetworkName(appInstallAd.getResponseInfo().getMediationAdapterClassName());
                        callAppsFlyerAdrevenue(adValue, nativeAd, adId);
                        Singular.adRevenue(adData);


                    }
                });
            }
        });

        AdLoader adLoader = builder.
                withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isBackFillRequired = true;
                        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
                        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
                        firebaseConfiguarationHelper.isShowAd();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build()).
                        build();
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));

        List<String> testDeviceIds = Arrays.asList(AdMobController.TESTINGDEVICEID);
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public NativeAd getAppInstallAd() {
        return appInstallAd;
    }

    public void setAppInstallAd(NativeAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }

    /**
     * Requires a non-null appInstallAd, since populateAppInstallAdView dereferences it; callers
     * here check getAppInstallAd first. A new NativeAdView is inflated for each container, and the
     * container's old children are removed so it shows only this ad.
     */
    public void putAdView(final RelativeLayout relativeLayout) {

        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.sdk_ad_banner_single_title_yel, null);
        relativeLayout.setGravity(Gravity.CENTER);
        populateAppInstallAdView(appInstallAd, adView, adId);
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
    }

    /**
     * Binds the layout's tvTitle, tvAction and ivIcon views as the ad's asset views, then copies
     * the headline and call-to-action text into them. The layout must give these IDs TextView and
     * ImageView types, or the casts fail.
     */
    public void populateAppInstallAdView(NativeAd nativeAppInstallAd,
                                         NativeAdView adView, String addID) {
        if (adView != null) {
            adView.setHeadlineView(adView.findViewById(R.id.tvTitle));
            adView.setCallToActionView(adView.findViewById(R.id.tvAction));
            adView.setIconView(adView.findViewById(R.id.ivIcon));
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getCallToActionView()).setText(
                    nativeAppInstallAd.getCallToAction());

            // For an ad without an icon, getIcon() returns null. The exception is caught so the
            // banner still shows, with the icon left as the layout draws it.
            try {
                if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAppInstallAd.getIcon().getDrawable());
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            adView.getCallToActionView().setVisibility(View.VISIBLE);
            // The ad is registered last, after every asset view is bound and filled, so the SDK
            // tracks impressions and clicks on those views.
            adView.setNativeAd(nativeAppInstallAd);
        }

    }

    /**
     * Callbacks from FanBannerAdHelper leave this helper's state unchanged.
     */
    @Override
    public void onFanAdLoadded() {


    }

    @Override
    public void onFanAdError(ArrayList<String> backFillList) {
    }


    /**
     * Starts a FanBannerAdHelper banner load into linearLayout under backFillAddId and registers
     * this helper for its callbacks.
     */
    private void loadFanAd(ArrayList<String> adList, LinearLayout linearLayout, String backFillAddId) {
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, backFillAddId);
        fanBannerAdHelper.loadBannerAd(linearLayout, adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());

    }




    /**
     * Keeps each LinearLayout once; contains compares views by identity, so registering the same
     * view twice adds nothing.
     */
    public void initLinearForBackFill(LinearLayout linearLayout) {
        if (!linearLayouts.contains(linearLayout))
            linearLayouts.add(linearLayout);



        Logger.e(TAG, "size of linear layout" + linearLayouts.size());

    }

}
