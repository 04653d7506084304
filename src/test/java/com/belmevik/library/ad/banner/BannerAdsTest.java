/*
 * Renders the app's ad slots under Robolectric and checks whether an ad appeared. The check is
 * hasAd, which looks for a TextView reading exactly "Test Ad" anywhere under a view. StandInAds
 * and StandInFan are driven through static switches: noFill decides whether a request gets an ad,
 * and impressionValueMicros sets the reported paid value. Each test opens a screen, dialog or
 * helper and lets queued work run with idle(100). It then inspects either the newest dialog,
 * through dialogAd, or a view it holds. fillWithDefaultConfig resets that shared static state
 * around every test.
 */
package com.belmevik.library.ad.banner;

import static com.belmevik.library.AppHost.app;
import static com.belmevik.library.AppHost.idle;
import static com.belmevik.library.AppHost.serveRemoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.admob.AdMobBannerAd;
import com.belmevik.library.admob.AdmobSingleTitle;
import com.belmevik.library.dialog.DialogSuperbGameJoined;
import com.belmevik.library.sociallogin.SocialLoginActivity;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.facebook.ads.StandInFan;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.GsonBuilder;
import com.zalvono.trivia.sports.LanguageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

    @Before
    @After
    public void fillWithDefaultConfig() throws Exception {
        StandInServer.start();
        StandInAds.noFill = false;
        StandInFan.noFill = false;
        StandInAds.impressionValueMicros = 0;
        TemporaryCache.getInstance().setZalvoNoData(Collections.emptyList());
        serveRemoteConfig("show_ad", null);
    }

    /** Placeholder ad on a fill, else the slot as it was. */
    @Test
    public void adSlotsShowThePlaceholderOrStayAsTheyWere() {
        // Runs the whole flow twice. With fill true every checked slot except the language screen
        // must show "Test Ad", and with fill false none may. A fresh dashboard is built on each
        // pass, so the second pass never inspects views left from the first.
        for (boolean fill : new boolean[]{true, false}) {
            StandInAds.noFill = !fill;
            BelmevikDashboard dashboard = Robolectric.setupActivity(BelmevikDashboard.class);
            // Each click is followed at once by dialogAd, which reads the most recently shown
            // dialog, so every assertion checks the dialog that this click opened. The mega quiz
            // dialog keeps its ad in OBSmaillmainLayout, the others in relativeAd.
            dashboard.findViewById(R.id.dashboardMegaQuiz).performClick();
            assertEquals(fill, dialogAd(R.id.OBSmaillmainLayout));
            dashboard.findViewById(R.id.dashboardShortQuiz).performClick();
            assertEquals(fill, dialogAd(R.id.relativeAd));
            dashboard.findViewById(R.id.dashboardWatchEarn).performClick();
            assertEquals(fill, dialogAd(R.id.relativeAd));
            dashboard.onBackPressed();
            assertEquals(fill, dialogAd(R.id.relativeAd));
            new DialogSuperbGameJoined(dashboard, null, 0).show();
            assertEquals(fill, dialogAd(R.id.relativeAd));
            // the language screen's unit id is the code's "YOUR_ADMOB_NATIVE_AD_UNIT_ID" placeholder
            assertEquals(false, hasAd(Robolectric.setupActivity(LanguageActivity.class).findViewById(R.id.OBmainLayout)));
            // Unlike the language screen, the social login screen follows the fill switch just as
            // the dialogs do.
            assertEquals(fill, hasAd(Robolectric.setupActivity(SocialLoginActivity.class).findViewById(R.id.OBmainLayout)));
        }
    }

    /** The cricket list's first row: AdMob only with show_ad on, FAN first with it off. */
    @Test
    public void cricketListShowsItsAdInTheFirstRow() {
        // The Gson date format matches the startTime/endTime strings so they parse into dates, and
        // Gson's fromJson(String) reads the unquoted keys and single quotes leniently. Times in
        // 2099 keep the one entry from having started or ended whenever the test runs, so the list
        // always has a first row.
        TemporaryCache.getInstance().setZalvoNoData(Collections.singletonList(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson("{id:1,name:'T20',startTime:'2099-01-01 10:00:00',endTime:'2099-01-01 11:00:00'}", ZalvoNo.class)));
        // With show_ad "true" the ad must land in the AdMob row view zalvoNoAd; with "false" it
        // must land in the FAN row view zalvoNoFanAd.
        for (String showAd : new String[]{"true", "false"}) {
            serveRemoteConfig("show_ad", showAd);
            BelmevikDashboard.cricketAlarmOpen = true;
            BelmevikDashboard dashboard = Robolectric.setupActivity(BelmevikDashboard.class);
            // Gives the asynchronous ad loads time to finish before the row is searched.
            idle(100);
            assertTrue(hasAd(dashboard.findViewById(showAd.equals("true") ? R.id.zalvoNoAd : R.id.zalvoNoFanAd)));
        }
    }

    @Test
    public void queuedRowsFilledOnLoadAndRevenueInCurrencyUnits() {
        // The tracking SDKs are set up before any ad is loaded, because the two log checks below
        // look for lines written when a paid impression is reported.
        AppConstantCountryCheckNew.callSingularSdk(app());
        AppConstantCountryCheckNew.initializeAppsFlyerSdk(app());
        // Micros are millionths, so 2_500_000 micros is 2.5 currency units. That is why the logs
        // must read "2.5" rather than 2500000.
        StandInAds.impressionValueMicros = 2_500_000;
        AdmobBannerCacheHelper helper = new AdmobBannerCacheHelper(app(), app().getString(R.string.ad_unit_cricket_list_native));
        RelativeLayout first = new RelativeLayout(app()), second = new RelativeLayout(app());
        // Two rows register as holders before any load has happened, so the single loadBannerAd
        // call after them has to fill both queued rows, not just the latest one.
        helper.viewHolderView(first, null);
        helper.viewHolderView(second, null);
        helper.loadBannerAd(null);
        idle(100);
        assertTrue(hasAd(first) && hasAd(second));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ad_revenue=2.5,")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Ad revenue 2.5 USD")));
    }

    /** The banner helpers request the ad unit they were given; an ad without an icon is shown without one. */
    @Test
    public void bannersLoadTheGivenUnitAndShowAnAdWithoutIcon() {
        // The "Ads" log filter below needs exactly three lines naming this unit. There is one per
        // request made here: the single-title load, the FAN helper's load and its AdMob backfill.
        String adId = "ca-app-pub-1/2";
        new AdmobSingleTitle(app(), adId, null).loadBannerAd(new RelativeLayout(app()), null);
        FanPrimaryBannerCacheHelper helper = new FanPrimaryBannerCacheHelper(app(), adId);
        helper.loadBannerAd(null);
        helper.loadBannerAdmobBackfill();
        idle(100);
        assertEquals(3, ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.contains(" ad unit " + adId + " ")).count());

        // A native ad whose getIcon returns null drives both populate methods down their no-icon
        // path. Each view must still end up showing "Test Ad".
        NativeAd noIcon = new NativeAd(adId) {
            @Override
            public Image getIcon() {
                return null;
            }
        };
        // Inflated with no parent so that the returned root is the NativeAdView itself, which the
        // cast and the populate call need.
        NativeAdView banner = (NativeAdView) LayoutInflater.from(app()).inflate(R.layout.sdk_ad_admob_banner, null);
        NativeAdView singleTitle = (NativeAdView) LayoutInflater.from(app()).inflate(R.layout.sdk_ad_banner_single_title_yel, null);
        new AdMobBannerAd(app(), adId, null).populateAppGridInstallAdView(noIcon, banner, adId);
        new AdmobSingleTitle(app(), adId, null).populateAppGridInstallAdView(noIcon, singleTitle, adId);
        assertTrue(hasAd(banner) && hasAd(singleTitle));
    }

    /**
     * Lets pending loads finish, then searches the given slot in ShadowDialog.getLatestDialog().
     * It needs a dialog to have been shown, since the latest dialog is dereferenced directly.
     */
    private static boolean dialogAd(int slot) {
        idle(100);
        return hasAd(ShadowDialog.getLatestDialog().findViewById(slot));
    }

    /**
     * Depth-first search returning true if this view or any descendant is a TextView whose text
     * equals "Test Ad". contentEquals compares the characters of any CharSequence, so styled text
     * still matches. A null view fails both instanceof tests and gives false, so a slot id missing
     * from the layout reads as "no ad".
     */
    private static boolean hasAd(View view) {
        boolean found = view instanceof TextView && "Test Ad".contentEquals(((TextView) view).getText());
        // The loop runs only for ViewGroups. Using |= instead of returning early still visits
        // every child, which does not change the result.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= hasAd(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
