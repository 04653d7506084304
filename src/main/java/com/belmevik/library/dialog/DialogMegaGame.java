/*
 * Shows a mega-quiz promotion with a list of points, the prize amount and date from cached master
 * data, and an ad. onCreate sets up the window, creates RatingHelper and initialises the mobile
 * ads SDK. It then calls init to fill the views and initAd to request a small open-bidding native
 * ad into OBSmaillmainLayout. Tapping btnNext logs an event, swaps the details panel for the
 * availability panel and only then registers the dismiss listener. As a result, the rating pop-up
 * in onDismiss appears only if that button was pressed before the dialog closed.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.adapter.AdapterMegaQuiz;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogMegaGame extends Dialog implements View.OnClickListener, AdMobAdListener, DialogInterface.OnDismissListener, FanNativeBannerListener, AdMobController.AdMobControllerListener {
    private Context context;
    private RelativeLayout relativeGameAvailable, relativeGameDetails;
    private RecyclerView rvPoints;
    private AdapterMegaQuiz adapterMegaQuiz;
    private TextView tvDate;
    /**
     * Rows for the points list when no quiz data is cached.
     */
    String[] defaultText = new String[]{"Dont be late, game starts at 2:30PM & 8:30PM", "Answer 10 questions correctly to win the prize money", "Dont be late, game starts at 2:30PM & 8:30PM"};
    private String TAG = "DialogMegaGame";
    private RatingHelper ratingHelper;
    /**
     * Network order, "FANAD" then "ADMOB", filled by initAdPreference and passed to the banner
     * helper.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogMegaGame(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_sdk_mega_quiz);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingHelper = new RatingHelper(context);
        // The SDK is initialised before initAd so the ad request follows SDK start-up.
        MobileAds.initialize(context);
        init();
        initAd();
    }

    private void init() {
        relativeGameAvailable = findViewById(R.id.relativeGameAvailable);
        relativeGameDetails = findViewById(R.id.relativeGameDetails);
        rvPoints = findViewById(R.id.rvPoints);
        TextView btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        // The master data and its quiz section must both be present; otherwise only the default
        // rows are set and the amount, date and success texts keep their layout values.
        if (masterDataHolder != null && masterDataHolder.getQuiz() != null) {
            List<String> megaQuizArray = masterDataHolder.getQuiz().getMegaQuizArray();
            // A null array becomes an empty list so the insert below still works; with ["a", "b"]
            // the adapter receives ["", "a", "b"], so the real points start at row 1.
            if (megaQuizArray == null)
                megaQuizArray = new ArrayList<>();
            megaQuizArray.add(0, "");
            adapterMegaQuiz = new AdapterMegaQuiz(context, megaQuizArray);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvPoints.setLayoutManager(linearLayoutManager);
            rvPoints.setAdapter(adapterMegaQuiz);
            TextView tvMegaGameAmount = findViewById(R.id.tvMegaGameAmount);
            // The amount is appended, as returned, after a fixed one-character prefix.
            tvMegaGameAmount.setText("\u20B9" + masterDataHolder.getQuiz().getMegaQuizAmount());
            tvDate = findViewById(R.id.tvDate);
            String onText = context.getString(R.string.sdk_on);
            // The date line is the sdk_on string, one space, then the quiz date formatted by
            // getTimeStr.
            tvDate.setText(onText + " " + AndroidUtils.getTimeStr(masterDataHolder.getQuiz().getMegaQuizDate()));
            TextView tvSuccessfull = findViewById(R.id.tvSuccessfull);
            // sdk_your_mega_el takes two format arguments, the day and the time, both derived from
            // the same quiz date.
            tvSuccessfull.setText(context.getString(R.string.sdk_your_mega_el, AndroidUtils.getDayStr(masterDataHolder.getQuiz().getMegaQuizDate()), AndroidUtils.getTime(masterDataHolder.getQuiz().getMegaQuizDate())));
        } else {
            adapterMegaQuiz = new AdapterMegaQuiz(context, Arrays.asList(defaultText));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvPoints.setLayoutManager(linearLayoutManager);
            rvPoints.setAdapter(adapterMegaQuiz);
        }
    }

    @Override
    public void onClick(View v) {
        // The event is logged, the panels are swapped, and the dismiss listener is attached only
        // at this point, so the rating pop-up depends on this click.
        AppConstantCountryCheckNew.logFirebaseEvent("Check_your_eligibility");
        hideGameDetails();
        setOnDismissListener(this);
    }

    private void hideGameDetails() {
        // Only the panels change here; the dialog stays open until the user closes it.
        relativeGameDetails.setVisibility(View.GONE);
        relativeGameAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> backFillList) {
        Logger.e(TAG, "onError ");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            // Any exception raised by the pop-up is caught and printed, so closing the dialog
            // cannot fail because of it.
            if (ratingHelper != null)
                ratingHelper.showLikePopUp();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        // Only the open-bidding small native ad is requested; the banner path is reached through
        // onFanAdError.
        loadAdMobOB();
    }

    private void loadFanAd(ArrayList<String> adList) {
        String dialogAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_MEGA_GAME, context);
        Logger.e(TAG, "fan ad id " + dialogAdId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, dialogAdId);
        LinearLayout fanContainer = findViewById(R.id.native_ad_container);
        fanBannerAdHelper.loadBannerAd(fanContainer, adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    @Override
    public void onFanAdError(ArrayList<String> backFillList) {
        Logger.e(TAG, "error fan");
        // A banner into relativeAd is requested as the fallback after the other network fails.
        loadAdmobAd();
    }

    @Override
    public void onFanAdLoadded() {

    }

    private void loadAdmobAd() {
        String dialogAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_MEGA_GAME, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, dialogAdId);
        adMobBannerHelper.setAdMobAdListener(this);
        RelativeLayout relativeAd = findViewById(R.id.relativeAd);
        adMobBannerHelper.loadBannerAd(relativeAd, adList);
    }

    @Override
    public void onNativeInstallAdLoaded(NativeAd nativeAppInstallAd) {
        Logger.e(TAG, "on Native load ");
        RelativeLayout relNativeAd = findViewById(R.id.relativeAd);
        // The native ad is rendered into relativeAd, the same container the banner fallback uses.
        AdMobController.displayBannerAd(context, nativeAppInstallAd, relNativeAd);
    }


    private void loadAdMobOB() {
        // A new controller is built on each call, and the ad id is resolved for the
        // APP_DIALOG_MEGA_GAME screen.
        AdMobController adMobController = new AdMobController(context);
        String openingAdId = AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_MEGA_GAME, context);
        LinearLayout smallNativeAdContainer = findViewById(R.id.OBSmaillmainLayout);
        adMobController.displaySmallNativeAdForOpenBidding(context, smallNativeAdContainer, openingAdId);
    }

}
