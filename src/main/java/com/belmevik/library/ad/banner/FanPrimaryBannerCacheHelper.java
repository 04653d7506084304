/*
 * Fills a banner slot either with a FanBannerAdHelper banner in a LinearLayout or with a cached
 * AdMob native ad rendered into RelativeLayout containers, and chains one to the other on failure.
 * In the FanBannerAdHelper-first path, initLinearForFan registers both containers and starts the
 * banner load. If that helper then calls onFanAdError, loadBannerAdmobBackfill fetches an AdMob ad
 * for the containers in newRelativeLayouts. In the AdMob-first path, loadBannerAd fills the
 * containers queued in relativeLayouts. If it fails while ads are switched off in the remote
 * settings, it starts FanBannerAdHelper loads into every registered LinearLayout. Both AdMob paths
 * share appInstallAd, so the most recent successful load is the one rendered.
 */
package com.belmevik.library.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FanPrimaryBannerCacheHelper implements FanNativeBannerListener {

    private String TAG = AdmobBannerCacheHelper.class.getSimpleName();
    private Context context;
    private String adId;
    private NativeAd appInstallAd;
    /**
     * Set when a request from loadBannerAd fails; from then on viewHolderView also restarts
     * FanBannerAdHelper loads.
     */
    private boolean isBackFillRequired = false;
    private ArrayList<RelativeLayout> relativeLayouts = new ArrayList<>();
    private ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
    /**
     * Containers for the AdMob backfill after a FanBannerAdHelper error, kept apart from
     * relativeLayouts, which loadBannerAd fills.
     */
    private ArrayList<RelativeLayout> newRelativeLayouts = new ArrayList<>();
    private String fanId;
    /**
     * Order preference passed on by loadFanAdPrimary. Only initAdPreference fills it, so with the
     * two-argument constructor it stays empty.
     */
    private ArrayList<String> adList = new ArrayList<>();
    String FanId;

    public FanPrimaryBannerCacheHelper(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    /**
     * Only this constructor sets fanId and fills adList; with the other one, initLinearForFan
     * passes a null ID and an empty list.
     */
    public FanPrimaryBannerCacheHelper(Context context, String adId, String fanId) {
        this.context = context;
        this.adId = adId;
        this.fanId = fanId;
        initAdPreference();
    }


    /**
     * With no cached ad the container is queued. If an AdMob failure was already recorded, each
     * call also starts a new FanBannerAdHelper load, with an empty preference list, into every
     * registered LinearLayout.
     */
    public void viewHolderView(View relativeLayout, String backFillAddId) {
        if (getAppInstallAd() != null) {
            putAdView((RelativeLayout) relativeLayout);
        } else {
            Logger.e(TAG, "app install not found");
            relativeLayouts.add((RelativeLayout) relativeLayout);
            if (isBackFillRequired) {
                for (LinearLayout linearLayout : linearLayouts) {
                    loadFanAd(new ArrayList<>(), linearLayout, backFillAddId);
                }
            }
        }
    }

    /**
     * Returns without a request when there is no Context. Unlike
     * AdmobBannerCacheHelper.loadBannerAd, it sets no test-device configuration and attaches no
     * revenue reporting.
     */
    public void loadBannerAd(String backFillAddId) {
        if (context == null) {
            return;
        }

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
            }
        });
        AdLoader adLoader = builder.
                withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isBackFillRequired = true;
                        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
                        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
                        boolean isAdEnable = firebaseConfiguarationHelper.isShowAd();

                        // The backfill runs only when isShowAd returns false; otherwise the
                        // failure just leaves isBackFillRequired set.
                        if (!isAdEnable) {
                            for (LinearLayout linearLayout : linearLayouts) {

                                loadFanAd(new ArrayList<>(), linearLayout, backFillAddId);

                            }
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build()).
                        build();
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));
    }


    /**
     * Test device IDs are set before the request here, so they apply to it. The loaded ad replaces
     * appInstallAd and is rendered into every container in newRelativeLayouts; a failure leaves
     * those containers as they were.
     */
    public void loadBannerAdmobBackfill() {

        if (context == null) {
            return;
        }

        List<String> testDeviceIds = Arrays.asList(AdMobController.TESTINGDEVICEID);
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        AdLoader.Builder builder = new AdLoader.Builder(context, adId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                setAppInstallAd(nativeAd);
                if (newRelativeLayouts.size() > 0) {
                    for (RelativeLayout relativeLayout : newRelativeLayouts) {
                        if (getAppInstallAd() != null) {
                            putAdView(relativeLayout);
                        }
                    }
                }
            }
        });

        AdLoader adLoader = builder.
                withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build()).
                        build();
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));
    }


    public NativeAd getAppInstallAd() {
        return appInstallAd;
    }

    public void setAppInstallAd(NativeAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }

    /**
     * Needs a non-null appInstallAd, and each caller here checks first. Old children are removed
     * so the container shows only the newly inflated ad view.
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
     * Expects tvTitle and tvAction as TextViews and ivIcon as an ImageView. A missing icon only
     * skips the image through the caught exception, and setNativeAd comes last, after all assets
     * are bound.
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
            adView.setNativeAd(nativeAppInstallAd);
        }

    }

    @Override
    public void onFanAdLoadded() {


    }

    /**
     * The error triggers the AdMob backfill; backFillList is not used.
     */
    @Override
    public void onFanAdError(ArrayList<String> backFillList) {
        Logger.e("err----->", "calling");
        loadBannerAdmobBackfill();
    }


    /**
     * Registers this helper with the new FanBannerAdHelper, so an error from it reaches
     * onFanAdError and chains to the AdMob backfill.
     */
    public void loadFanAd(ArrayList<String> adList, LinearLayout linearLayout, String backFillAddId) {
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, backFillAddId);
        fanBannerAdHelper.loadBannerAd(linearLayout, adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());

    }

    /**
     * Same steps as loadFanAd, but initLinearForFan calls it with the shared adList and fanId.
     */
    public void loadFanAdPrimary(ArrayList<String> adList, LinearLayout linearLayout, String backFillAddId) {
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, backFillAddId);
        fanBannerAdHelper.loadBannerAd(linearLayout, adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }


    /**
     * Duplicates are not filtered here, so registering the same pair twice starts two loads and
     * renders the backfill into the RelativeLayout twice.
     */
    public void initLinearForFan(LinearLayout linearLayout, RelativeLayout relativeLayout) {
        linearLayouts.add(linearLayout);
        newRelativeLayouts.add(relativeLayout);
        loadFanAdPrimary(adList, linearLayout, fanId);
        Logger.e(TAG, "size of linear layout" + linearLayouts.size());

    }

    /**
     * Each call appends both entries again, so a second call leaves four.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

}
