/*
 * Shows a "play quiz" prompt with a banner ad. onCreate sets AppConstant.clickEvent to "Earncoin".
 * The play-now button dismisses the dialog, clears AppConstant.showDialog and passes the event to
 * OpenWebApi.openWebPage. After the button is wired, the mobile ads SDK is initialised and a
 * banner for the referral slot is requested into relativeAd.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.OpenWebApi;

import java.util.ArrayList;

public class DialogPlayShortQuiz extends Dialog implements View.OnClickListener, AdMobAdListener, FanNativeBannerListener {
    private Context context;
    private Button btn_playquiz_playnow;
    private static final String TAG = "DialogPlayShortQuiz";
    private String[] arr = {"1. Invite all your friends", "2. Ask Them to sign up using your invite code"};
    /**
     * Network order, "FANAD" then "ADMOB", filled by initAdPreference and passed to the banner
     * helper.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogPlayShortQuiz(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_play_short_quiz_and_win);
        // Logs the code of the language currently held by the Belmevik singleton.
        Log.e("xxxx", "-----------dialog---------" + Belmevik.getInstance().getBelmevikLanguage().codeStr);
        OpenWebApi openWebApi = new OpenWebApi();
        // This is a static field, and the click handler reads it at tap time, so a change made
        // elsewhere between showing and tapping changes which page opens.
        AppConstant.clickEvent = "Earncoin";
        btn_playquiz_playnow =  findViewById(R.id.btn_playquiz_playnow);
        btn_playquiz_playnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The static showDialog flag is cleared before the web page is opened.
                AppConstant.showDialog = false;
                openWebApi.openWebPage(context, AppConstant.clickEvent);
            }
        });
        MobileAds.initialize(context);
        initAd();

    }


    /**
     * Closes the dialog for any view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        loadAdmob();
    }

    /**
     * Public, so it can be called again; each call builds a new helper and requests another banner
     * into relativeAd.
     */
    public void loadAdmob() {
        String dialogAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_REFERAL, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, dialogAdId);
        adMobBannerHelper.setAdMobAdListener(this);
        RelativeLayout relativeAd = findViewById(R.id.relativeAd);
        adMobBannerHelper.loadBannerAd(relativeAd, adList);
    }

    private void loadFanAd(ArrayList<String> adList) {
        String dialogAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_REFERAL, context);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, dialogAdId);
        LinearLayout fanContainer = findViewById(R.id.native_ad_container);
        fanBannerAdHelper.loadBannerAd(fanContainer, adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    @Override
    public void onFanAdError(ArrayList<String> backFillList) {
        // Retries with an AdMob banner when the other network reports an error; the back-fill list
        // is ignored.
        loadAdmob();
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> backFillList) {

    }
}
