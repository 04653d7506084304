// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics 24.0.0, see
// com.google.firebase.FirebaseApp): events are logged with android.util.Log while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    /**
     * Held only in memory; the SDK persists this setting across app sessions.
     */
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d(TAG, "Analytics collection " + (enabled ? "enabled" : "disabled"));
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            Log.d(TAG, "Collection disabled, event dropped: " + name);
            return;
        }
        Log.d(TAG, "Logging event: name=" + name + ", params=" + (params == null ? "{}" : bundleText(params)));
    }

    private static String bundleText(Bundle params) {
        StringBuilder text = new StringBuilder("{");
        for (String key : params.keySet()) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(params.get(key));
        }
        return text.append('}').toString();
    }

    /**
     * Only one of the SDK's parameter names.
     */
    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }
}
