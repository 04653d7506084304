/*
 * Loads one AdMob native ad and shows it in the sdk_ad_banner_single_title_yel layout inside a
 * caller-supplied RelativeLayout. The flow matches AdMobBannerAd: the loader callback inflates the
 * layout, populateAppGridInstallAdView binds the headline, action, icon and background, and the
 * view replaces the container's contents. This class does not attach a paid-event listener. On a
 * load failure, the caller's priority list is passed back through AdMobAdListener.onAdError.
 */
package com.belmevik.library.admob;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belmevik.library.R;
import com.belmevik.library.utils.AppConstantCountryCheckNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each instance is tied to the ad unit id and listener given at construction.
 */
public class AdmobSingleTitle {
    private String addId;

    private Context context;



    private AdMobAdListener adMobAdListener;

    public AdmobSingleTitle(Context context, String addId, AdMobAdListener adMobAdListener) {
        this.context = context;
        this.addId = addId;
        this.adMobAdListener = adMobAdListener;
    }

    /**
     * Asynchronous: the container changes only if the ad loads; on failure the listener gets the
     * list back.
     */
    public void loadBannerAd(final RelativeLayout rootView, final ArrayList<String> priorityList) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        List<String> testDeviceIds = Arrays.asList(AdMobController.TESTINGDEVICEID);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // Sets a global configuration, so the test device list also affects ad requests made
        // elsewhere in the process.
        MobileAds.setRequestConfiguration(configuration);
        AdLoader adLoader = new AdLoader.Builder(context, addId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // No parent is given, so layout params are assigned when the view is added
                        // to rootView.
                        NativeAdView adView = (NativeAdView) layoutInflater.inflate(R.layout.sdk_ad_banner_single_title_yel, null);
                        rootView.setGravity(Gravity.CENTER);
                        populateAppGridInstallAdView(nativeAd, adView, addId);
                        // Removing the old children first leaves only the new ad view in the
                        // container.
                        rootView.removeAllViews();
                        rootView.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // priorityList is returned as received, and the listener decides the next
                        // ad source.
                        adMobAdListener.onAdError(priorityList);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        // The request comes from AppConstantCountryCheckNew rather than a plain builder.
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));
    }

    /**
     * Skips all work for a null adView; the casts need tvTitle and tvAction to be TextViews and
     * ivIcon an ImageView.
     */
    public void populateAppGridInstallAdView(NativeAd nativeAppInstallAd, NativeAdView adView, String addId) {
        if(adView != null) {
            adView.setHeadlineView(adView.findViewById(R.id.tvTitle));
            adView.setCallToActionView(adView.findViewById(R.id.tvAction));
            adView.setIconView(adView.findViewById(R.id.ivIcon));
            ImageView ivBackgorund = adView.findViewById(R.id.ivBackgorund);

            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            if (nativeAppInstallAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            }

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();


            // A missing or empty image list leaves the background as the layout sets it; otherwise
            // the first image is drawn.
            if (images != null && images.size() > 0) {
                ivBackgorund.setImageDrawable(images.get(0).getDrawable());
            }
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            // Registering the ad last ties tracking to views that are already filled.
            adView.setNativeAd(nativeAppInstallAd);

        }
    }
}
