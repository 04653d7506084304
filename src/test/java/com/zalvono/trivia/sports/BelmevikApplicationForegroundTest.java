package com.zalvono.trivia.sports;

import static com.belmevik.library.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.R;
import com.belmevik.library.appOpenAd.BeforeSplashActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogBelmevikUnavailable;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;
import com.google.android.gms.ads.StandInAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BelmevikApplicationForegroundTest {

    private BelmevikApplication app;
    private AppPreferenceManager prefs;
    private Activity shown;

    @Before
    public void setUp() {
        app = (BelmevikApplication) AppHost.app();
        prefs = AppPreferenceManager.getManager();
        prefs.putBoolean("appopenads", true);
        Belmevik.isGameStart = false;
        onTop(BelmevikDashboard.class);
        shown = Robolectric.buildActivity(Activity.class).setup().get(); // the screen the app returns to
    }

    private void onTop(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Stores the quiz, brings the app back: S(plash, new task), K(eeps the task), U(navailable dialog) or -. */
    private String back(Quiz quiz) throws Exception {
        Thread io = new Thread(() -> {
            LocalCacheManager.getInstance().getAppDatabase().getQuizDao().deleteQuiz();
            if (quiz != null)
                LocalCacheManager.getInstance().getAppDatabase().getQuizDao().insertQuizList(Collections.singletonList(quiz));
        });
        io.start();
        io.join();
        Object before = ShadowDialog.getLatestDialog();
        // through the generated adapter: earlier tests' applications observe the process lifecycle too
        BelmevikApplication_LifecycleAdapter process = new BelmevikApplication_LifecycleAdapter(app);
        process.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_STOP, false, null);
        process.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START, false, null);
        try {
            AppHost.await(() -> shadowOf(app).peekNextStartedActivity() != null, 1000);
        } catch (AssertionError nothingStarted) {
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DialogBelmevikUnavailable ? "U" : "-";
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BeforeSplashActivity.class.getName(), intent.getComponent().getClassName());
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? "S" : "K";
    }

    private static Quiz quiz(long id, String type, long startsIn, boolean alarm) {
        Quiz quiz = new Quiz();
        quiz.setId(id);
        quiz.setQuizType(type);
        quiz.setStartTime(new Date(System.currentTimeMillis() + startsIn));
        quiz.setAlarm(alarm);
        return quiz;
    }

    @Test
    public void returnOpensBeforeSplashWhichOpensDashboard() throws Exception {
        assertEquals("K", back(null));
        // its ad unit id is the code's "YOUR_APP_OPEN_AD_UNIT_ID" placeholder, which fails to load
        BeforeSplashActivity splash = Robolectric.buildActivity(BeforeSplashActivity.class).setup().get();
        idle(1000);
        assertEquals(BelmevikDashboard.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StandInAds.anyUnitIdFills = true;
        AppConstantCountryCheckNew.initializeAppsFlyerSdk(app);
        splash = Robolectric.buildActivity(BeforeSplashActivity.class).setup().get(); // the ad fills
        idle(100);
        StandInAds.anyUnitIdFills = false;
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerAdRevenue").stream().anyMatch(log -> log.msg.contains("ad_unit=YOUR_APP_OPEN_AD_UNIT_ID")));
        assertEquals("Redirecting in 6 seconds..", ((TextView) splash.findViewById(R.id.timer)).getText().toString());
        assertEquals(BelmevikDashboard.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        idle(7000);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void alarmsNearTheStartUnavailabilityAndGamesHoldTheRedirectBack() throws Exception {
        SharedPrefController sdkPrefs = SharedPrefController.getSharedPreferencesController(app);
        Quiz forced = quiz(6, "MINI", 60000, false);
        forced.setForceAlarm(true);
        String seen = back(quiz(1, "MEGA", 60000, true)) + back(quiz(2, "MEGA", 600000, true))
                + back(quiz(3, "MEGA", -120000, true)) + back(quiz(4, "MEGA", 60000, false))
                + back(quiz(5, "MINI", 60000, true)) + back(forced) + " ";
        prefs.putBoolean("dailyGame", true);
        seen += back(quiz(7, "REGULAR", 60000, true));
        prefs.putBoolean("allGameOn", true);
        seen += back(quiz(8, "REGULAR", 60000, true)) + " ";
        prefs.putBoolean("allGameOn", false);
        sdkPrefs.setBoolean("9createNotification", true);
        seen += back(quiz(9, "MEGA", 600000, true));
        sdkPrefs.setBoolean("BelmevikUnavailable", true);
        seen += back(null) + back(quiz(10, "MEGA", 600000, true));
        Belmevik.isGameStart = true;
        seen += back(quiz(11, "MEGA", 600000, true));
        sdkPrefs.setBoolean("BelmevikUnavailable", false);
        seen += back(quiz(12, "MEGA", 600000, true)) + back(null);
        Belmevik.isGameStart = false;
        onTop(EarnCoinInstallCampaignActivity.class);
        assertEquals("-SSSS- -S --UU---", seen + back(null));
    }

    @Test
    public void unavailableDialogOnReturnIsShownOnTheActivityWhichItCloses() throws Exception {
        SharedPrefController.getSharedPreferencesController(app).setBoolean("BelmevikUnavailable", true);
        assertEquals("U", back(quiz(10, "MEGA", 600000, true)));
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertTrue(shown.isFinishing());
    }

    private long appOpenAdsShownOnReturn() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle(100);
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.endsWith("over EarnCoinInstallCampaignActivity")).count();
    }

    @Test
    public void appOpenManagerShowsItsAdOnlyWithoutTheRedirect() {
        prefs.putBoolean("appopenads", false);
        Robolectric.buildActivity(EarnCoinInstallCampaignActivity.class).setup();
        long shown = appOpenAdsShownOnReturn(); // an ad is loaded by now
        prefs.putBoolean("appopenads", true);
        assertEquals(shown, appOpenAdsShownOnReturn()); // BeforeSplashActivity shows it then
        prefs.putBoolean("appopenads", false);
        assertTrue(appOpenAdsShownOnReturn() > shown); // earlier tests' managers may show theirs too
    }
}
