// Stand-in for com.facebook.ads.AudienceNetworkAds (com.facebook.android:audience-network-sdk 5.8.0: its
// code ships as assets/audience_network.dex, loaded by a DexClassLoader, which cannot run under Robolectric).
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "Audience Network initialized for " + context.getPackageName());
    }
}
