/*
 * Runs the first-run choice screen. When the shared country code is "US" it shows a three-column
 * grid of cricket topics, and picking at least three enables a continue button. For any other
 * country it shows a language picker with a differently worded legal text. Both paths depend on a
 * media or storage permission requested through PermissonHelper, and onRequestPermissionsResult
 * serves both: a grant starts InstallationTrackerService, opens IntroQuestionActivity and finishes
 * this screen. A denial shows a non-cancelable dialog whose OK opens the app's settings page, and
 * it sets permissionDeny, which changes how later taps behave. onCreate also starts three counter
 * animations and loads a native ad, and a FAN banner error falls back to AdMob.
 */
package com.zalvono.trivia.sports;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.trivia.sports.newflowIntro.IntroQuestionActivity;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.history.BrowserActivity;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.adapter.FavouriteTopicAdapter;
import com.belmevik.library.adapter.FavouriteTopicModel;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.DialogPermissionNotGiven;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.LocaleHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.service.InstallationTrackerService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ad callbacks, the permission dialog's settings listener, the topic adapter's select
 * and deselect callbacks, and the click listener used only for the continue button.
 */
public class LanguageActivity extends BelmevikActivity implements AdMobAdListener, FanNativeBannerListener, DialogPermissionNotGiven.OpenSettingListener, FavouriteTopicAdapter.FavouriteTopicListener, View.OnClickListener {

    /**
     * initUi hides all four buttons, and onLanguageSelected has no case for them, so only the
     * English and Hindi ids pick a language.
     */
    Button btn_telgu, btn_bangla, btn_kannada, btn_tamil;
    /**
     * Set to true at the end of onLanguageSelected, whichever language was chosen.
     */
    boolean isLangauageSelected = false;
    String splashText;
    TextView tv_splashText, tvCoin, tvUser, tvmadein;
    ImageView ivBelmevikIcon;
    /**
     * The activity itself, assigned in onCreate before initUi runs, because GlideHelper and the
     * permission and ad helpers receive it.
     */
    private Context context;
    private String TAG = LanguageActivity.class.getSimpleName();
    /**
     * Ad network order filled by initAdPreference ("FANAD" then "ADMOB") and handed to the FAN
     * banner loader; each initAdPreference call appends both entries again.
     */
    private ArrayList<String> adList = new ArrayList<>();
    /**
     * Created by showProgressVideo and kept so a later call can reuse the same dialog.
     */
    private DialogProgress progress;
    private FavouriteTopicAdapter favouriteTopicAdapter;
    private LinearLayout ll_selectfavouritetopic, ll_selectlanguage;
    private RecyclerView rv_topic;
    private PermissonHelper permissonHelper;
    /**
     * Becomes true after any denied permission result and is never reset here. From then on,
     * continue shows the settings dialog instead of asking again, and choosing English or Hindi
     * moves on without the permission.
     */
    boolean permissionDeny = false;
    /**
     * selectLoginType is set to a fixed value only when continue runs with the storage permission
     * granted.
     */
    public String selectLoginType = "", countrycode = "US";
    TextView tvselectthree, tv_Category;
    CheckBox cb_checkBox;
    TextView btncontinue;
    private TextView tvLangPrivacyPolicy;


    /**
     * Everything runs inside one try block, so an exception at any step is only printed and the
     * rest of the screen stays unbuilt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_language);
            context = this;
            // The stored splash text, or an empty string if none was saved, is shown both here
            // and, outside the US branch, in tvmadein.
            splashText = AppPreferenceManager.get(this).getString("splashChangeableText", "");

            tv_splashText = findViewById(R.id.tv_splashText);
            tvmadein = findViewById(R.id.tvmadein);
            tv_splashText.setText(splashText);

            // Must run before the country branch, which reads ll_selectfavouritetopic and
            // ll_selectlanguage, both assigned in initUi.
            initUi();


            // The US branch shows the topic grid with the three-link legal text; every other code
            // shows the language list with the two-link legal text.
            if (CountryCheckConfigNew.commonCountryCode.equals("US")) {
                ll_selectfavouritetopic.setVisibility(View.VISIBLE);
                ll_selectlanguage.setVisibility(View.GONE);
                String tvTCnew = getString(R.string.tcPptou_new);
                createPrivacyPolicySpanUS(findViewById(R.id.tvLegalDescriptionnew), tvTCnew);
                tvmadein.setVisibility(View.GONE);
                setAdapter();
            } else {
                ll_selectfavouritetopic.setVisibility(View.GONE);
                ll_selectlanguage.setVisibility(View.VISIBLE);
                String tvlang = getString(R.string.tcPp_new);
                createPrivacyPolicySpan(findViewById(R.id.tvLegalDescription), tvlang);


                tvmadein.setText(splashText);
            }

            // Runs after setContentView so the ad container views it looks up already exist.
            initAd();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the helper lazily, then either moves on at once when the permission is already held,
     * or asks for it using the request for Android 13 (TIRAMISU) and above or the older one. The
     * answer comes back through onRequestPermissionsResult.
     */
    public void checkPermission() {
        if (permissonHelper == null)
            permissonHelper = new PermissonHelper(context);

        if (isPermissionGiven()) {
            startActivityAfterPermissionGiven();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Log.e("PPPPPPppppp", "************if***********");
                permissonHelper.getRuntimeMediaPermissions13();
            } else {
                Log.e("PPPPpppppp", "************else***********");
                permissonHelper.getRuntimeMediaPermissions();
            }
        }
    }


    /**
     * Uses the helper's general isPermissionGranted check, which is separate from the storage
     * check in isPermissionGivenContinue.
     */
    public boolean isPermissionGiven() {
        if (permissonHelper == null)
            permissonHelper = new PermissonHelper(context);
        return permissonHelper.isPermissionGranted();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests made by checkPermission and by checkPermissionContinue both land here, and a
        // grant from either opens the next screen. On denial the dialog is shown before the flag
        // is set.
        if (permissionResult(requestCode, permissions, grantResults)) {
            startActivityAfterPermissionGiven();
        } else {
            permissionIsNotGiven();
            permissionDeny = true;
        }
    }

    public boolean permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissonHelper == null)
            permissonHelper = new PermissonHelper(context);
        return permissonHelper.permissionResult(requestCode, permissions, grantResults);
    }

    /**
     * The dialog is skipped while the activity is finishing, so it is never shown on a closing
     * window, and it is made non-cancelable so it can only be left through its buttons.
     */
    private void permissionIsNotGiven() {
        DialogPermissionNotGiven dialog = new DialogPermissionNotGiven(this);
        dialog.setSettingListener(this);
        if (!isFinishing()) {
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Binds the views, loads the icon image and starts the three counter animations. It also
     * leaves the checkbox disabled so the user cannot toggle it.
     */
    public void initUi() {
        ll_selectlanguage = findViewById(R.id.ll_selectlanguage);
        ll_selectfavouritetopic = findViewById(R.id.ll_selectfavouritetopic);
        tvselectthree = findViewById(R.id.tvselect);
        cb_checkBox = findViewById(R.id.cbcheckBox);
        btncontinue = findViewById(R.id.btncontinue);
        ivBelmevikIcon = findViewById(R.id.ivBelmevikIcon);
        GlideHelper.setImageDrawable(context, R.drawable.belmevik_new_icon, findViewById(R.id.ivBelmevikIcon));
        btn_telgu = findViewById(R.id.btn_telgu);
        btn_kannada = findViewById(R.id.btn_kannada);
        btn_tamil = findViewById(R.id.btn_tamil);
        btn_bangla = findViewById(R.id.btn_bangla);
        tvCoin = findViewById(R.id.tvCoin);
        tvUser = findViewById(R.id.tvUser);
        tv_Category = findViewById(R.id.tv_Category);
        btn_telgu.setVisibility(View.GONE);
        btn_kannada.setVisibility(View.GONE);
        btn_tamil.setVisibility(View.GONE);
        btn_bangla.setVisibility(View.GONE);
        startCategoryCountAnimation();
        startuserCountAnimation();
        startcoinCountAnimation();
        btncontinue.setOnClickListener(this);
        cb_checkBox.setEnabled(false);
    }


    /**
     * Finds the first occurrence of each link word in legalText and covers it with a click span
     * and a white colour span. For example, if legalText is "Read our Privacy Policy and Terms"
     * and the privacy string is "Privacy Policy", indexOf gives 9 and the span covers 9 to 23. If
     * a word is absent, indexOf returns -1, setSpan throws IndexOutOfBoundsException, and the
     * catch leaves the text view without the spanned text.
     */
    private void createPrivacyPolicySpan(TextView tvLegalDescription, String legalText) {
        try {
            SpannableString spannableString = new SpannableString(legalText);
            ClickableSpan clickableSpanPP = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.URL_TAG, "https://triviaapp.example/privacy.html");
                    startActivity(intent);
                }
            };
            ClickableSpan clickableSpanTNC = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.URL_TAG, "https://triviaapp.example/terms.html");
                    startActivity(intent);
                }
            };
            ClickableSpan clickableSpantvmadein = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.URL_TAG, "https://triviaapp.example/terms.html");
                    startActivity(intent);
                }
            };

            // Both links use the same white colour; the click span alone does not set the colour
            // used here.
            int spanColorPP = ContextCompat.getColor(this, R.color.whiteColor);
            String spanColorPPStr = getString(R.string.privacy_policy);
            int firstIndex = legalText.indexOf(spanColorPPStr);
            spannableString.setSpan(clickableSpanPP, firstIndex, firstIndex + spanColorPPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(spanColorPP), firstIndex, firstIndex + spanColorPPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            int spanColorNP = ContextCompat.getColor(this, R.color.whiteColor);
            String spanColorNPStr = getString(R.string.termsCondition_new);
            int secondIndex = legalText.indexOf(spanColorNPStr);
            spannableString.setSpan(clickableSpanTNC, secondIndex, secondIndex + spanColorNPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(spanColorNP), secondIndex, secondIndex + spanColorNPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            tvLegalDescription.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            tvLegalDescription.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * US version of the legal text with three links, terms, privacy and cookie policy, whose
     * addresses are read from CountryCheckConfigNew when tapped. The -1 index case ends the same
     * way as in createPrivacyPolicySpan.
     */
    private void createPrivacyPolicySpanUS(TextView tvLegalDescription, String legalText) {
        try {
            SpannableString spannableString = new SpannableString(legalText);
            ClickableSpan clickableSpanTOC = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.URL_TAG,CountryCheckConfigNew.TOC_INTL);
                    startActivity(intent);
                }
            };
            ClickableSpan clickableSpanPP = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.URL_TAG,CountryCheckConfigNew.PRIVACY_POLICY_INTL);
                    startActivity(intent);
                }
            };

            ClickableSpan clickableSpanCP = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.URL_TAG,CountryCheckConfigNew.COOKIES_POLICY_INTL);
                    startActivity(intent);
                }
            };



            int spanColorTOC = ContextCompat.getColor(this, R.color.whiteColor);
            String spanColorTOCStr = getString(R.string.tcnew);
            int firstIndex = legalText.indexOf(spanColorTOCStr);
            spannableString.setSpan(clickableSpanTOC, firstIndex, firstIndex + spanColorTOCStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(spanColorTOC), firstIndex, firstIndex + spanColorTOCStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            int spanColorPP = ContextCompat.getColor(this, R.color.whiteColor);
            String spanColorPPStr = getString(R.string.ppnew);
            int secondIndex = legalText.indexOf(spanColorPPStr);
            spannableString.setSpan(clickableSpanPP, secondIndex, secondIndex + spanColorPPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(spanColorPP), secondIndex, secondIndex + spanColorPPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int spanColorCP = ContextCompat.getColor(this, R.color.whiteColor);
            String spanColorCPStr = getString(R.string.cpnew);
            // Only the first match of each word is linked, so if the cookie word also appears
            // earlier in the text, that earlier spot gets the link.
            int thirdtIndex = legalText.indexOf(spanColorCPStr);
            spannableString.setSpan(clickableSpanCP, thirdtIndex, thirdtIndex + spanColorCPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(spanColorCP), thirdtIndex, thirdtIndex + spanColorCPStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            tvLegalDescription.setText(spannableString);
            tvLegalDescription.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any id other than English or Hindi falls back to English. The steps after the switch still
     * run even when startSignUp has already called finish(), because finish does not stop this
     * method.
     */
    public void onLanguageSelected(View view) {
        switch (view.getId()) {
            case R.id.btn_english:
                startSignUp(Belmevik.BelmevikLanguage.ENGLISH.codeStr, Belmevik.BelmevikLanguage.ENGLISH);
                // After one denial, picking a language moves on regardless of the permission. The
                // checkPermission call inside startSignUp has already requested it again, or, with
                // the permission since given, has already moved on.
                if (permissionDeny && !isPermissionGiven()) {
                    startActivityAfterPermissionGiven();
                }
                break;
            case R.id.btn_hindi:
                startSignUp(Belmevik.BelmevikLanguage.HINDI.codeStr, Belmevik.BelmevikLanguage.HINDI);
                if (permissionDeny && !isPermissionGiven()) {
                    startActivityAfterPermissionGiven();
                }
                break;
            default:
                startSignUp(Belmevik.BelmevikLanguage.ENGLISH.codeStr, Belmevik.BelmevikLanguage.ENGLISH);

                break;
        }

        // Marks sign-up as started with signUpStatus 1 and starts the master data load after the
        // language is stored.
        isLangauageSelected = true;
        AppPreferenceManager.getManager().putInt("signUpStatus", 1);
        AndroidUtils.startMasterData();
    }

    /**
     * Stores the language code in two places: this app's PreferenceController under
     * KEY_SELECTED_LANGUAGE and AppPreferenceManager under "selectedLanguage". Both callers pass
     * the same enum's codeStr, so the two values agree. The locale is applied before
     * checkPermission, which may leave the screen at once.
     */
    private void startSignUp(String language, Belmevik.BelmevikLanguage languages) {
        PreferenceController.getSharedPreferencesController(this).setString(PreferenceConstant.KEY_SELECTED_LANGUAGE, language);
        AppPreferenceManager.get(this).putString("selectedLanguage", languages.codeStr);
        BelmevikApplication.getApplication().setLanguage();
        LocaleHelper.onAttach(this);
        checkPermission();
    }

    /**
     * The next screen is started before finish(), and finishing keeps Back from returning to this
     * chooser.
     */
    private void startActivityAfterPermissionGiven() {

        startService(new Intent(this, InstallationTrackerService.class));
        startActivity(new Intent(this, IntroQuestionActivity.class));
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onAdError(ArrayList<String> adIdList) {

    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onFanAdError(ArrayList<String> error) {
        // A FAN banner failure falls back to an AdMob native ad in OBmainLayout.
        Logger.e(TAG, "Lang---error fan");
        loadAdMobAd();
    }


    @Override
    public void onAdSuccess() {
    }

    /**
     * Order sets priority: FAN first, AdMob second.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    @Override
    public void onOk() {
        // this app's details page, where the permission can be granted by hand
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Firebase remote settings are initialised before the AdMob native ad is requested.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper configuarationHelper = new FirebaseConfiguarationHelper(context);
        configuarationHelper.initFirebaseConfigurationSetting();
        loadAdMobAd();
    }

    private void loadFanAd() {
        Log.d(TAG, "ramloadFanAd: ");
        // Looks up the FAN banner id for the language-selection placement, then loads the banner
        // into native_ad_container using adList for order.
        String fanBannerAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Language_Selection, context);
        Logger.e(TAG, "fan ad id " + fanBannerAdId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, fanBannerAdId);
        fanBannerAdHelper.loadBannerAd(findViewById(R.id.native_ad_container), adList);
        fanBannerAdHelper.setFanAdListener(this);
    }

    private void loadAdMobAd() {
        // Shows the native ad in OBmainLayout using the open-bidding call.
        AdMobController admobController = new AdMobController(context);

        admobController.displayNativeAdForOpenBidding(context, findViewById(R.id.OBmainLayout), "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
    }
    /**
     * Counts 0 to 20 over 3000 ms and prints the value with a "+" suffix, ending at "20+". The
     * default accelerate-decelerate timing shows "10+" at about 1500 ms.
     */
    private void startCategoryCountAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 20);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv_Category.setText(animation.getAnimatedValue().toString() + "+");
            }
        });
        animator.start();
    }

    /**
     * Counts 0 to 20 over 2500 ms with an "M+" suffix, ending at "20M+".
     */
    private void startuserCountAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 20);
        animator.setDuration(2500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvUser.setText(animation.getAnimatedValue().toString() + "M+");
            }
        });
        animator.start();
    }

    /**
     * Counts 0 to 5 over 3300 ms with an "L+" suffix, ending at "5L+".
     */
    private void startcoinCountAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 5);
        animator.setDuration(3300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvCoin.setText(animation.getAnimatedValue().toString() + "L+");
            }
        });
        animator.start();
    }


    private void loadFavouritTopic() {
        AppPreferenceManager.getManager().getString("selectedLanguage");
    }


    /**
     * Builds seven cricket topics, all with priority 1. Collections.sort is stable, so sorting by
     * priority keeps the insertion order. The sort needs Comparator.comparing, so it only runs on
     * API 24 (N) and above; older devices get the same order unsorted.
     */
    private void setAdapter() {
        List<FavouriteTopicModel> topicList = new ArrayList<>();
        topicList.clear();

        topicList.add(new FavouriteTopicModel(1, "ODI", 1, true, "CrickQ"));
        topicList.add(new FavouriteTopicModel(1, "Test Cricket", 1, true, "CrickQ"));
        topicList.add(new FavouriteTopicModel(1, "T20", 1, true, "CrickQ"));
        topicList.add(new FavouriteTopicModel(1, "T10", 1, true, "CrickQ"));
        topicList.add(new FavouriteTopicModel(1, "Indoor Cricket", 1, true, "CrickQ"));
        topicList.add(new FavouriteTopicModel(1, "Premier Leagues", 1, true, "CrickQ"));
        topicList.add(new FavouriteTopicModel(1, "Beach Cricket", 1, true, "CrickQ"));
        rv_topic = findViewById(R.id.rv_topic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Collections.sort(topicList,
                    Comparator.comparing(FavouriteTopicModel::getPriority));
        }
        // Three columns, so the seven topics fill rows of 3, 3 and 1.
        rv_topic.setLayoutManager(new GridLayoutManager(this, 3));
        favouriteTopicAdapter = new FavouriteTopicAdapter(this, topicList, this);
        rv_topic.setAdapter(favouriteTopicAdapter);
    }

    /**
     * Holds the names of the topics currently picked, filled and emptied only by the adapter
     * callbacks below. It is a list, so the same name added twice counts twice.
     */
    ArrayList<String> selectedSubject = new ArrayList<>();

    /**
     * The size argument is ignored; the count comes from selectedSubject. For example, after
     * "ODI", "T20" and "T10" the size is 3, so the button is styled, the hint hides and continue
     * is enabled. A fourth pick keeps it enabled.
     */
    @Override
    public void onTopicselect(String topic, int size) {
        selectedSubject.add(topic);
        if (selectedSubject.size() >= 3) {
            selectedButton();
            tvselectthree.setVisibility(View.GONE);
            btncontinue.setEnabled(true);
        } else {
            tvselectthree.setVisibility(View.VISIBLE);

        }

    }

    /**
     * remove drops one matching entry. Falling from 3 to 2 disables continue and shows the hint
     * again, and staying above 2 changes nothing.
     */
    @Override
    public void onTopicDeselect(String topic, int size) {
        selectedSubject.remove(topic);
        if (selectedSubject.size() < 3) {
            btncontinue.setEnabled(false);
            tvselectthree.setVisibility(View.VISIBLE);
            unselectedButton();
        }
    }

    private void selectedButton() {
        btncontinue.setBackgroundResource(R.drawable.rectangle_active_button);
        btncontinue.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
    }

    private void unselectedButton() {
        btncontinue.setBackgroundResource(R.drawable.rectangle_active_button);
    }

    /**
     * Only the continue button is handled. With the storage permission granted, it shows the
     * progress dialog when online or a toast when offline. Without the permission, a previous
     * denial leads to the settings dialog and otherwise the permission is requested again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btncontinue:
                if (isPermissionGivenContinue()) {
                    selectLoginType = "guestmovieflix";
                    if (AndroidUtils.isInternetOn(context)) {
                        showProgressVideo(true);
                    } else {
                        Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (permissionDeny) {
                        permissionIsNotGiven();
                    } else {
                        checkPermissionContinue();
                    }

                }
                break;
        }
    }

    /**
     * Checks the storage permission through the helper's isStoragePermissionGranted, not the
     * general isPermissionGranted used by the language path.
     */
    public boolean isPermissionGivenContinue() {
        if (permissonHelper == null)
            permissonHelper = new PermissonHelper(context);
        return permissonHelper.isStoragePermissionGranted();
    }

    /**
     * Checks the permission again itself, so the granted branch repeats onClick's. A request made
     * here is answered in onRequestPermissionsResult, which opens the next screen on a grant.
     */
    public void checkPermissionContinue() {
        if (permissonHelper == null)
            permissonHelper = new PermissonHelper(context);

        if (isPermissionGivenContinue()) {
            selectLoginType = "guestmovieflix";
            if (AndroidUtils.isInternetOn(context)) {
                showProgressVideo(true);
            } else {
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Log.e("PPPPPPppppp", "************if***********");
                permissonHelper.getRuntimeMediaPermissions13();
            } else {
                Log.e("PPPPpppppp", "************else***********");
                permissonHelper.getRuntimeMediaPermissions();
            }
        }
    }

    /**
     * With active true a new non-cancelable dialog is always created. With false and an existing
     * dialog, the selected text is hidden on the existing one, and false with no dialog also
     * creates one. The dialog is shown only if the activity is not finishing and it is not already
     * showing.
     */
    public void showProgressVideo(boolean active) {
        if (!active && progress != null) {
            progress.showSelectedText(false);
        } else {
            progress = new DialogProgress(context, false);
        }
        if (!isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
                progress.showSelectedText(false);
            }
        }
    }
}
