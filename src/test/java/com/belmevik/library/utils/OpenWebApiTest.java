/*
 * Robolectric tests for the web quiz flow and the direct coin update call. A test opens the
 * dashboard's short quiz with playNow, which returns the page URL given to the custom tab. It then
 * follows that page's finish link with finishQuiz, and pauses and resumes the dashboard as a user
 * returning from the tab would. Results are checked in two places: on the server through
 * ApiClient, and in the dashboard text or the stored coin preference. playNow must run before
 * finishQuiz, because finishQuiz needs the page URL that playNow returns.
 */
package com.belmevik.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogWalletUpdate;
import com.belmevik.library.model.User;
import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class OpenWebApiTest {
    /**
     * The AppConstant values are static and outlive a test, and later awaits poll
     * dialogopenresponse and opensdkresponse, so all four are reset before any activity is built.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        FirebaseApp.initializeApp(AppHost.app());
        AppConstant.handshakeKey = "";
        AppConstant.showDialog = false;
        AppConstant.dialogopenresponse = "";
        AppConstant.opensdkresponse = "";
    }

    /**
     * Reads the whole response body as UTF-8 and closes the stream. The cast means the URL must be
     * https.
     */
    private static String get(URL url) throws Exception {
        try (InputStream in = ((HttpsURLConnection) url.openConnection()).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Fetches the user's wallet coins from the server and parses the trimmed body as a long.
     * blockingFirst waits for the first emission, and a body that is not a plain number fails the
     * test with NumberFormatException.
     */
    private static long serverCoins(User user) throws Exception {
        return Long.parseLong(ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getWalletCoins(user.getId()).blockingFirst().body().string().trim());
    }

    /** Dashboard → short quiz → Play Now; returns the page URL the custom tab was opened on. */
    private static URL playNow(BelmevikDashboard dashboard) throws Exception {
        dashboard.findViewById(R.id.dashboardShortQuiz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_playquiz_playnow).performClick();
        // The idle gives the click time to start the view intent before it is read. If no intent
        // was started, getNextStartedActivity returns null and the next line throws.
        AppHost.idle(1200);
        Intent tab = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        return new URL(tab.getDataString());
    }

    /** Follows the quiz page's own finish link, as the user does in the tab. */
    private static void finishQuiz(URL page) throws Exception {
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(page));
        assertTrue(link.find());
        get(new URL(page, link.group(1)));
    }

    @Test
    public void finishedWebQuizCreditsCoinsAndShowsWalletDialogOnReturn() throws Exception {
        // The user starts with 0 coins, so one finished quiz must leave exactly one COIN_MULTIPLE
        // on the server and in the dashboard's label.
        User user = AppHost.newUser(0, "");
        ActivityController<BelmevikDashboard> controller = Robolectric.buildActivity(BelmevikDashboard.class).setup();
        URL page = playNow(controller.get());
        finishQuiz(page);
        // Pausing and resuming mimics the user coming back from the tab, after which the wallet
        // dialog is awaited.
        controller.pause().resume();
        AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof DialogWalletUpdate, 10000);
        assertEquals(AppConstant.COIN_MULTIPLE, serverCoins(user));
        assertEquals("Coins: " + AppConstant.COIN_MULTIPLE, ((TextView) controller.get().findViewById(R.id.dashboardCoins)).getText().toString());
    }

    /** Only the key the page was opened with counts: a key finished elsewhere, or none, gives status 400. */
    @Test
    public void unfinishedOrOtherKeyGivesNoCoinsAndNoDialog() throws Exception {
        User user = AppHost.newUser(0, "");
        ActivityController<BelmevikDashboard> controller = Robolectric.buildActivity(BelmevikDashboard.class).setup();
        URL page = playNow(controller.get());
        // Only the handshakekey query value is swapped. For example, ...?handshakekey=abc1&x=2
        // becomes ...?handshakekey=someoneElsesKey&x=2, because \w+ stops at the & that follows.
        finishQuiz(new URL(page.toString().replaceAll("handshakekey=\\w+", "handshakekey=someoneElsesKey")));
        controller.pause().resume();
        // The await ends once the result request has come back with 400. The extra idle then gives
        // a dialog the chance to appear before asserting that none did.
        AppHost.await(() -> "400".equals(AppConstant.dialogopenresponse), 10000);
        AppHost.idle(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogWalletUpdate);
        assertEquals(0, serverCoins(user));
        assertEquals(0, SharedPrefController.getSharedPreferencesController(AppHost.app()).getLongValue("com.belmevik.library.Coins"));
    }

    @Test
    public void updateCoinPlayQuizCreditsAndStoresBalance() throws Exception {
        User user = AppHost.newUser(5, "");
        // Calls the coin update without any web page: 5 starting coins plus 7 must read 12 on the
        // server and in the coin preference once opensdkresponse reports 200.
        new OpenWebApi().UpdateCoinplayQuiz(7, AppHost.app());
        AppHost.await(() -> "200".equals(AppConstant.opensdkresponse), 10000);
        assertEquals(12, serverCoins(user));
        assertEquals(12, SharedPrefController.getSharedPreferencesController(AppHost.app()).getLongValue("com.belmevik.library.Coins"));
    }
}
