/*
 * Loads a FAN native ad and renders it with the SDK's default template into the layout given to
 * the constructor. initializer sets up the SDK, and getFANAdID picks the placement string.
 * loadNativeAd starts the load, and its listener fills the layout once the ad arrives.
 */
package com.belmevik.library.ad;

import android.content.Context;
import android.view.View;

import com.belmevik.library.R;
import com.belmevik.library.utils.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * FAN native ad rendered into a NativeAdLayout. The layout is filled only when the ad loads.
 */
public class FanNativeAd {

    private static final String TAG = FanNativeAd.class.getSimpleName();
    private Context context;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;

    public FanNativeAd(Context context, NativeAdLayout nativeAdLayout) {
        this.context = context;
        this.nativeAdLayout = nativeAdLayout;
    }

    public static void initializer(Context context) {
        AudienceNetworkAds.initialize(context);
    }

    /**
     * Takes the nested ADScreen, not AdMobController's; it has one value and a default branch, so
     * every call returns the watch-earn ID.
     */
    public static String getFANAdID(ADScreen adScreen, Context context) {
        switch (adScreen) {
            case WATCH_EARN:
            default:
                return context.getString(R.string.fan_native_watch_earn);
        }
    }

    public void loadNativeAd(String adId) {
        // Each call makes a new NativeAd and replaces the field, which the listener reads when it
        // renders.
        nativeAd = new NativeAd(context, adId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Logger.d(TAG, "fan native media downloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged: the layout keeps its current content and the caller gets
                // no callback.
                Logger.e(TAG, "fan native error " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(context, nativeAd);
                // Clearing the layout first keeps a repeated load from stacking a second ad view
                // in it.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.d(TAG, "fan native clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.d(TAG, "fan native impression");
            }
        });
        nativeAd.loadAd();
    }

    public enum ADScreen {
        WATCH_EARN
    }
}
