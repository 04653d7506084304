// Stand-in for com.appsflyer.adrevenue.AppsFlyerAdRevenue (AppsFlyer's ad-revenue SDK is not served by
// the package registry). Revenue is logged once initialized; before that it is dropped, as in the SDK.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;

public class AppsFlyerAdRevenue {
    private static final String TAG = "AppsFlyerAdRevenue";
    private static AppsFlyerAdRevenue instance;

    private final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static synchronized void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
        Log.d(TAG, "Initialized for " + adRevenue.application.getPackageName());
    }

    public static synchronized void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork,
                                                 Currency currency, Double revenue, Map<String, String> additionalParameters) {
        if (instance == null) {
            Log.w(TAG, "Not initialized, dropped ad revenue from " + monetizationNetwork);
            return;
        }
        // Only writes the revenue to the log, whereas the SDK reports it to AppsFlyer as an ad
        // revenue event.
        Log.d(TAG, "Ad revenue " + revenue + " " + currency.getCurrencyCode() + " from " + monetizationNetwork
                + " via " + mediationNetwork + " " + additionalParameters);
    }

    public static class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
