/*
 * Sets up process-wide state when the app starts. It configures the Belmevik quiz library with its
 * server URLs and screen classes, applies the saved language, loads a native library through
 * ReLinker, and starts Google Analytics, AdMob and Audience Network. It also observes the whole
 * process lifecycle. Each time the app comes back to the foreground, it may look up the live quiz
 * in LocalCacheManager and, based on stored preference flags and the quiz start time, open
 * BeforeSplashActivity or show DialogBelmevikUnavailable. The "apprecent" preference links the two
 * lifecycle callbacks: ON_STOP clears it and the foreground path sets it, so that path runs at
 * most once per return to the foreground.
 */
package com.zalvono.trivia.sports;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.zalvono.trivia.sports.register.RegisterActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.alarm.AppUrls;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.appOpenAd.BeforeSplashActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogBelmevikUnavailable;
import com.belmevik.library.helper.EventLogger;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.List;

public class BelmevikApplication extends MultiDexApplication implements EventLogger,LifecycleObserver {
    public static String TAG = BelmevikApplication.class.getSimpleName();

    /**
     * Written from the ReLinker callbacks in loadNativeLib, which may run after onCreate has
     * returned.
     */
    boolean isCredentialLibLoaded = false;

    /**
     * Obtained in onCreate inside its own try, so a failure there leaves it null without stopping
     * the rest of startup.
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    /**
     * Assigned at the start of onCreate; getApplication returns null before that point.
     */
    private static BelmevikApplication application;

    public static BelmevikApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Assigned first so getApplication() is non-null for anything the library calls during
            // initBelmevik.
            application = this;
            Logger.e(TAG, "");

            // Must run before setLanguage, which calls Belmevik.getInstance() and needs the instance
            // created by Belmevik.initialize.
            initBelmevik(application);
            setLanguage();
            Logger.e(TAG, "Belmevik application");
            loadNativeLib();

            try {
                sAnalytics = GoogleAnalytics.getInstance(this);
            } catch (Exception ae) {
                ae.printStackTrace();
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside the try above, so lifecycle callbacks and ads still start if library
        // setup throws; onAppForegrounded uses the application field, which that try sets first.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The completion listener is empty, so startup does not wait for ad initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);
    }

    /**
     * The URLs are filled in before Belmevik.initialize receives them. The activity classes are set
     * afterwards because getInstance() relies on initialize having run.
     */
    private void initBelmevik(Application application) {
        Logger.e(TAG, "Belmevik initBelmevik");
        AppUrls appUrls = new AppUrls();

        appUrls.setREGISTRATION_URL("https://api.quizhost.example/api/v1/");
        appUrls.setBASE_URL("https://api.quizhost.example/api/v1/");
        appUrls.setENCRYPTION_URL("https://api.quizhost.example/api/v2/");
        appUrls.setENCRYPTION_VERSION_THIRD_URL("https://api.quizhost.example/api/v3/");
        appUrls.setENCRYPTION_VERSION_FOURTH_URL("https://api.quizhost.example/api/v4/");
        appUrls.setHOURLY_QUIZ_BASE_URL("https://hourly.quizhost.example/api/v1/");
        appUrls.setHOURLY_QUIZ_V2_URL("https://hourly.quizhost.example/api/v2/");
        appUrls.setHOURLY_QUIZ_BASE_SCORE_URL_V2("https://hourly.quizhost.example/api/v2/");
        appUrls.setBASE_URL_OLD("https://migration.quizhost.example/v2/");
        appUrls.setBASE_URL_V4(ConstantFlavor.BASE_URL_V4);
        appUrls.setBASE_URL_V5(ConstantFlavor.BASE_URL_V5);
        appUrls.setHOURLY_QUIZ_V3_URL("https://hourly.quizhost.example/api/v3/");
        appUrls.setHOURLY_QUIZ_V4_URL("https://hourly.quizhost.example/api/v4/");
        appUrls.setBATTEL_BASE_URL_V1("https://hourly.quizhost.example/api/v1/");
        appUrls.setENC_BATTEL_BASE_URL_V1("https://api.quizhost.example/api/v1/");
        appUrls.setHOURLY_QUIZ_SCORE_BASE_URL_US_V3("https://hourly.quizhost.example/api/v3/");
        appUrls.setMATCH_URL("https://api.quizhost.example/api/v6/");

        // Passing this as the EventLogger lets the library call back into subscribeToChannel.
        Belmevik.initialize(application, this, appUrls);
        Belmevik belmevik = Belmevik.getInstance();
        // The registration and language screens the library opens are classes from this app.
        belmevik.setRegistrationClass(RegisterActivity.class);
        belmevik.setLanguageClass(LanguageActivity.class);
    }

    public void setLanguage() {
        // Maps the stored "selectedLanguage" value to an SDK language. Null gives "en", the codes
        // bn, kn, ta and te are replaced by the library's ENGLISH code, and any other value passes
        // through unchanged; for example, a stored "hi" becomes setSDKLanguage("hi"). Exceptions
        // are only printed.
        try {
            String language = AppPreferenceManager.getManager().getString("selectedLanguage");
            Log.e("devuser", "----------***------- " + language);
            if (language == null) {
                Belmevik.getInstance().setSDKLanguage("en");
            } else if (language.equalsIgnoreCase("bn") || language.equalsIgnoreCase("kn") || language.equalsIgnoreCase("ta") || language.equalsIgnoreCase("te")) {
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
            } else {
                Belmevik.getInstance().setSDKLanguage(language);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void subscribeToChannel(String channel) {
        try {
            Logger.e(TAG, "Belmevik subscribeToChannel");
            // SUBSCRIBED is logged once the request has been issued, not when the subscription
            // completes, because subscribeToTopic returns an asynchronous Task that is not
            // observed here.
            FirebaseMessaging.getInstance().subscribeToTopic(channel);
            Logger.d("CHANNEL_BELMEVIK", "SUBSCRIBED");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFirebaseToken(String firebaseToken) {
        try {
            // Forwards a new FCM token to the library; any exception is printed and dropped.
            Belmevik.getInstance().onFirebaseToken(firebaseToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so secondary dex files are available by the time onCreate touches
        // library classes.
        MultiDex.install(this);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("MyApp", "App in background");
        // Clearing "apprecent" on each ON_STOP re-arms the app-open check for the next foreground.
        AppPreferenceManager.getManager().putBoolean("apprecent", false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("MyApp", "App in foreground");
        // Goes ahead only when the top activity of the foremost task is not the earn-coins install
        // campaign screen, "appopenads" is true and "apprecent" is false. It then sets
        // "apprecent", resets BeforeSplashActivity.isOpenAds and leaves the choice of what to open
        // to loadQuiz.
        boolean appRunning = AppPreferenceManager.getManager().getBoolean("apprecent");
        ActivityManager am = (ActivityManager) BelmevikApplication.this.application.getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningTasks(1) returns at most the foremost task, and the size check avoids indexing
        // an empty list.
        if (am.getRunningTasks(1).size() != 0 && !am.getRunningTasks(1).get(0).topActivity.getShortClassName().equals("com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity")) {
            if (AppPreferenceManager.getManager().getBoolean("appopenads")) {
                if (!appRunning) {
                    AppPreferenceManager.getManager().putBoolean("apprecent", true);
                    BeforeSplashActivity.isOpenAds = false;
                    loadQuiz();
                }
            }
        }
    }

    private void loadQuiz() {
        // Only noQuiz and onQuiz act; the other callbacks are empty. Activities are started from
        // the application context, which is why FLAG_ACTIVITY_NEW_TASK is set on every launch.
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void noQuiz() {
                // With no live quiz, BeforeSplashActivity opens only when no game is in progress
                // and "BelmevikUnavailable" is false. Unlike onQuiz, this uses NEW_TASK without
                // CLEAR_TASK, so existing activities are kept.
                boolean userLimitReach = SharedPrefController.getSharedPreferencesController(getApplicationContext()).getBooleanValue("BelmevikUnavailable");
                if (!Belmevik.isGameStart) {
                    if (!userLimitReach) {
                        Intent intent = new Intent(BelmevikApplication.this.application, BeforeSplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null) {
                    // && binds tighter than ||, so this reads (isNeedToSetAlarm && isAlarm) ||
                    // isForceAlarm || isUserJoinedThisGame. A forced alarm or a joined game
                    // qualifies even when isNeedToSetAlarm is false.
                    if (isNeedToSetAlarm(quiz) && quiz.isAlarm() || quiz.isForceAlarm() || quiz.isUserJoinedThisGame()) {
                        // When the per-quiz key id + "createNotification" is true, nothing opens
                        // and only "serviceRestart" is logged.
                        if (!SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getBooleanValue(quiz.getId() + "createNotification")) {
                            // Skip when the quiz is about to start or has just started
                            if (quiz.getStartTime().getTime() < (System.currentTimeMillis() - 60500) || quiz.getStartTime().getTime() > (System.currentTimeMillis() + 90500)) {
                                boolean userLimitReach = SharedPrefController.getSharedPreferencesController(getApplicationContext()).getBooleanValue("BelmevikUnavailable");
                                if (!Belmevik.isGameStart) {
                                    if (!userLimitReach) {
                                        Intent intent = new Intent(BelmevikApplication.this.application, BeforeSplashActivity.class);
                                        // CLEAR_TASK together with NEW_TASK removes the current
                                        // task's activities before BeforeSplashActivity starts.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        // The dialog is attached to the current activity reported
                                        // by the library's appOpenManager.
                                        DialogBelmevikUnavailable belmevikUnavailable = new DialogBelmevikUnavailable(Belmevik.getInstance().appOpenManager.getCurrentActivity());
                                        if (belmevikUnavailable.isShowing()) {
                                            try {
                                                belmevikUnavailable.dismiss();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        belmevikUnavailable.show();
                                    }
                                } else {
                                    // While a game is running, only the unavailable dialog can
                                    // appear; this branch never starts BeforeSplashActivity.
                                    if (userLimitReach) {

                                        DialogBelmevikUnavailable belmevikUnavailable = new DialogBelmevikUnavailable(Belmevik.getInstance().appOpenManager.getCurrentActivity());
                                        if (belmevikUnavailable.isShowing()) {
                                            try {
                                                belmevikUnavailable.dismiss();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        belmevikUnavailable.show();
                                    }
                                }
                            }
                        } else {
                            Log.d("notify", "serviceRestart");
                        }
                    } else {
                        // A quiz that meets none of the alarm conditions uses the same launch rule
                        // as noQuiz, but also clears the task.
                        boolean userLimitReach = SharedPrefController.getSharedPreferencesController(getApplicationContext()).getBooleanValue("BelmevikUnavailable");
                        if (!Belmevik.isGameStart) {
                            if (!userLimitReach) {
                                Intent intent = new Intent(BelmevikApplication.this.application, BeforeSplashActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }

                    }
                }
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> listQuiz) {

            }

            @Override
            public void onTotalPrizeMoney(Long totalMoney) {

            }
        });
    }

    /**
     * Returns false whenever "allGameOn" is set. Otherwise MEGA always qualifies, MINI depends on
     * "MiniQuiz" and REGULAR on "dailyGame", with types compared case-insensitively; any other
     * type gives false. A null quiz type throws a NullPointerException from equalsIgnoreCase.
     */
    private boolean isNeedToSetAlarm(Quiz quiz) {
        if (isAllGameON()) {
            return false;
        }

        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MEGA.toString())) {
            return true;
        } else if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            return isMINIGAMEON();
        } else if (quiz.getQuizType().equalsIgnoreCase(QuizType.REGULAR.toString())) {
            return isMoneyGame();
        }
        return false;
    }

    private boolean isAllGameON() {
        return AppPreferenceManager.getManager().getBoolean("allGameOn");
    }

    private boolean isMINIGAMEON() {
        return AppPreferenceManager.getManager().getBoolean("MiniQuiz");
    }

    private boolean isMoneyGame() {
        return AppPreferenceManager.getManager().getBoolean("dailyGame");
    }

    private void loadNativeLib() {

        // Loads "native-lib" with a listener. Both callbacks set isCredentialLibLoaded and print
        // to stdout, and the failure callback adds the throwable's message.
        ReLinker.loadLibrary(getApplicationContext(), "native-lib", new ReLinker.LoadListener() {
            @Override
            public void success() {
                isCredentialLibLoaded = true;
                System.out.println("Library Loaded========");
            }

            @Override
            public void failure(Throwable t) {
                isCredentialLibLoaded = true;
                System.out.println("Library Loaded========" + t.getLocalizedMessage());
            }
        });
    }
}
