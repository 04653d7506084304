/*
 * Checks the splash screen under Robolectric. It confirms that the splash is the single launcher
 * activity and that its startup services store coins, master data, sync time, keys and ad
 * switches. It also checks how the stored sign-up status picks the next screen after the routing
 * delay and that a pause and resume routes only once. Further tests cover which launch counts send
 * launch events and how a database left by the old app feeds into the registration flow. Each test
 * builds fresh SplashActivity instances and sets up its preconditions through preferences and the
 * AppHost helpers.
 */
package com.belmevik.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.dialog.DialogBelmevikUnavailable;
import com.belmevik.library.helper.migration.MigrationOldUserActivity;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.model.LaunchDayStatus;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.zalvono.trivia.sports.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensSplashWithItsLayout() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher query is limited to this package, so exactly one match proves no second
        // launcher activity is declared.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(R.id.tv_splashText));
        assertNotNull(splash.findViewById(R.id.ivBelmevik));
    }

    @Test
    public void servicesStoreWhatTheyFetchAndPushTokenReachesHost() throws Exception {
        StandInServer.start();
        AppHost.newUser(40, "splash");
        // Clearing the cached list first makes the sync observable: the await passes only after a
        // service has fetched the list again.
        TemporaryCache.getInstance().setZalvoNoData(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric does not run started services by itself, so they are run explicitly here.
        AppHost.runStartedServices();
        AppPreferenceManager prefs = AppPreferenceManager.getManager();
        // All of these must hold within 20 seconds: 40 coins from the user made above, master
        // data, a positive sync time, the sync list, the register key and both ad switches true.
        AppHost.await(() -> SharedPrefController.getSharedPreferencesController(splash).getLongValue("com.belmevik.library.Coins") == 40
                && AndroidUtils.getMasterData(splash).getQuiz() != null && prefs.getLong("zalvoNoSyncTime", 0) > 0
                && TemporaryCache.getInstance().getZalvoNoData() != null && prefs.getString("dynamic_key_register_key") != null
                && prefs.getBoolean("appopenads") && prefs.getBoolean("Interstitial"), 20000); // the server's app settings, as named where read
        // BelmevikApplication.onFirebaseToken -> Belmevik.onFirebaseToken -> subscribeToChannel
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(log -> log.msg.equals("Subscribed to topic en")));
        // a restart within 30 minutes: the new process has no cricket list yet, so it syncs again
        TemporaryCache.getInstance().setZalvoNoData(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.runStartedServices();
        AppHost.await(() -> TemporaryCache.getInstance().getZalvoNoData() != null, 20000);
    }

    @Test
    public void signUpStatusChoosesNextScreenUnlessCountryIsBlocked() {
        String register = Belmevik.getInstance().getRegisterClass().getName();
        // Each row is {signUpStatus, expected next activity, idle ms}. Statuses 0, 8 and 9 route
        // to the language, registration and intro screens after the 5-second delay, while 7 routes
        // to registration with no idle at all.
        Object[][] routes = {{0, Belmevik.getInstance().getLanguageClass().getName(), 5000}, {8, register, 5000},
                {9, "com.zalvono.trivia.sports.newflowIntro.IntroQuestionActivity", 5000}, {7, register, 0}};
        for (Object[] route : routes) {
            AppPreferenceManager.getManager().putInt("signUpStatus", (Integer) route[0]);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppHost.idle((Integer) route[2]);
            assertEquals(route[1], shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
        // With this country code the splash shows the unavailable dialog instead of routing and
        // records the flag in preferences.
        SharedPrefController.getSharedPreferencesController(AppHost.app()).setString("country_code", "RU");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBelmevikUnavailable);
        assertTrue(SharedPrefController.getSharedPreferencesController(AppHost.app()).getBooleanValue("BelmevikUnavailable"));
    }

    @Test
    public void pauseAndResumeWithinTheDelayRouteOnce() {
        AppPreferenceManager.getManager().putInt("signUpStatus", 0);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.pause().resume(); // before the 5 s routing delay is over
        AppHost.idle(10000);
        int opened = 0;
        // getNextStartedActivity removes each intent it returns, so the loop counts every activity
        // started; routing again after the resume would make the count 2.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            opened++;
        }
        assertEquals(1, opened);
    }

    @Test
    public void launchCountSendsSingularEventsAtTwoSevenFourteenSeventeen() {
        AppPreferenceManager prefs = AppPreferenceManager.getManager();
        prefs.putObject("Sdk_user", new User());
        // Each case is {launch number, expected event}. The saved count is one less and is dated
        // the day before, so this launch counts as the given number on a new day; the third launch
        // sends no event.
        String[][] cases = {{"2", "2nd_launch"}, {"3", null}, {"7", "7th_launch"}, {"14", "14th_launch"}, {"17", "17th_launch"}};
        for (String[] c : cases) {
            LaunchDayStatus saved = new LaunchDayStatus();
            saved.setCount(Integer.parseInt(c[0]) - 1);
            saved.setLaunchDateMilli(System.currentTimeMillis() - 86400000L); // the day before
            prefs.putObject("saveSingularEvents", saved);
            ShadowLog.clear();
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The event name is the log text after the last "event "; the result is null when no
            // launch event was logged.
            assertEquals(c[1], ShadowLog.getLogsForTag("Singular").stream().filter(log -> log.msg.contains("_launch"))
                    .map(log -> log.msg.replaceAll(".*event ", "")).findFirst().orElse(null));
        }
    }

    @Test
    public void oldAppUserIsShownAndRegistersWithOldMobileAndEmail() throws Exception {
        StandInServer.start();
        // the database the old app left: user_data(data_key, data_value)
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(AppHost.app().getDatabasePath("belmevik_old.db"), null);
        old.execSQL("CREATE TABLE user_data (data_key TEXT, data_value TEXT)");
        String[][] rows = {{"USER_NAME", "Old Ravi"}, {"USER_MOBILE", "9876543210"}, {"USER_EMAIL", "ravi@old.example"},
                {"USER_CITY", "Pune"}, {"USER_LANGUAGE", "hi"}};
        for (String[] row : rows) {
            old.execSQL("INSERT INTO user_data VALUES (?, ?)", row);
        }
        old.close();

        // Building the splash reads the old database, stores its user as an AddVerifyUser, sets
        // user type status 1 and adopts the old language code.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AddVerifyUser stored = AppPreferenceManager.getManager().getObject("oldUserModelOb", AddVerifyUser.class);
        assertEquals("Old Ravi 9876543210 ravi@old.example", stored.getFirstName() + " " + stored.getMobile() + " " + stored.getEmail());
        assertEquals(1, AppPreferenceManager.getManager().getInt("belmevikUserTypeStatus"));
        assertEquals("hi", Belmevik.getInstance().getBelmevikLanguage().codeStr);

        MigrationOldUserActivity migration = AppHost.next(splash);
        assertEquals("Old Ravi", ((TextView) migration.findViewById(R.id.tv_old_user_name)).getText().toString());
        assertEquals("9876543210", ((TextView) migration.findViewById(R.id.tv_old_user_mobile)).getText().toString());
        assertEquals("ravi@old.example", ((TextView) migration.findViewById(R.id.tv_old_user_email)).getText().toString());
        // Continuing opens registration with the old mobile and email; the await allows 15 seconds
        // for the server's reply to be stored as the user.
        migration.findViewById(R.id.btn_old_user_continue).performClick();
        RegisterActivity register = AppHost.next(migration);
        register.findViewById(R.id.btnRegister).performClick();
        AppHost.await(() -> AndroidUtils.getUser(register) != null, 15000);
        assertEquals("9876543210 ravi@old.example", AndroidUtils.getUser(register).getMobile() + " " + AndroidUtils.getUser(register).getEmail());
    }
}
