/*
 * Picks FAN banner placement IDs for app screens and loads a 50-dp-high banner, which it adds to
 * the given container once it loads. Success and failure go to an optional
 * FanNativeBannerListener; with none set, the outcome shows only in the container and the log.
 */
package com.belmevik.library.ad.banner;

import android.content.Context;
import android.widget.LinearLayout;

import com.belmevik.library.R;
import com.belmevik.library.utils.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

/**
 * FAN banner into a LinearLayout. The container is filled only when the banner loads; a failure
 * hands the caller's priority list back through onFanAdError.
 */
public class FanBannerAdHelper {

    private static final String TAG = FanBannerAdHelper.class.getSimpleName();
    private Context context;
    private String adId;
    private AdView adView;
    /**
     * Callers set the listener after loadBannerAd, so it is read when the SDK calls back.
     */
    private FanNativeBannerListener fanNativeBannerListener;

    public FanBannerAdHelper(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    /**
     * Language_Selection and APP_REGISTRATION have their own IDs, and the default branch also
     * returns the registration ID.
     */
    public static String getAdID(AdBannerId adBannerId, Context context) {
        switch (adBannerId) {
            case APP_DIALOG_REFERAL:
                return context.getString(R.string.fan_banner_dialog_referral);
            case BELMEVIK_APP_EXIT:
                return context.getString(R.string.fan_banner_app_exit);
            case APP_DIALOG_MEGA_GAME:
                return context.getString(R.string.fan_banner_dialog_mega_game);
            case Language_Selection:
                return context.getString(R.string.fan_banner_language_selection);
            case APP_REGISTRATION:
            default:
                return context.getString(R.string.fan_banner_registration);
        }
    }

    /**
     * Replacing the listener while a load runs sends the result to the new one; setting null
     * silences the result.
     */
    public void setFanAdListener(FanNativeBannerListener fanNativeBannerListener) {
        this.fanNativeBannerListener = fanNativeBannerListener;
    }

    public void loadBannerAd(final LinearLayout linearLayout, final ArrayList<String> priorityList) {
        // The banner height is fixed at 50 dp, whatever the container's size.
        adView = new AdView(context, adId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e(TAG, "fan banner error " + adError.getErrorMessage());
                // The failed view is destroyed and never added, so the container keeps whatever it
                // showed before.
                adView.destroy();
                if (fanNativeBannerListener != null) {
                    // The list handed back is the same object the caller passed in, not a copy, so
                    // it can drive the next fallback step.
                    fanNativeBannerListener.onFanAdError(priorityList);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing the container first leaves exactly one banner in it even when loads
                // repeat.
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
                if (fanNativeBannerListener != null) {
                    fanNativeBannerListener.onFanAdLoadded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.d(TAG, "fan banner clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.d(TAG, "fan banner impression");
            }
        });
        adView.loadAd();
    }

    public enum AdBannerId {
        APP_DIALOG_REFERAL,
        BELMEVIK_APP_EXIT,
        APP_DIALOG_MEGA_GAME,
        Language_Selection,
        APP_REGISTRATION
    }
}
