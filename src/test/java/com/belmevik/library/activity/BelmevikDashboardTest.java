/*
 * Drives the library dashboard under Robolectric against the test quiz server. It covers the coin
 * label, which game entries are enabled, the exit dialog and exit-ad path, the data opt-out
 * screen, what each menu code opens, and the language change. setUp repeats what the splash would
 * do, seeds 250 coins and the three game labels, then builds the dashboard as a first launch. The
 * menu helper turns each menu click into short text, so one assertion can cover many codes.
 */
package com.belmevik.library.activity;

import static com.belmevik.library.AppHost.app;
import static com.belmevik.library.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.history.BrowserActivity;
import com.belmevik.library.activity.menu.ChangeLanguageActivity;
import com.belmevik.library.activity.menu.MenuHelperActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.dialog.DialogBelmevikAppExit;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.utils.SharedPrefController;
import com.google.android.gms.ads.StandInAds;
import com.google.firebase.FirebaseApp;
import com.zalvono.trivia.sports.PreferenceConstant;
import com.zalvono.trivia.sports.PreferenceController;
import com.singular.sdk.Singular;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BelmevikDashboardTest {

    private BelmevikDashboard dashboard;
    private SharedPrefController sdkPrefs;

    @Before
    public void setUp() throws Exception {
        // Starts the server only on the first call in this JVM; later tests reuse it.
        StandInServer.start();
        FirebaseApp.initializeApp(app()); // the splash did these
        AppConstantCountryCheckNew.callFirebaseAnalytics(app());
        // The list is static and outlives each test, so it is filled only when empty to avoid
        // duplicate entries.
        if (SplashActivity.deshboardModelList.isEmpty())
            SplashActivity.deshboardModelList.addAll(Arrays.asList("Play Quiz", "Vs Battle", "Cricket Quiz"));
        sdkPrefs = SharedPrefController.getSharedPreferencesController(app());
        sdkPrefs.setLongValue("com.belmevik.library.Coins", 250);
        dashboard = Robolectric.buildActivity(BelmevikDashboard.class, new Intent().putExtra("firstLaunch", true)).setup().get();
    }

    @Test
    public void dashboardShowsCoinsAndOpensTheGamesItHolds() {
        TextView coins = dashboard.findViewById(R.id.dashboardCoins);
        assertEquals("Coins: 250", coins.getText().toString());
        sdkPrefs.setLongValue("com.belmevik.library.Coins", 300);
        // The label follows the preference without rebuilding the activity: writing 300 changes
        // Coins: 250 to Coins: 300.
        assertEquals("Coins: 300", coins.getText().toString());
        ViewGroup entries = dashboard.findViewById(R.id.dashboardEntries);
        Map<String, View> entry = new HashMap<>();
        // Entries are keyed by their label text, so the checks below do not depend on child order.
        for (int i = 0; i < entries.getChildCount(); i++)
            entry.put(((TextView) entries.getChildAt(i)).getText().toString(), entries.getChildAt(i));
        // Expected: Play Quiz and Cricket Quiz enabled, Vs Battle disabled.
        assertEquals("[true, false, true]", Arrays.toString(new boolean[]{entry.get("Play Quiz").isEnabled(),
                entry.get("Vs Battle").isEnabled(), entry.get("Cricket Quiz").isEnabled()}));
        entry.get("Cricket Quiz").performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashboardCricketPanel).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.dashboardLivePanel).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        dashboard.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DialogBelmevikAppExit && exit.isShowing());
        // No closes the dialog and keeps the dashboard. The second back press then opens a fresh
        // dialog whose Yes goes to the home screen and finishes.
        exit.findViewById(R.id.tvActionNo).performClick();
        assertFalse(exit.isShowing() || dashboard.isFinishing());
        dashboard.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvActionYes).performClick();
        assertTrue(shadowOf(dashboard).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void exitInterstitialLeadsToLeavingScreen() {
        // With this flag set, back takes the exit-ad path instead of the dialog; one second of
        // idle time lets that path finish the dashboard and start LeavingBelmevikActivity.
        AppPreferenceManager.getManager().putBoolean("Interstitial", true);
        dashboard.onBackPressed();
        idle(1000);
        assertTrue(dashboard.isFinishing());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LeavingBelmevikActivity.class.getName(), next.getComponent().getClassName());
        LeavingBelmevikActivity leaving = Robolectric.buildActivity(LeavingBelmevikActivity.class, next).setup().get();
        // The leaving screen finishes on its own once 2.5 seconds pass.
        idle(2500);
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void manageDataOptOutStopsTrackingAndShowsSecondPanel() {
        // Tracking is switched on first so the opt-out visibly stops it.
        Singular.resumeAllTracking();
        AppPreferenceManager.getManager().putString("googleAdId", "ad-id");
        ManageDataPreferencesActivity screen = Robolectric.buildActivity(ManageDataPreferencesActivity.class).setup().get();
        screen.findViewById(R.id.btnOtpOut).performClick();
        // Opting out records a consent click with allow false, stops tracking, clears the stored
        // ad id to an empty string and shows the second panel.
        assertTrue(sdkPrefs.getBooleanValue("IS_CONSENT_CLICK_ON_OK") && !sdkPrefs.getBooleanValue("IS_CONSENT_ALLOW_DENY"));
        assertTrue(Singular.isAllTrackingStopped() && !AppPreferenceManager.getManager().getBoolean("ISFIREBASEINIT"));
        assertEquals("", AppPreferenceManager.getManager().getString("googleAdId"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.constraintLayoutTwo).getVisibility());
        // A freshly built screen hides the opt-out button once the choice is stored.
        screen = Robolectric.buildActivity(ManageDataPreferencesActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btnOtpOut).getVisibility());
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Clicks the menu item and tells what the user then sees. */
    private String menu(int code) {
        shadowOf(dashboard).clickMenuItem(code);
        idle(1000);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If no activity started, a dialog opened instead. It is dismissed so that the next call's
        // latest dialog is its own; AlertDialogs report their title and others their class name.
        if (next == null) {
            dialog.dismiss();
            return dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle().toString() : dialog.getClass().getSimpleName();
        }
        // Links that open outside the app are reported by their URI host, such as twitter.com.
        if (next.getData() != null)
            return next.getData().getHost();
        // Both extras are concatenated and an absent one prints as null, giving nullnull when
        // neither is set.
        String url = next.getStringExtra(BrowserActivity.URL_TAG) + next.getStringExtra(MenuHelperActivity.IMAGE_URL_TAG);
        if (!next.getComponent().getClassName().equals(MenuHelperActivity.class.getName()))
            return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + url;
        // MenuHelperActivity shows different content per code, so it is built and its title is
        // read; an empty title gives the double space in the code 30 line.
        MenuHelperActivity screen = Robolectric.buildActivity(MenuHelperActivity.class, next).setup().get();
        return ((TextView) screen.findViewById(R.id.menuHelperTitle)).getText() + " " + url;
    }

    @Test
    public void everyMenuCodeOpensItsScreenOrDialog() throws Exception {
        TextView liveQuiz = dashboard.findViewById(R.id.dashboardLiveQuizName);
        // Polls for up to ten seconds for the live quiz name, which is loaded from the server on
        // another thread.
        AppHost.await(() -> liveQuiz.length() > 0, 10000); // the dashboard's quizzes are stored
        // Deleting the stored quizzes on a separate thread and joining it ensures the table is
        // empty before code 10 runs.
        Thread clear = new Thread(() -> LocalCacheManager.getInstance().getAppDatabase().getQuizDao().deleteQuiz());
        clear.start();
        clear.join();
        shadowOf(dashboard).clickMenuItem(10);
        // With no stored quiz, menu code 10 answers with the No Timing Found Today toast.
        AppHost.await(() -> "No Timing Found Today".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The country code picks the terms screen: US gives the international page in
        // BrowserActivity, and in gives the Terms & Conditions helper screen.
        CountryCheckConfigNew.commonCountryCode = "US";
        StringBuilder seen = new StringBuilder();
        for (int code : new int[]{30, 40, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 180, 190, 200, 226, 227})
            seen.append(code).append(' ').append(menu(code)).append('\n');
        CountryCheckConfigNew.commonCountryCode = "in";
        seen.append("190 in ").append(menu(190));
        CountryCheckConfigNew.commonCountryCode = "US";
        // Even with no ad fill, code 150 still shows DialogNeverMissGame.
        StandInAds.noFill = true;
        seen.append("\n150 no fill ").append(menu(150));
        StandInAds.noFill = false;
        assertEquals("30  nullhttps://app.example/assets/img/quiz.png\n40 Invite & Earn\n60 Feedback\n70 twitter.com\n"
                + "80 www.facebook.com\n90 EarnCoinInstallCampaignActivity nullnull\n100 Live Quiz Rules nullnull\n"
                + "110 Cricket Prediction Rules nullnull\n120 Cricket Point System\n130 www.instagram.com\n140 www.youtube.com\n"
                + "150 DialogNeverMissGame\n160 Hourly Quiz Rules nullnull\n180 Security Measures nullnull\n"
                + "190 BrowserActivity https://policy-site.example/terms-int.htmlnull\n200 ManageDataPreferencesActivity nullnull\n"
                + "226 BrowserActivity https://policy-site.example/cookies.htmlnull\n"
                + "227 BrowserActivity https://policy-site.example/privacy-int.htmlnull\n"
                + "190 in Terms & Conditions nullnull\n150 no fill DialogNeverMissGame", seen.toString());
    }

    @Test
    public void changeLanguageStoresAppliesAndReturnsToDashboard() {
        // Code 50 opens the language screen and finishes the dashboard.
        assertEquals("ChangeLanguageActivity nullnull", menu(50));
        assertTrue(dashboard.isFinishing());
        ChangeLanguageActivity screen = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        // Choosing Hindi stores hi in both preference stores, sets the library language and the
        // app locale, and starts the dashboard again.
        screen.findViewById(R.id.changeLanguageHindi).performClick();
        assertEquals("hi", AppPreferenceManager.getManager().getString("selectedLanguage"));
        assertEquals("hi", PreferenceController.getSharedPreferencesController(app()).getStringValue(PreferenceConstant.KEY_SELECTED_LANGUAGE));
        assertEquals(Belmevik.BelmevikLanguage.HINDI, Belmevik.getInstance().getBelmevikLanguage());
        assertEquals("hi", app().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(BelmevikDashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
