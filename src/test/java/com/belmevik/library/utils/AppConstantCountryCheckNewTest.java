/*
 * Tests how the country group flags in CountryCheckConfigNew and the two consent preferences
 * decide the AdMob network extras on ad requests and whether tracking starts. set turns on exactly
 * one of four group flags and picks a consent level from 0 to 2. extras() joins the keys of the
 * AdMob extras bundle from getAdRequest into one string, or returns "" when there is none. Every
 * test starts and ends in group 2 with no consent and ISFIREBASEINIT false.
 */
package com.belmevik.library.utils;

import static com.belmevik.library.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.belmevik.library.R;
import com.belmevik.library.activity.ManageDataPreferencesActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.singular.sdk.Singular;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppConstantCountryCheckNewTest {

    /**
     * Group 2 with no consent yields no extras and lets tracking start, which the opt-out test
     * relies on at its first assertion.
     */
    @Before
    @After
    public void usBuildWithoutChoice() {
        set(2, 0);
        AppPreferenceManager.getManager().putBoolean("ISFIREBASEINIT", false);
    }

    @Test
    public void optOutChangesTheNextAdRequestAndStopsAnalytics() {
        // Only "opted_in" may reach the "FA" log. "before_init" is logged before analytics is set
        // up and "opted_out" after the opt-out, and neither may appear.
        AppConstantCountryCheckNew.logFirebaseEvent("before_init");
        AppConstantCountryCheckNew.callSingularSdk(app());
        AppConstantCountryCheckNew.callFirebaseAnalytics(app());
        AppConstantCountryCheckNew.logFirebaseEvent("opted_in");
        assertEquals("", extras());

        // Opting out must add the "rdp" extra to the next ad request and stop all Singular
        // tracking.
        Robolectric.setupActivity(ManageDataPreferencesActivity.class).findViewById(R.id.btnOtpOut).performClick();
        AppConstantCountryCheckNew.logFirebaseEvent("opted_out");

        assertEquals("rdp", extras());
        assertTrue(Singular.isAllTrackingStopped());
        StringBuilder events = new StringBuilder();
        // Concatenates only the messages starting with "Logging", so the expected string is
        // exactly one logged event.
        ShadowLog.getLogsForTag("FA").forEach(log -> events.append(log.msg.startsWith("Logging") ? log.msg : ""));
        assertEquals("Logging event: name=opted_in, params={item_name=opted_in}", events.toString());
    }

    /** Groups: 1 India, 2 US/Canada, 3 consent popup, 4 GA ban; consent: none, clicked, clicked+allowed. */
    @Test
    public void adRequestExtrasAndTrackingGatesByGroupAndConsent() {
        // Indexed by group - 1. Each string lists consent levels 0, 1 and 2 separated by commas,
        // and an empty field means no extras. For example, group 3 "npa,npa," and
        // "false,false,true" mean npa until the user both clicks and allows, after which there are
        // no extras and tracking starts. Group 1 never gets extras and always tracks.
        String[] extras = {",,", ",rdp,rdp", "npa,npa,", "npa,npa,"};
        String[] tracking = {"true,true,true", "true,false,false", "false,false,true", "false,false,true"};
        for (int group = 1; group <= 4; group++) {
            StringBuilder extra = new StringBuilder(), track = new StringBuilder();
            for (int consent = 0; consent < 3; consent++) {
                set(group, consent);
                boolean singular = AppConstantCountryCheckNew.singularINIT(app());
                // appLaunchApiCall must agree with singularINIT for every group and consent level.
                assertEquals(singular, new AppConstantCountryCheckNew().appLaunchApiCall(app()));
                // A comma goes before every value after the first, so three empty results build
                // ",,".
                extra.append(consent > 0 ? "," : "").append(extras());
                track.append(consent > 0 ? "," : "").append(singular);
            }
            assertEquals("group " + group, extras[group - 1], extra.toString());
            assertEquals("group " + group, tracking[group - 1], track.toString());
        }
    }

    /**
     * Exactly one group flag is true. Consent 0 sets neither preference, 1 sets only the click,
     * and 2 sets both click and allow.
     */
    private static void set(int group, int consent) {
        CountryCheckConfigNew.groupIndiaApk = group == 1;
        CountryCheckConfigNew.groupTwoManagePreferencesApk = group == 2;
        CountryCheckConfigNew.groupThreeConsonantPopupApk = group == 3;
        CountryCheckConfigNew.groupFourBanGAApk = group == 4;
        SharedPrefController prefs = SharedPrefController.getSharedPreferencesController(app());
        prefs.setBoolean(ManageDataPrefKey.IS_CONSENT_CLICK_ON_OK, consent > 0);
        prefs.setBoolean(ManageDataPrefKey.IS_CONSENT_ALLOW_DENY, consent > 1);
    }

    private static String extras() {
        Bundle extras = AppConstantCountryCheckNew.getAdRequest(app()).getNetworkExtrasBundle(AdMobAdapter.class);
        // Keys are joined with no separator. Each expected value is a single key, so the bundle's
        // key order does not matter.
        return extras == null ? "" : String.join("", extras.keySet());
    }
}
