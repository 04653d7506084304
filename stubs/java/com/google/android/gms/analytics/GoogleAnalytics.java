// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics 17.0.0, whose
// play-services-analytics-impl [17.0.0] is not served).
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Offers no newTracker, unlike the SDK's GoogleAnalytics.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
            Log.d("GAv4", "Google Analytics started for " + context.getPackageName());
        }
        return instance;
    }
}
