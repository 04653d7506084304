/*
 * Tests interstitial ad flows with the ad classes set to fill or not. It covers the progress and
 * never-miss-game dialogs of the manage-alarm menu, the picker's move from AdMob to Facebook
 * Audience Network under the remote show_ad switch, and single display of the rank breakup and
 * helper interstitials. The fill flags and the served show_ad value are static, so they are reset
 * before and after every test to keep one test's settings out of the next.
 */
package com.belmevik.library.ad;

import static com.belmevik.library.AppHost.app;
import static com.belmevik.library.AppHost.idle;
import static com.belmevik.library.AppHost.serveRemoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.DialogNeverMissGame;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.facebook.ads.StandInFan;
import com.google.android.gms.ads.StandInAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdInterstitialPickerTest {

    @Before
    @After
    public void fillWithDefaultConfig() {
        StandInAds.noFill = false;
        StandInFan.noFill = false;
        serveRemoteConfig("show_ad", null);
    }

    @Test
    public void manageAlarmMenuEndsInNeverMissGameWithAndWithoutAd() throws Exception {
        StandInServer.start();
        for (boolean fill : new boolean[]{true, false}) {
            StandInAds.noFill = !fill;
            ShadowLog.clear();
            BelmevikDashboard dashboard = Robolectric.setupActivity(BelmevikDashboard.class);
            // Menu item 150 first shows a progress dialog. After 100 ms of idle, the placeholder
            // ad is logged only when AdMob fills, and the never-miss-game dialog follows either
            // way.
            shadowOf(dashboard).clickMenuItem(150);
            assertTrue(ShadowDialog.getLatestDialog() instanceof DialogProgress);
            idle(100);
            assertEquals(fill, ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("Showing placeholder ad")));
            assertTrue(ShadowDialog.getLatestDialog() instanceof DialogNeverMissGame);
        }
    }

    /** show_ad: true in remote_config_defaults, so an AdMob failure ends the flow; served false, FAN backfills. */
    @Test
    public void remoteAdSwitchDecidesTheFanBackfill() {
        StandInAds.noFill = true;
        assertTrue(new FirebaseConfiguarationHelper(app()).isShowAd());
        // With AdMob empty and show_ad true, the flow ends for id 7 and reports a failed ad.
        // Serving false lets FAN show, so the end reports no failure; with FAN also empty, the
        // failure returns.
        assertEquals("end 7|end CRIC_QUIZ_VIEW_PERFORMANCE true|", run());
        serveRemoteConfig("show_ad", "false");
        assertEquals("show|end 7|end CRIC_QUIZ_VIEW_PERFORMANCE false|", run());
        StandInFan.noFill = true;
        assertEquals("end 7|end CRIC_QUIZ_VIEW_PERFORMANCE true|", run());
    }

    /** The rank breakup screen's and the helper's interstitial: shown once, with its callback. */
    @Test
    public void interstitialIsShownOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String adId = app().getString(R.string.ad_unit_cric_quiz_performance_interstitial);
        // Both interstitials load the same performance unit; two placeholder logs and no
        // failure-to-show log mean each one was shown exactly once.
        new AdMobIntersitialRankBreakUpScreen(activity, adId).startInterstitialAd(adId);
        new AdMobInterstitialHelper(null, activity).startInterstitialAd(adId, false, null);
        idle(100);
        assertEquals(2, ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Showing placeholder ad")).count());
        assertEquals(0, ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.equals("The ad failed to show.")).count());
    }

    /**
     * Builds a picker with listener id 7 for the performance screen and returns its callbacks in
     * order as text, for example "show|end 7|end CRIC_QUIZ_VIEW_PERFORMANCE false|".
     * onAdProgressStart is not recorded, and idling 100 ms lets the load callbacks run.
     */
    private static String run() {
        StringBuilder calls = new StringBuilder();
        new AdInterstitialPicker(new AdCallBackListener() {
            public void onAdProgressStart(int id) {
            }

            public void onAdEndProgress(int id) {
                calls.append("end ").append(id).append('|');
            }

            public void onAdShow() {
                calls.append("show|");
            }

            public void onAdEnd(AdMobController.ADScreen screen, boolean isAdFailed) {
                calls.append("end ").append(screen).append(' ').append(isAdFailed).append('|');
            }
        }, 7, app(), AdMobController.ADScreen.CRIC_QUIZ_VIEW_PERFORMANCE);
        idle(100);
        return calls.toString();
    }
}
