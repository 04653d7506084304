// Stand-in for com.singular.sdk.Singular (the Singular SDK is not served by the package registry).
// Events and ad revenue are logged with android.util.Log; like the SDK, nothing is reported before
// init or while all tracking is stopped.
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

public class Singular {
    private static final String TAG = "Singular";
    private static SingularConfig config;
    private static boolean limitDataSharing;
    private static boolean allTrackingStopped;

    private Singular() {
    }

    /**
     * Nothing is contacted; the key and secret go unused in this stub.
     */
    public static synchronized void init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        Log.i(TAG, "Singular initialized for " + context.getPackageName() + " (session timeout "
                + singularConfig.sessionTimeoutSec + " s, logging " + singularConfig.loggingEnabled
                + ", log level " + singularConfig.logLevel + ")");
    }

    public static synchronized void limitDataSharing(boolean limit) {
        limitDataSharing = limit;
        Log.d(TAG, "limitDataSharing=" + limit);
    }

    public static synchronized boolean isAllTrackingStopped() {
        return allTrackingStopped;
    }

    public static synchronized void resumeAllTracking() {
        allTrackingStopped = false;
        Log.d(TAG, "Tracking resumed");
    }

    public static synchronized void stopAllTracking() {
        allTrackingStopped = true;
        Log.d(TAG, "All tracking stopped");
    }

    public static void event(String name) {
        report("event " + name);
    }

    public static void adRevenue(SingularAdData adData) {
        report("ad revenue " + adData);
    }

    /**
     * Only logs; the SDK sends these to Singular's servers.
     */
    private static synchronized void report(String what) {
        if (config == null) {
            Log.w(TAG, "Singular is not initialized, dropped " + what);
        } else if (allTrackingStopped) {
            Log.d(TAG, "Tracking stopped, dropped " + what);
        } else {
            Log.d(TAG, "Sent " + what + (limitDataSharing ? " (limited data sharing)" : ""));
        }
    }
}
