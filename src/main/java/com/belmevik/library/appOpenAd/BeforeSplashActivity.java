/*
 * Splash activity that tries to show a full-screen app open ad and then opens BelmevikDashboard.
 * onCreate sets up the layout, shows or hides the splash text by country code, and starts the
 * Mobile Ads SDK. Each onStart shows the cached static ad, or loads one with adsload, whose
 * callbacks lead back to showAdIfAvailable or straight to openActivity. Once the ad is on screen,
 * a 6.2 second countdown starts; the countdown and the ad's dismissal both end in
 * openActivityOnce, while show failures go directly to openActivity. The static fields _appOpenAd,
 * isShowingAd and isOpenAds are shared by every instance, and paid events are reported to both
 * Singular and AppsFlyer.
 */
package com.belmevik.library.appOpenAd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.views.AppTextView;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry screen that shows an app open ad if one loads and always ends by opening BelmevikDashboard
 * and finishing itself.
 */
public class BeforeSplashActivity extends AppCompatActivity implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";

    /**
     * Static, so a loaded ad outlives this activity instance; it is set on load and cleared when
     * the ad is dismissed or fails to show.
     */
    public static AppOpenAd _appOpenAd;

    public static AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * True only from the moment the ad appears until it is dismissed, which blocks a second show
     * in that window.
     */
    private static boolean isShowingAd = false;

    /**
     * Flipped by openActivityOnce so that exactly one of its two callers opens the dashboard.
     */
    public static boolean isOpenAds = false;

    private long loadTime = 0;

    HomeWatcher mHomeWatcher;

    MediaControllerService mediaControllerService;

    boolean isServiceBound;

    TextView timer;

    /**
     * Assigned to this activity in onCreate and later used to build the request in adsload.
     */
    static Context context;


    SingularAdData data = null;


    /**
     * Checks only for a non-null ad, not how long ago it was loaded.
     */
    public static boolean isAdAvailable() {
        return _appOpenAd != null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_splash);

        context = this;
        mHomeWatcher = new HomeWatcher(this);

        timer = findViewById(R.id.timer);

        String spalshtxt = AppPreferenceManager.get(context).getString(
                "splashChangeableText", "");

        AppTextView tv_spalshText = findViewById(R.id.tv_splashText);

        // Compared without regard to case, so "us" also hides the text; elsewhere it shows the
        // stored preference, or an empty string when none is saved.
        if (CountryCheckConfigNew.commonCountryCode.equalsIgnoreCase("US")) {
            tv_spalshText.setVisibility(View.GONE);
        } else {
            tv_spalshText.setText(spalshtxt);
        }


        // initialize the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {


            }
        });

    }

    /**
     * Fills the static cache without showing anything; a failed load leaves _appOpenAd null.
     */
    public void fetchAd(Context context) {

        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                _appOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };
        AppOpenAd.load(context, AD_UNIT_ID, AppConstantCountryCheckNew.getAdRequest(context),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    /**
     * For example, numHours 4 gives a limit of 14,400,000 ms; with loadTime still 0 the difference
     * is the whole epoch time, so the result is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }



    /**
     * Runs on every start, including a return from the background, so each one either shows an ad
     * or begins a load that ends in the dashboard.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(LOG_TAG, "onStart");
        // Show the ad (if available) when the app moves to foreground.
        if (isAdAvailable()) {
            showAdIfAvailable();
        } else {
            adsload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the ad if one isn't already showing. Otherwise opens the dashboard directly.
     */

    public void showAdIfAvailable() {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd || !isAdAvailable()) {
            Log.d(LOG_TAG, "Can not show ad.");
            // Clearing the shared flag tells the rest of the app that no app open ad is on screen.
            Belmevik.isappOpenadShow = false;

            openActivity();
            return;
        } else {
            Log.d(LOG_TAG, "Will show ad.");

            // Set the fullscreen callback.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            _appOpenAd = null;
                            isShowingAd = false;
                            openActivityOnce();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;

                            // Counts down 6200 ms in 1000 ms ticks; integer division shows 6, 5, 4
                            // and so on, and onFinish opens the dashboard even if the ad is still
                            // displayed.
                            new CountDownTimer(6200, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    timer.setVisibility(View.VISIBLE);
                                    timer.setText("Redirecting in " + millisUntilFinished / 1000 + " seconds..");
                                }

                                public void onFinish() {
                                    timer.setVisibility(View.GONE);
                                    openActivityOnce();
                                }
                            }.start();

                            _appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    // Micros become currency units, for example 1,500,000 micros
                                    // becomes 1.5.
                                    SingularAdData singularAdData = new SingularAdData("AdMob", adValue.getCurrencyCode(), (adValue.getValueMicros() / 1000000.0));
                                    singularAdData.withAdUnitId(_appOpenAd.getAdUnitId()).
                                            withNetworkName(_appOpenAd.getResponseInfo().getMediationAdapterClassName());

                                    appsFlyerRevenue(_appOpenAd, adValue);

                                    Singular.adRevenue(singularAdData);
                                }
                            });
                        }


                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // Dropping the failed ad makes the next onStart load a fresh one
                            // instead of retrying this one.
                            _appOpenAd = null;
                            Belmevik.isappOpenadShow = false;
                            openActivity();
                        }
                    };
            // Set before show so the flag is already true while the SDK presents the ad.
            Belmevik.isappOpenadShow = true;
            _appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            _appOpenAd.show(this);
        }


    }

    /**
     * Unlike fetchAd, it does not check the cache first; success goes straight into
     * showAdIfAvailable and failure into openActivity, so both outcomes end at the dashboard.
     */
    private void adsload() {

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                _appOpenAd = appOpenAd;
                // Called when an app open ad has loaded.
                showAdIfAvailable();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                openActivity();
            }
        };
        // The activity itself loads the ad, while the request is built from the static context,
        // which onCreate has already set to this same activity.
        AppOpenAd.load(this, AD_UNIT_ID, AppConstantCountryCheckNew.getAdRequest(context),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    }


    /**
     * The ad's dismissal and the countdown both end here: whichever comes first opens the
     * dashboard and sets isOpenAds, so the other only resets the flag. Either way it opens once.
     */
    private void openActivityOnce() {
        if (!isOpenAds) {
            isOpenAds = true;
            openActivity();
        } else {
            isOpenAds = false;
        }
    }

    /**
     * Used on every exit path; the flags make the dashboard the root of a fresh task and remove
     * this activity and the rest of the old task from the back stack.
     */
    public void openActivity() {
        Intent intent = new Intent(this, BelmevikDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sets the enter and leave animations used for this switch.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        startActivity(intent);
        finish();
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }


    /**
     * Stops home-button watching whenever the activity is no longer visible; homewatecher restarts
     * it on the next leave hint.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mHomeWatcher.stopWatch();
    }


    /**
     * The system calls this when the user leaves on their own, for example by pressing Home, which
     * is when the watcher is armed.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        homewatecher();
    }

    public void homewatecher() {

        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                // finish alone would leave the process and its static ad state alive; System.exit
                // ends the process, so the next launch starts with cleared statics.
                finish();
                System.exit(0);
            }

            @Override
            public void onHomeLongPressed() {
                finish();
                System.exit(0);
            }
        });
        mHomeWatcher.startWatch();
    }


    /**
     * Reports a paid event to AppsFlyer with a fixed country of "IN" and the ad unit id.
     * Currency.getInstance throws IllegalArgumentException for a currency code it does not
     * recognize, and the value is converted from micros as for Singular.
     */
    private void appsFlyerRevenue(AppOpenAd loadAd, AdValue adValue) {
        Map<String, String> adParams = new HashMap<>();
        adParams.put("country", "IN");
        adParams.put("ad_unit", loadAd.getAdUnitId());
        AppsFlyerAdRevenue.logAdRevenue(
                loadAd.getResponseInfo().getMediationAdapterClassName(),
                MediationNetwork.googleadmob,
                Currency.getInstance(adValue.getCurrencyCode()),
                (adValue.getValueMicros() / 1000000.0),
                adParams
        );
    }
}
