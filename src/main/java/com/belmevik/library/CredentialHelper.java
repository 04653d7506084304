package com.belmevik.library;

/**
 * SDK keys (placeholder values; no native call is made).
 */
public class CredentialHelper {

    public static String singularAppKey() {
        return "SINGULAR_APP_KEY_PLACEHOLDER";
    }

    public static String singularSecretKey() {
        return "SINGULAR_SECRET_KEY_PLACEHOLDER";
    }

    public static String appsFlyerDevKey() {
        return "APPSFLYER_DEV_KEY_PLACEHOLDER";
    }
}
