// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads; the real SDK's dependency tree
// does not resolve here and needs androidx.core 1.10, which fails aapt 10). Plain local behaviour.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization only logs and, given a listener, posts one completion status; the SDK starts its
 * adapters.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d(StandInAds.TAG, "MobileAds initialized for " + context.getPackageName() + " with " + requestConfiguration);
        if (listener != null) {
            StandInAds.post(() -> listener.onInitializationComplete(new InitializationStatus("placeholder ads ready")));
        }
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
        Log.d(StandInAds.TAG, "Request configuration set: " + configuration);
    }
}
