// Stand-in for the Facebook Audience Network SDK (audience-network-sdk 5.8.0, see AudienceNetworkAds); no
// counterpart in the real SDK. Shared by the stand-in ads: the placement id check and answers posted on
// the main looper. A well-formed placement id ("<digits>_<digits>") fills with a placeholder ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.regex.Pattern;

public final class StandInFan {
    static final String TAG = "AudienceNetworkAds";
    private static final Pattern PLACEMENT_ID = Pattern.compile("\\d+_\\d+");
    // The SDK's AdError.INTERNAL_ERROR_CODE.
    private static final int INTERNAL_ERROR_CODE = 2001;

    /** Tests set this to stand for a network with no inventory: every load fails. */
    public static boolean noFill;

    private StandInFan() {
    }

    /** Posts the load's answer: onFilled for a well-formed placement id, else an error for the listener. */
    static void load(String format, String placementId, Runnable onFilled, ErrorReceiver onError) {
        Log.d(TAG, "Loading " + format + " for placement " + placementId);
        boolean wellFormed = !noFill && placementId != null && PLACEMENT_ID.matcher(placementId).matches();
        post(() -> {
            if (wellFormed) {
                onFilled.run();
            } else {
                AdError error = new AdError(INTERNAL_ERROR_CODE, "Invalid placement ID: " + placementId);
                Log.w(TAG, format + " failed: " + error.getErrorMessage());
                onError.onError(error);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    interface ErrorReceiver {
        void onError(AdError error);
    }
}
