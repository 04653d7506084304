/*
 * Loads one AdMob native ad for a fixed ad unit and shows it as a banner inside a caller-supplied
 * RelativeLayout. On a successful load, the ad is inflated into the sdk_ad_admob_banner layout,
 * populateAppGridInstallAdView fills its headline, action, icon and background views, and the
 * result replaces whatever the container held. Each paid event is then reported to Singular as ad
 * revenue. On a load failure, the container is left untouched and the caller's priority list goes
 * back through AdMobAdListener.onAdError, so the caller chooses what to try next.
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
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one ad unit id and one listener for its whole life, so each instance serves a single ad
 * unit.
 */
public class AdMobBannerAd {
    private String addId;
    private Context context;

    private AdMobAdListener adMobAdListener;

    public AdMobBannerAd(Context context, String addId, AdMobAdListener adMobAdListener) {
        this.context = context;
        this.addId = addId;
        this.adMobAdListener = adMobAdListener;
    }

    /**
     * Returns at once; the outcome arrives later through the loader callbacks, and rootView is
     * changed only when an ad actually loads.
     */
    public void loadBannerAd(final RelativeLayout rootView, final ArrayList<String> priorityList) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        List<String> testDeviceIds = Arrays.asList(AdMobController.TESTINGDEVICEID);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The request configuration is process-wide, so these test device ids apply to every later
        // ad request, not just this one.
        MobileAds.setRequestConfiguration(configuration);
        AdLoader adLoader = new AdLoader.Builder(context, addId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Inflated with no parent, so the view takes its layout params from
                        // rootView when it is added below.
                        NativeAdView adView = (NativeAdView) layoutInflater.inflate(R.layout.sdk_ad_admob_banner, null);
                        rootView.setGravity(Gravity.CENTER);
                        populateAppGridInstallAdView(nativeAd, adView, addId);
                        // Clearing first keeps exactly one child in the container, replacing any
                        // earlier ad or placeholder.
                        rootView.removeAllViews();
                        rootView.addView(adView);

                        nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Revenue arrives in micros and is converted to whole currency
                                // units, for example 250000 micros becomes 0.25.
                                SingularAdData singularAdData = new SingularAdData("AdMob", adValue.getCurrencyCode(),(adValue.getValueMicros()/1000000.0));
                                // The network name is the mediation adapter class that served this
                                // response, which tells mediated sources apart in Singular.
                                singularAdData.withAdUnitId(addId).
                                        withNetworkName(nativeAd.getResponseInfo().getMediationAdapterClassName());
                                Singular.adRevenue(singularAdData);
                            }
                        });


                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The same list passed to loadBannerAd is handed back unchanged; this
                        // class never reads or trims it.
                        adMobAdListener.onAdError(priorityList);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        // The request itself comes from AppConstantCountryCheckNew, so any targeting it adds
        // applies here.
        adLoader.loadAd(AppConstantCountryCheckNew.getAdRequest(context));
    }

    /**
     * Does nothing when adView is null. The layout must contain tvTitle and tvAction as TextViews
     * and ivIcon as an ImageView, otherwise the casts below throw.
     */
    public void populateAppGridInstallAdView(NativeAd nativeAppInstallAd, NativeAdView adView, String addId) {
        if(adView != null) {
            adView.setHeadlineView(adView.findViewById(R.id.tvTitle));
            adView.setCallToActionView(adView.findViewById(R.id.tvAction));
            adView.setIconView(adView.findViewById(R.id.ivIcon));
            ImageView ivBackgorund = adView.findViewById(R.id.ivBackgorund);

            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            // An ad without an icon leaves the icon view showing whatever the layout gives it by
            // default.
            if (nativeAppInstallAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            }

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();


            // Only the first image is used; a null or empty list leaves the background at its
            // layout default.
            if (images != null && images.size() > 0) {
                ivBackgorund.setImageDrawable(images.get(0).getDrawable());
            }
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            // Called after every asset view is registered and filled, so the SDK binds impression
            // and click tracking to the finished view.
            adView.setNativeAd(nativeAppInstallAd);

        }
    }
}
