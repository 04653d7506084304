/*
 * Tests SocialLoginActivity's login routes under Robolectric: guest, Facebook, Google, email or
 * mobile registration, the permission prompt, and failure handling. tap builds a fresh activity
 * and clicks one button. opened waits for the activity to finish and drains every start it
 * recorded. answer returns the Google account picker's result with an email extra. Results are
 * read from the stored user, the coin and user-type preferences, and the wallet on StandInServer.
 * Several tests point Belmevik's BASE_URL or BASE_URL_V5 on the shared singleton at an unreachable
 * host.
 */
package com.belmevik.library.sociallogin;

import static com.belmevik.library.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.ManageDataPrefKey;
import com.belmevik.library.utils.SharedPrefController;
import com.zalvono.trivia.sports.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginActivityTest {
    /**
     * Compared with intent component names, which are fully qualified class names.
     */
    private final String dashboard = BelmevikDashboard.class.getName();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Granted before every test so a tap goes straight into its login. The permission test
        // denies it again to force the prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private SocialLoginActivity tap(int id) {
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        login.findViewById(id).performClick();
        return login;
    }

    // the screens the login opened, last first
    private List<String> opened(SocialLoginActivity login) throws Exception {
        // Waiting until the activity is finishing means every screen start has been recorded
        // before the intents are drained. In the guest test, List.of(Tutorial, dashboard)
        // therefore means the dashboard was started first and the tutorial after it.
        AppHost.await(login::isFinishing, 15000);
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(login).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    private List<String> answer(SocialLoginActivity login, String email) throws Exception {
        // The first start after a tap is the login picker. Its own intent is reused as the result
        // data, carrying the email extra, and delivered with RESULT_OK.
        Intent picker = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(picker.putExtra("com.google.android.gms.auth.api.signin.email", email), Activity.RESULT_OK, picker);
        return opened(login);
    }

    @Test
    public void guestLoginCreditsWelcomeBonusAndOpensDashboardWithTutorial() throws Exception {
        // With these two preferences set, guest login must credit the 100-coin welcome bonus both
        // locally and on the server.
        AppPreferenceManager.getManager().putInt("signUpStatus", 8);
        AppPreferenceManager.getManager().putInt("introcoinbonus", 100);
        assertEquals(List.of(TutorialActivity.class.getName(), dashboard), opened(tap(R.id.tv_GuestLogin)));
        User user = AndroidUtils.getUser(app());
        assertEquals("guestcricq", user.getInfo1()); // opted in: BASE_URL_V5, user/guest_login_cricQ
        assertEquals(100, SharedPrefController.getSharedPreferencesController(app()).getLongValue("com.belmevik.library.Coins"));
        // Reads the raw wallet body back from the server, so the bonus must have reached the
        // server and not only the local preference.
        assertEquals("100", ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getWalletCoins(user.getId()).blockingFirst().body().string());
    }

    @Test
    public void facebookLogsInAndEmailOrMobileOpensRegister() throws Exception {
        // Index 1 is the earlier of the two screens started, which must be the dashboard. The
        // email checked next comes from the Facebook login itself, since the picker result carries
        // no email.
        assertEquals(dashboard, answer(tap(R.id.tv_facebook), null).get(1));
        assertEquals("test.user@mail.example", AndroidUtils.getUser(app()).getEmail());
        // No wait is needed here: the email or mobile tap starts RegisterActivity immediately,
        // marked with the "sociallogin" extra.
        Intent register = shadowOf(tap(R.id.tv_joinwith_email_and_mobile)).getNextStartedActivity();
        assertEquals("com.zalvono.trivia.sports.register.RegisterActivity", register.getComponent().getClassName());
        assertEquals("SocialLogin", register.getStringExtra("sociallogin"));
    }

    @Test
    public void emailOrMobileAfterIntroCreditsWelcomeBonusOnRegistration() throws Exception {
        AppPreferenceManager.getManager().putInt("signUpStatus", 8);
        AppPreferenceManager.getManager().putInt("introcoinbonus", 100);
        Belmevik.isViaEmailLogin = false;
        RegisterActivity register = AppHost.next(tap(R.id.tv_joinwith_email_and_mobile));
        ((EditText) register.findViewById(R.id.etRegisterMobile)).setText("9876500001");
        ((EditText) register.findViewById(R.id.etRegisterEmail)).setText("new" + System.nanoTime() + "@mail.example");
        register.findViewById(R.id.btnRegister).performClick();
        // Waits until the coin preference reaches 100, the bonus configured above.
        AppHost.await(() -> SharedPrefController.getSharedPreferencesController(app()).getLongValue("com.belmevik.library.Coins") == 100, 15000);
    }

    @Test
    public void googleLoginMapsUserTagToUserTypeStatus() throws Exception {
        // One unique email per run makes the first Google login a new account and the second login
        // with the same email an existing one. Each must set both the user-type status and the
        // matching popup status.
        String email = "g" + System.nanoTime() + "@mail.example";
        for (int status : new int[]{3, 2}) { // FRESH_USER, then OLD_USER
            assertEquals(dashboard, answer(tap(R.id.tv_google), email).get(1));
            assertEquals(status, AppPreferenceManager.getManager().getInt("belmevikUserTypeStatus"));
            assertEquals(status == 3 ? Belmevik.isFreshUserWithIntroQuestion : Belmevik.isOldhUser, AppPreferenceManager.getManager().getInt("popupstatus"));
        }
    }

    @Test
    public void permissionsGrantedTogetherStartTheLoginOnce() throws Exception {
        // With the media permission denied, a Google tap must ask first. The prompt intent is
        // discarded, then all four permissions are granted in one answer. Exactly one login intent
        // may follow, and the second getNextStartedActivity returning null proves it was not
        // started once per permission.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SocialLoginActivity login = tap(R.id.tv_google);
        shadowOf(login).clearNextStartedActivities(); // the system's permission prompt
        AppHost.answerPermissions(login, true); // accounts and the media set, four in all
        assertNotNull(shadowOf(login).getNextStartedActivity());
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(app()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SocialLoginActivity guest = tap(R.id.tv_GuestLogin);
        shadowOf(guest).clearNextStartedActivities();
        AppHost.answerPermissions(guest, true); // the guest tap goes on once allowed
        assertEquals(dashboard, opened(guest).get(1));
    }

    @Test
    public void failedLoginOrWelcomeBonusClosesTheProgressDialog() throws Exception {
        // The guest login request goes to BASE_URL_V5 and succeeds, but the bonus request on
        // BASE_URL fails. Either way the progress dialog must close. The second half restores
        // BASE_URL and breaks BASE_URL_V5 so the Google login itself fails, and again the dialog
        // must close.
        AppPreferenceManager.getManager().putInt("signUpStatus", 8);
        Belmevik belmevik = Belmevik.getInstance();
        String url = belmevik.BASE_URL;
        belmevik.BASE_URL = "https://down.quizhost.example/api/v1/"; // guest login goes to BASE_URL_V5, the bonus here
        tap(R.id.tv_GuestLogin);
        AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000);
        belmevik.BASE_URL = url;
        belmevik.BASE_URL_V5 = "https://down.quizhost.example/api/v5/";
        SocialLoginActivity login = tap(R.id.tv_google);
        Intent picker = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(picker.putExtra("com.google.android.gms.auth.api.signin.email", "f@mail.example"), Activity.RESULT_OK, picker);
        AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000);
    }

    @Test
    public void guestNotOptedInUsesBaseUrlAndShowsNetworkError() throws Exception {
        // With this preference set the guest login goes through BASE_URL. With BASE_URL
        // unreachable, the user sees a toast and the progress dialog is closed.
        SharedPrefController.getSharedPreferencesController(app()).setBoolean(ManageDataPrefKey.IS_CONSENT_CLICK_ON_OK, true);
        Belmevik belmevik = Belmevik.getInstance();
        String url = belmevik.BASE_URL;
        belmevik.BASE_URL = "https://down.quizhost.example/api/v1/";
        tap(R.id.tv_GuestLogin);
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        belmevik.BASE_URL = url;
        // With BASE_URL_V5 nulled, the second guest login can only succeed through BASE_URL. Its
        // info1 then ends in "_US", unlike the opted-in "guestcricq".
        belmevik.BASE_URL_V5 = null; // only the opted-in login uses it
        opened(tap(R.id.tv_GuestLogin));
        assertEquals("guestcricq_US", AndroidUtils.getUser(app()).getInfo1());
    }
}
