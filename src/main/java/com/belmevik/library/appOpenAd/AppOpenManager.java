/*
 * Keeps at most one app open ad and shows it over the latest started or resumed activity when the
 * process comes to the foreground. The constructor registers this object both for activity
 * callbacks, which track currentActivity, and as a process lifecycle observer, whose ON_START
 * calls showAdIfAvailable. When the ad cannot be shown, it fetches one instead; after a dismissal
 * or a failed show, it drops the used ad and fetches the next. It shares flags in Belmevik:
 * isGameStart blocks showing, and isappOpenadShow is true while an ad is on screen.
 */
package com.belmevik.library.appOpenAd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;

import java.util.Date;

/**
 * Shows a cached app open ad over the current activity each time the process comes to the
 * foreground, and loads the next one when none is cached. Same logic as BeforeSplashActivity.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";

    /**
     * The cached ad; it is null before the first load and after each dismissal or failed show.
     */
    private AppOpenAd appOpenAd = null;
    private final Application myApplication;
    private Activity currentActivity;
    private boolean isShowingAd = false;
    /**
     * Milliseconds since the epoch of the last successful load; it is 0 before any load.
     */
    private long loadTime = 0;

    /**
     * Each instance registers itself again and nothing here unregisters it, so one instance per
     * application is expected.
     */
    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart");
        showAdIfAvailable();
    }

    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                // The ad and its load time are set together, so the four-hour age in isAdAvailable
                // is measured from this moment.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failure is only logged; the next try comes on the next foreground or after a
                // dismissal.
                Log.d(LOG_TAG, "onAdFailedToLoad " + loadAdError.getMessage());
            }
        };
        AppOpenAd.load(myApplication, myApplication.getString(R.string.ad_unit_app_open),
                AppConstantCountryCheckNew.getAdRequest(myApplication),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: an ad loaded 14,340,000 ms ago (3 h 59 min) gives 14,340,000 < 3,600,000 × 4 =
        // 14,400,000, so it is still valid; at exactly 14,400,000 ms the check is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * An ad older than 4 hours is treated as expired.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * With the "appopenads" redirect on, BeforeSplashActivity shows the app open ad itself, and
     * during a game the application does not interrupt either; in both cases nothing is shown.
     */
    public void showAdIfAvailable() {
        // This check comes first, so in these cases not even a fetch is started.
        if (AppPreferenceManager.getManager().getBoolean("appopenads") || Belmevik.isGameStart) {
            return;
        }
        // Any of the three blocks the show and starts a fetch; fetchAd returns at once if a valid
        // ad is still cached, for example while one is on screen.
        if (isShowingAd || !isAdAvailable() || currentActivity == null) {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
            return;
        }
        Log.d(LOG_TAG, "Will show ad.");
        // A final local lets the callbacks below use the shown ad after the field has been
        // cleared.
        final AppOpenAd shownAd = appOpenAd;
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The used ad is dropped so the next foreground shows a fresh one.
                        appOpenAd = null;
                        isShowingAd = false;
                        Belmevik.isappOpenadShow = false;
                        fetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show is handled like a dismissal, so the ad is dropped, the
                        // flags are cleared and a new load starts.
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
        shownAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                AdMobController.reportAdRevenue(adValue, shownAd.getAdUnitId(), shownAd.getResponseInfo().getMediationAdapterClassName());
            }
        });
        // Set before show and cleared only in the dismissal path, so the flag covers the whole
        // display.
        Belmevik.isappOpenadShow = true;
        shownAd.setFullScreenContentCallback(fullScreenContentCallback);
        shownAd.show(currentActivity);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both started and resumed record the activity, so the ad appears over the one most
        // recently brought forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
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
        // Cleared only when the destroyed activity is the one held, so a newer activity is not
        // lost when an older one finishes later.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
