/*
 * Tests the watch-and-earn dialog opened from the dashboard. When AdMob fills, relativeAd must
 * hold a NativeAdView, and each of four tap targets must close the dialog and start
 * EarnCoinInstallCampaignActivity. When AdMob does not fill, FAN fills native_ad_container only
 * when remote config serves show_ad "false". setUp starts the server and Firebase. tearDown
 * restores the AdMob fill switch and empties the static FirebaseRemoteConfig.SERVED map, so served
 * values never carry into another test.
 */
package com.belmevik.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.belmevik.library.AppHost;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.facebook.ads.StandInFan;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogWatchandEarnCoinsTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        FirebaseApp.initializeApp(AppHost.app()); // what Firebase's init provider does at process start
    }

    @After
    public void tearDown() {
        StandInAds.noFill = false;
        FirebaseRemoteConfig.SERVED.clear();
    }

    /**
     * Clicks the dashboard's watch-and-earn entry, runs queued work, and returns the newest
     * dialog. The cast throws if the newest dialog is of another type.
     */
    private static DialogWatchandEarnCoins open(BelmevikDashboard dashboard) {
        dashboard.findViewById(R.id.dashboardWatchEarn).performClick();
        AppHost.idle(0);
        return (DialogWatchandEarnCoins) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsNativeAdAndOpensEarnCoinsScreen() throws Exception {
        // One dashboard is reused for all four targets, and each pass opens a new dialog.
        // getNextStartedActivity consumes one recorded start per pass, so each assertion sees the
        // start caused by that pass's tap.
        BelmevikDashboard dashboard = Robolectric.buildActivity(BelmevikDashboard.class).setup().get();
        int[] targets = {R.id.btn_watchVideo, R.id.ll_watchAndEarn, R.id.iv_BelmevikCircle, R.id.iv_video};
        for (int target : targets) {
            DialogWatchandEarnCoins dialog = open(dashboard);
            ViewGroup relativeAd = dialog.findViewById(R.id.relativeAd);
            assertTrue(relativeAd.getChildAt(0) instanceof NativeAdView);
            dialog.findViewById(target).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(EarnCoinInstallCampaignActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** AdMob without an ad: FAN fills the native container only when remote config turns show_ad off. */
    @Test
    public void fanBackfillFollowsRemoteConfig() {
        // AdMob gets no ad while FAN does, so any ad shown must come from FAN.
        StandInAds.noFill = true;
        StandInFan.noFill = false;
        BelmevikDashboard dashboard = Robolectric.buildActivity(BelmevikDashboard.class).setup().get();
        for (String showAd : new String[]{"false", "true"}) {
            FirebaseRemoteConfig.SERVED.put("show_ad", showAd);
            // Re-run after each SERVED change so the helper reads the new show_ad value before the
            // dialog opens.
            new FirebaseConfiguarationHelper(dashboard).initFirebaseConfigurationSetting();
            DialogWatchandEarnCoins dialog = open(dashboard);
            AppHost.idle(0);
            // relativeAd, the AdMob slot, stays empty in both passes. The FAN container has
            // children only in the "false" pass.
            assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.relativeAd)).getChildCount());
            assertEquals(showAd.equals("false"), ((ViewGroup) dialog.findViewById(R.id.native_ad_container)).getChildCount() > 0);
            dialog.dismiss();
        }
    }
}
