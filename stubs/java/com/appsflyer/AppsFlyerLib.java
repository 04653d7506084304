// Stand-in for com.appsflyer.AppsFlyerLib (af-android-sdk 6.13.0: it resolves, but its companion
// ad-revenue SDK is not served and the real core reports to AppsFlyer's own hosts). Calls are logged.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    private String devKey;
    private boolean debugLog;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        Log.d(TAG, "Initialized for " + context.getPackageName() + (conversionListener == null ? " without" : " with")
                + " a conversion listener");
        return this;
    }

    public void start(Context context, String devKey) {
        if (this.devKey == null) {
            this.devKey = devKey;
        }
        Log.i(TAG, "Launch tracked for " + context.getPackageName() + (debugLog ? " (dev key " + this.devKey + ")" : ""));
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }
}
