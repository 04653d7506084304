/*
 * Maps the dialog banner slots to AdMob unit IDs and starts banner or native loads with the ID and
 * listener this helper holds. Each load creates a new loader object.
 */
package com.belmevik.library.ad.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobBannerAd;
import com.belmevik.library.admob.AdmobSingleTitle;

import java.util.ArrayList;

/**
 * Banner slots of the dialogs. Loads go through AdMobBannerAd (banner) or AdmobSingleTitle (open
 * bidding native), which report a failure with the caller's priority list.
 */
public class AdMobBannerHelper {

    private Context context;
    private String adId;
    private AdMobAdListener adMobAdListener;

    public AdMobBannerHelper(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    /**
     * The default branch returns the mega-game native unit as well.
     */
    public static String getAdID(AdBannerId adBannerId, Context context) {
        switch (adBannerId) {
            case APP_DIALOG_REFERAL:
                return context.getString(R.string.ad_unit_dialog_referral_native);
            case App_Exit_Native_OB:
                return context.getString(R.string.ad_unit_app_exit_native);
            case APP_DIALOG_MEGA_GAME:
            default:
                return context.getString(R.string.ad_unit_dialog_mega_game_native);
        }
    }

    /**
     * Call this before loading: each load passes the listener set at that moment to its loader, so
     * a later set does not reach a load already started.
     */
    public void setAdMobAdListener(AdMobAdListener adMobAdListener) {
        this.adMobAdListener = adMobAdListener;
    }

    public void loadBannerAd(RelativeLayout relativeLayout, ArrayList<String> priorityList) {
        new AdMobBannerAd(context, adId, adMobAdListener).loadBannerAd(relativeLayout, priorityList);
    }

    public void loadNativeAdWithOpenBidding(RelativeLayout relativeLayout, ArrayList<String> priorityList) {
        new AdmobSingleTitle(context, adId, adMobAdListener).loadBannerAd(relativeLayout, priorityList);
    }

    /**
     * Slots known to this helper; each maps to an AdMob unit string resource in getAdID.
     */
    public enum AdBannerId {
        APP_DIALOG_REFERAL,
        App_Exit_Native_OB,
        APP_DIALOG_MEGA_GAME
    }
}
