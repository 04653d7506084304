/*
 * Static switches that AppConstantCountryCheckNew reads to choose consent, analytics and ad
 * behaviour; as set here, only the group-two flag is true.
 */
package com.belmevik.library.utils;

public class CountryCheckConfigNew {


     /**
      * Package-private, so only this package can read or change it.
      */
     static boolean appScreenShotDisable = false;


    public static boolean groupIndiaApk = false;
    public static boolean groupTwoManagePreferencesApk = true;

    public static boolean groupThreeConsonantPopupApk = false;
    public static boolean groupFourBanGAApk = false;


    public static String commonCountryCode ="US";

    public static String PRIVACY_POLICY_INTL = "https://policy-site.example/privacy-int.html";
    public static String TOC_INTL = "https://policy-site.example/terms-int.html";
    public static String COOKIES_POLICY_INTL = "https://policy-site.example/cookies.html";

}
