/*
 * Invites the user to earn coins by watching a video, and shows a native ad. onCreate sets up the
 * window and a close button. It then makes four views each open EarnCoinInstallCampaignActivity
 * and dismiss the dialog, loads the images, and requests a native ad. The ad request goes through
 * an AdMob helper given both an AdMob id and a Facebook Audience Network id, with this dialog as
 * listener. When an AdMob native ad loads, it is rendered into the relativeAd container. Two
 * analytics events are logged each time onCreate runs.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.belmevik.library.R;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.ad.AdMobNativeAdHelperWithFanBackFill;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;

public class DialogWatchandEarnCoins extends Dialog implements AdMobController.AdMobControllerListener {

    Context context;
    private String TAG = "DialogWatchandEarnCoins";
    private AdMobController adMobController;

    public DialogWatchandEarnCoins(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The Mobile Ads SDK is initialized before the layout is set and the ad is requested in
        // initAd.
        MobileAds.initialize(context);
        setContentView(R.layout.dialog_sdk_watch_and_earn_coins);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Click handlers are attached before initUi, so they stay active even when initUi returns
        // early or fails.
        closePopUp();
        onWatchVideo();
        initUi();
        initAd();

        AppConstantCountryCheckNew.logFirebaseEvent("WatchVideo_Rewarded_launch_Popup");
        AppConstantCountryCheckNew.logFirebaseEvent("RV_Click");
    }

    private void closePopUp() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initUi() {

        try {
            // Image loading is skipped for a null context or a finishing activity. The cast
            // requires an Activity, and if the context is not one, the resulting
            // ClassCastException is caught below.
            if (context == null || (((Activity) context).isFinishing()))
                return;

            GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_video, findViewById(R.id.iv_video));
            GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, findViewById(R.id.iv_close));
            GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_coin_stack, findViewById(R.id.iv_coin));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onWatchVideo() {
        // Only this button and the container below log the launch event; the two image taps open
        // the same screen without logging.
        findViewById(R.id.btn_watchVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstantCountryCheckNew.logFirebaseEvent("RewardeVideo_Launch_popup");
                // The activity is started from the dialog's context before the dialog is
                // dismissed.
                Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        LinearLayout lLWatchAndEarnCoins = findViewById(R.id.ll_watchAndEarn);
        lLWatchAndEarnCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstantCountryCheckNew.logFirebaseEvent("RewardeVideo_Launch_popup");
                Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        ImageView iv_BelmevikCircle = findViewById(R.id.iv_BelmevikCircle);
        iv_BelmevikCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        ImageView iv_video = findViewById(R.id.iv_video);
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

    }

    private void initAd() {
        // The layout must declare native_ad_container as a NativeAdLayout for this lookup to match
        // the parameter type.
        NativeAdLayout nativeAdLayout = this.findViewById(R.id.native_ad_container);
        loadAdmobNative(nativeAdLayout);
    }

    private void loadAdmobNative(NativeAdLayout nativeAdLayout) {
        AdMobNativeAdHelperWithFanBackFill nativeAdHelperWithFanBackFill = new AdMobNativeAdHelperWithFanBackFill(context);
        // Both ids are looked up for the same WATCH_EARN screen, so the AdMob and Facebook
        // Audience Network requests refer to one placement.
        String admobId = AdMobController.getAdID(AdMobController.ADScreen.WATCH_EARN, context);
        String fanId = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.WATCH_EARN, context);
        // The helper is given the AdMob id through initAd before loadAd runs with the Facebook
        // Audience Network id and the target layout.
        nativeAdHelperWithFanBackFill.initAd(admobId);
        nativeAdHelperWithFanBackFill.loadAd(this, nativeAdLayout, fanId);
    }

    @Override
    public void onNativeInstallAdLoaded(NativeAd nativeAppInstallAd) {
        Logger.e(TAG, "on Native load ");
        // The loaded ad is passed to displayBannerAd and placed in the relativeAd view, not in
        // native_ad_container.
        AdMobController.displayBannerAd(this.context, nativeAppInstallAd, findViewById(R.id.relativeAd));
    }
}
