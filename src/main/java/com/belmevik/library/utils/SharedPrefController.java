/*
 * Keeps one process-wide wrapper over a private preferences file, separate from
 * AppPreferenceManager's, with typed setters and getters by key. The instance is rebuilt whenever
 * the given context's application differs by reference from the cached one. Setters use commit,
 * which writes synchronously on the calling thread before returning. Missing keys read as null for
 * strings, false for booleans and 0 for ints and longs.
 */
package com.belmevik.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK preferences (coins, consent, country), shaped like the app's PreferenceController.
 */
public class SharedPrefController {
    private static final String PREF_FILE_NAME = "belmevik_sdk_pref";
    private static SharedPrefController controller;
    private final Context application;
    private final SharedPreferences preferences;

    // Made again when the host application changes (a test host starts one per test).
    public static synchronized SharedPrefController getSharedPreferencesController(Context context) {
        // The context must not be null, because its application context is read here and again in
        // the constructor.
        if (controller == null || controller.application != context.getApplicationContext()) {
            controller = new SharedPrefController(context.getApplicationContext());
        }
        return controller;
    }

    private SharedPrefController(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // commit blocks until the file is written, unlike the apply used by AppPreferenceManager.
        preferences.edit().putString(key, value).commit();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public void setBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public Boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public long getLongValue(String key) {
        return preferences.getLong(key, 0);
    }
}
