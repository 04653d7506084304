/*
 * Covers the earn-coins screen. It is opened from the dashboard menu, and a watched video must
 * credit coins both on screen and in the server's wallet. A second test checks that the app-open
 * redirect skips this screen. The server is started and Firebase is initialized before each test.
 */
package com.belmevik.library.activity.earncoins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AppPreferenceManager;
import com.google.firebase.FirebaseApp;
import com.zalvono.trivia.sports.BelmevikApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinInstallCampaignActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        FirebaseApp.initializeApp(AppHost.app());
    }

    @Test
    public void menuOpensScreenAndWatchedVideoCreditsCoins() throws Exception {
        User user = AppHost.newUser(3, "");
        BelmevikDashboard dashboard = Robolectric.buildActivity(BelmevikDashboard.class).setup().get();
        // Menu item 90 opens the earn-coins screen; a user starting with 3 coins ends at 13 after
        // the video, so the reward is 10.
        shadowOf(dashboard).clickMenuItem(90);
        EarnCoinInstallCampaignActivity screen = AppHost.next(dashboard);
        TextView balance = screen.findViewById(R.id.earnCoinsBalance);
        screen.findViewById(R.id.earnCoinsWatchVideo).performClick();
        AppHost.await(() -> "Coins: 13".contentEquals(balance.getText()), 10000);
        // The server's wallet must agree with the screen, read back through the same API client
        // the app uses.
        assertEquals("13", ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getWalletCoins(user.getId()).blockingFirst().body().string().trim());
        assertEquals(screen.getString(R.string.sdk_added_coin), ShadowToast.getTextOfLatestToast());
    }

    /** Coming to the foreground on the earn-coins screen does not redirect to the app-open flow. */
    @Test
    public void appOpenRedirectSkipsEarnCoinsScreen() {
        BelmevikApplication app = (BelmevikApplication) AppHost.app();
        AppPreferenceManager.get(app).putBoolean("appopenads", true);
        // With app-open ads enabled, foregrounding must set the apprecent flag only when the top
        // task is not the earn-coins screen. The flag is reset before each case so that a value
        // left by the first case cannot pass the second.
        for (Class<?> top : new Class<?>[]{EarnCoinInstallCampaignActivity.class, BelmevikDashboard.class}) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(app, top);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            AppPreferenceManager.get(app).putBoolean("apprecent", false);
            app.onAppForegrounded();
            assertEquals(top == BelmevikDashboard.class, AppPreferenceManager.get(app).getBoolean("apprecent"));
        }
    }
}
