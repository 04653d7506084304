/*
 * Decides, from the static flags in CountryCheckConfigNew and two stored consent answers, whether
 * Singular, Firebase Analytics and personalised AdMob ads may run, and starts or stops those SDKs
 * to match. The flag getters read the config directly, while singularINIT and appLaunchApiCall
 * combine a group flag with the stored consent booleans. callFirebaseAnalytics has to run before
 * stopFirebaseAnalytics or logFirebaseEvent, because both use the static firebaseAnalytics
 * instance it creates and the ISFIREBASEINIT preference it writes. getAdRequest builds each AdMob
 * request from the same flags and consent values.
 */
package com.belmevik.library.utils;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.view.menu.ActionMenuItem;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmevik.library.CredentialHelper;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

public class AppConstantCountryCheckNew {
    /**
     * Assigned only in callFirebaseAnalytics and null until then; stopFirebaseAnalytics
     * dereferences it directly, while logFirebaseEvent first checks the ISFIREBASEINIT preference
     * that callFirebaseAnalytics sets.
     */
    static FirebaseAnalytics firebaseAnalytics;
    public static ActionMenuItem listener;

    /**
     * True when the group four or the group three flag is set; with the values shown in
     * CountryCheckConfigNew, where only group two is true, it returns false.
     */
    public static Boolean showConcentDialog() {
        if (CountryCheckConfigNew.groupFourBanGAApk || CountryCheckConfigNew.groupThreeConsonantPopupApk) {
            return true;
        } else {
            return false;
        }
    }

    public static Boolean banGoogleAnalyticsCountry() {
        if (CountryCheckConfigNew.groupFourBanGAApk) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Compares case-insensitively, so "ru" or "Cn" also return true; a null countryCode throws
     * NullPointerException on the first comparison.
     */
    public Boolean checkCountryBlock(String countryCode) {
        if (countryCode.equalsIgnoreCase("RU") || countryCode.equalsIgnoreCase("CN")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports only groupTwoManagePreferencesApk; no country code is read here.
     */
    public static Boolean usAndCanadaCountry() {
        if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The India group is always allowed. Groups three and four need IS_CONSENT_ALLOW_DENY to be
     * true (opt-in), while group two is allowed unless IS_CONSENT_CLICK_ON_OK is true (opt-out).
     * With no group flag set, the result is false. Example: group two, stored click value false,
     * so !false gives true and Singular starts.
     */
    public static Boolean singularINIT(Context context) {
        if (CountryCheckConfigNew.groupIndiaApk) {
            return true;
        } else {
            boolean ok = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ManageDataPrefKey.IS_CONSENT_ALLOW_DENY);
            boolean conset_away = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ManageDataPrefKey.IS_CONSENT_CLICK_ON_OK);
            Boolean isSingularInt = false;
            // When several flags are true, the first match in this order decides the result.
            if (CountryCheckConfigNew.groupThreeConsonantPopupApk) {
                isSingularInt = ok;
            } else if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
                isSingularInt = !conset_away;
            } else if (CountryCheckConfigNew.groupFourBanGAApk) {
                isSingularInt = ok;
            }
            return isSingularInt;
        }
    }

    /**
     * Starts Singular only when singularINIT allows it, using a 120-second session timeout and
     * debug-level logging.
     */
    public static void callSingularSdk(Context context) {

        if (singularINIT(context)) {

            try {
                SingularConfig config;
                if (CountryCheckConfigNew.appScreenShotDisable) {
                    config = new SingularConfig(CredentialHelper.singularAppKey(), CredentialHelper.singularSecretKey())
                            .withSessionTimeoutInSec(120)
                            .withLoggingEnabled()
                            .withLogLevel(Log.DEBUG);

                } else {
                    config = new SingularConfig(CredentialHelper.singularAppKey(), CredentialHelper.singularSecretKey())
                            .withSessionTimeoutInSec(120)
                            .withLoggingEnabled()
                            .withLogLevel(Log.DEBUG);

                }
                Singular.init(context, config);
                // For group two, data sharing is re-enabled and tracking resumes if an earlier
                // callSingularStopSdk stopped it, so opting back in takes effect in the same
                // process.
                if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
                    Singular.limitDataSharing(false);
                    if (Singular.isAllTrackingStopped()) {
                        Singular.resumeAllTracking();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of callSingularSdk and needs no consent check. Group two also marks data sharing
     * as limited, and every group then stops all Singular tracking.
     */
    public static void callSingularStopSdk(Context context) {
        try {
            SingularConfig config;
            if (CountryCheckConfigNew.appScreenShotDisable) {

                config = new SingularConfig(CredentialHelper.singularAppKey(), CredentialHelper.singularSecretKey())
                        .withSessionTimeoutInSec(120)
                        .withLoggingEnabled()
                        .withLogLevel(Log.DEBUG);


            } else {
                config = new SingularConfig(CredentialHelper.singularAppKey(), CredentialHelper.singularSecretKey())
                        .withSessionTimeoutInSec(120)
                        .withLoggingEnabled()
                        .withLogLevel(Log.DEBUG);

            }
            if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
                Singular.limitDataSharing(true);
            }

            Singular.stopAllTracking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for group four. Otherwise it creates the shared Firebase instance, turns
     * collection on, and records ISFIREBASEINIT as true so logFirebaseEvent may log.
     */
    public static void callFirebaseAnalytics(Context context) {
        if (!CountryCheckConfigNew.groupFourBanGAApk) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1500);
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // The same key as ManageDataPrefKey.ISFIREBASEINIT, but it is stored through
            // AppPreferenceManager rather than SharedPrefController.
            AppPreferenceManager.getManager().putBoolean("ISFIREBASEINIT", true);

        }
    }

    /**
     * Turns collection off and clears ISFIREBASEINIT, so later logFirebaseEvent calls do nothing.
     * It needs a prior callFirebaseAnalytics, because firebaseAnalytics is null until then.
     */
    public static void stopFirebaseAnalytics(Context context) {
        if (!CountryCheckConfigNew.groupFourBanGAApk) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1500);
            AppPreferenceManager.getManager().putBoolean("ISFIREBASEINIT", false);

        }
    }

    /**
     * Applies the same rules as singularINIT but as an instance method; the two must be changed
     * together to keep behaviour consistent.
     */
    public Boolean appLaunchApiCall(Context context) {
        if (CountryCheckConfigNew.groupIndiaApk) {
            return true;
        } else {
            boolean ok = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ManageDataPrefKey.IS_CONSENT_ALLOW_DENY);
            boolean conset_away = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ManageDataPrefKey.IS_CONSENT_CLICK_ON_OK);
            Boolean isSingularInt = false;
            if (CountryCheckConfigNew.groupThreeConsonantPopupApk) {
                isSingularInt = ok;
            } else if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
                isSingularInt = !conset_away;
            } else if (CountryCheckConfigNew.groupFourBanGAApk) {
                isSingularInt = ok;
            }

            return isSingularInt;
        }
    }

    /**
     * The India group gets a plain request. Group two adds AdMob's "rdp"="1" extra (restricted
     * data processing) once IS_CONSENT_CLICK_ON_OK is true. Every other case adds "npa"="1"
     * (non-personalised ads) when IS_CONSENT_ALLOW_DENY is false.
     */
    public static AdRequest getAdRequest(Context context) {
        boolean clicked_ok = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ManageDataPrefKey.IS_CONSENT_CLICK_ON_OK);
        boolean ok = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ManageDataPrefKey.IS_CONSENT_ALLOW_DENY);
        AdRequest adRequest;
        if (CountryCheckConfigNew.groupIndiaApk) {
            adRequest = new AdRequest.Builder()
                    .build();
        } else if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
            Bundle extras = new Bundle();
            if (clicked_ok) {
                extras.putString("rdp", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                adRequest = new AdRequest.Builder()
                        .build();
            }

        } else {
            Bundle extras = new Bundle();
            // Example: a user in group three who denied consent has ok=false, so the request is
            // built with the "npa" extras bundle attached.
            if (!ok) {
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                extras.putString("pa", "1");
                adRequest = new AdRequest.Builder()
                        .build();
            }

        }
        return adRequest;
    }


    /**
     * Logs eventName both as the event name and as its ITEM_NAME parameter. It is skipped for
     * group four, and also whenever ISFIREBASEINIT is not true.
     */
    public static void logFirebaseEvent(String eventName) {

        if (!CountryCheckConfigNew.groupFourBanGAApk) {
            Boolean isFireaseInit =  AppPreferenceManager.getManager().getBoolean("ISFIREBASEINIT");
            if (isFireaseInit) {

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);

                firebaseAnalytics.logEvent(eventName, bundle);
            }
        }

    }

    /**
     * Applies no flag or consent check itself, so callers must make sure Singular was started.
     */
    public static void callSingularEvents(String eventName) {

        Singular.event(eventName);

    }

    /**
     * Casts the context to Application, so passing an Activity throws ClassCastException.
     */
    public static void initializeAppsFlyerSdk(Context context){
        AppsFlyerAdRevenue.Builder appsFlyerAdRevenue = new AppsFlyerAdRevenue.Builder((Application) context);
        AppsFlyerAdRevenue.initialize(appsFlyerAdRevenue.build());
    }
}
