// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads); this class has no
// counterpart in the real SDK. It holds what the stand-in ad classes share: the ad unit id check, answers
// on the main looper and the paid event of an impression.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public final class StandInAds {
    static final String TAG = "Ads";
    // The real SDK's code for a malformed request (AdRequest.ERROR_CODE_INVALID_REQUEST).
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    // The real SDK's code for a request that got no ad (AdRequest.ERROR_CODE_NO_FILL).
    static final int ERROR_CODE_NO_FILL = 3;
    // A well-formed unit id; anything else, such as a "YOUR_..._AD_UNIT_ID" placeholder, is invalid.
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    /** Tests set this to stand for an ad server with no inventory: every load fails with no fill. */
    public static boolean noFill;
    /** Tests set this to stand for a build whose placeholder unit ids were replaced by real ones. */
    public static boolean anyUnitIdFills;
    /** What an impression of a placeholder ad earns; the tests set a value, normally it is zero. */
    public static long impressionValueMicros;

    private StandInAds() {
    }

    /**
     * Answers a load on the main looper, as the SDK does: a well-formed ad unit id fills with a
     * placeholder ad, any other id fails with an invalid-request error.
     */
    public static void load(String format, String adUnitId, AdRequest request, Runnable onFilled,
                            Consumer<LoadAdError> onFailed) {
        Log.d(TAG, "Requesting " + format + " ad for ad unit " + adUnitId + " with " + request);
        boolean wellFormed = adUnitId != null && (anyUnitIdFills || AD_UNIT_ID.matcher(adUnitId).matches());
        post(() -> {
            if (noFill) {
                onFailed.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            } else if (wellFormed) {
                Log.i(TAG, "Placeholder " + format + " ad loaded for " + adUnitId);
                onFilled.run();
            } else {
                LoadAdError error = new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: the ad unit ID \"" + adUnitId + "\" is invalid.");
                Log.w(TAG, "Failed to load " + format + " ad: " + error);
                onFailed.accept(error);
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * An impression reports a paid event once the ad is on screen, worth impressionValueMicros. The
     * listener is read when the event fires, since callers set it after show.
     */
    public static void reportImpression(Supplier<OnPaidEventListener> listener) {
        post(() -> {
            OnPaidEventListener paidEventListener = listener.get();
            if (paidEventListener != null) {
                paidEventListener.onPaidEvent(new AdValue("USD", impressionValueMicros));
            }
        });
    }

    /** Placeholder ads are served by AdMob itself, not through a mediation network. */
    public static ResponseInfo newResponseInfo() {
        return new ResponseInfo(AdMobAdapter.class.getName());
    }
}
