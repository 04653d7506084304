/*
 * Names of the stored preference keys. Interface fields are implicitly public static final, and
 * the two consent keys gate Singular and AdMob in AppConstantCountryCheckNew.
 */
package com.belmevik.library.utils;

public interface ManageDataPrefKey {
    public String IS_CONSENT_ALLOW_DENY = "IS_CONSENT_ALLOW_DENY";
    public String IS_CONSENT_CLICK_ON_OK = "IS_CONSENT_CLICK_ON_OK";

    public String COUNTRY_CODE = "country_code";
    public String FIRST_CHECK_TIME = "FIRST_CHECK_TIME";
    public String ISFIREBASEINIT = "ISFIREBASEINIT";

    public String isUniqueLaunchForSended = "isUniqueLaunchForSended";
    public String countryIsValid = "countryIsValid";
}
