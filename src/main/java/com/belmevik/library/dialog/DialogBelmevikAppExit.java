/*
 * Shows an exit-confirmation dialog with a native ad beneath the buttons. onCreate builds a
 * title-less, transparent, full-width window, wires the yes and no buttons, then fills the ad
 * preference list and requests an open-bidding native ad into relativeAd. The yes button and the
 * back key both clear BeforeSplashActivity.isOpenAds, send a home-screen intent and finish the
 * host. The no button only clears the flag, logs an event and closes the dialog. The exit paths
 * cast the stored context to Activity; if it is not one, the cast throws inside the try, the
 * exception is printed, and the host keeps running behind the home screen.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.appOpenAd.BeforeSplashActivity;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class DialogBelmevikAppExit extends Dialog implements AdMobAdListener, FanNativeBannerListener, AdMobController.AdMobControllerListener {
        Context context;
    private EditText etFeedBack;
    private String TAG = "DialogBelmevikAppExit";
    /**
     * Network order handed to the ad helper, "FANAD" then "ADMOB"; it stays empty until
     * initAdPreference runs from initAd.
     */
    private ArrayList<String> adList = new ArrayList<> ();

    public DialogBelmevikAppExit(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_belmevik_app_exit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width with wrap-content height, so the dialog spans the screen and is only as
            // tall as its layout.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initUi();
        initAd();
    }

    private void initUi() {
        findViewById(R.id.tvActionYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag is cleared first on every exit path (yes, no and back), before any
                    // intent or dismissal.
                    BeforeSplashActivity.isOpenAds = false;
                    AppConstantCountryCheckNew.logFirebaseEvent("App_Exit_Yes");
                    // ACTION_MAIN with CATEGORY_HOME brings the launcher to the front; the host is
                    // then finished rather than the process being killed.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(startMain);
                    // The dialog is dismissed before the host finishes, so its window is not left
                    // attached to a finishing activity.
                    dismiss();
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        findViewById(R.id.tvActionNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeforeSplashActivity.isOpenAds = false;
                AppConstantCountryCheckNew.logFirebaseEvent("App_Exit_No");

                // The isShowing guard skips dismiss when the dialog is already closed.
                if (DialogBelmevikAppExit.this.isShowing())
                    DialogBelmevikAppExit.this.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog first, then the same home-and-finish sequence as
        // the yes button runs.
        super.onBackPressed();
        try {
            BeforeSplashActivity.isOpenAds = false;
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startMain);
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends on every call, so calling it again adds a second copy of both entries.
     */
    public void initAdPreference() {
        adList.add ("FANAD");
        adList.add ("ADMOB");

    }

    private void initAd() {
        initAdPreference();

        // Only the open-bidding native request is started here; the result is rendered by
        // onNativeInstallAdLoaded.
        loadAdmob ();
    }

    private void loadFanAd(ArrayList<String> adList) {
        String dialogAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.BELMEVIK_APP_EXIT, context);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, dialogAdId);
        LinearLayout fanContainer = findViewById(R.id.native_ad_container);
        fanBannerAdHelper.loadBannerAd(fanContainer, adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    @Override
    public void onFanAdError(ArrayList<String> backFillList) {
        // On an error from the other network, falls back to the native request; the back-fill list
        // passed in is ignored and the adList field is reused.
        loadAdmob();
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onNativeInstallAdLoaded(NativeAd nativeAppInstallAd) {
        // Renders into the same relativeAd container that loadAdmob hands to the helper.
        RelativeLayout relNativeAd = findViewById(R.id.relativeAd);
        AdMobController.displayBannerAd(context, nativeAppInstallAd, relNativeAd);
    }

    private void loadAdmob() {
        // The ad unit id is resolved from the App_Exit_Native_OB slot for this context, and a new
        // helper is built on each call.
        String openingAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.App_Exit_Native_OB, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, openingAdId);
        adMobBannerHelper.setAdMobAdListener(this);
        RelativeLayout nativeAdContainer = findViewById(R.id.relativeAd);
        adMobBannerHelper.loadNativeAdWithOpenBidding(nativeAdContainer,adList);
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> backFillList) {

    }

}
