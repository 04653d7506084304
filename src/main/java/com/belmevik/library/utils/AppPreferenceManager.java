/*
 * Keeps one process-wide wrapper over a private SharedPreferences file, reached through get or
 * getManager, for reading and writing typed values and Gson-serialized objects by key. get
 * resolves the application context, using the one held by Belmevik when given null, and rebuilds
 * the cached instance whenever that context differs from the one it was built for. Writes go
 * through apply, so the in-memory values change at once and the disk write happens later.
 * putObject and getObject both use ApiClient's Gson, so an object written by one can be read back
 * by the other with the same class.
 */
package com.belmevik.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;

/**
 * Library-wide preferences; one instance for the process.
 */
public class AppPreferenceManager {
    private static final String PREF_FILE_NAME = "belmevik_app_pref";
    private static AppPreferenceManager manager;
    private final Context application;
    private final SharedPreferences preferences;

    private AppPreferenceManager(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null context falls back to the application given to Belmevik.initialize. Made again when
     * the host application changes (a test host starts one per test).
     */
    public static synchronized AppPreferenceManager get(Context context) {
        // getApplicationContext keeps the cached instance from holding an Activity; with a null
        // context the result depends on Belmevik already holding an application.
        Context application = context != null ? context.getApplicationContext() : Belmevik.getInstance().application;
        // The contexts are compared by reference, so a new application object always yields a new
        // instance over the same file name.
        if (manager == null || manager.application != application) {
            manager = new AppPreferenceManager(application);
        }
        return manager;
    }

    public static AppPreferenceManager getManager() {
        return get(null);
    }

    public String getString(String key) {
        // Missing keys read as null here; the getters without a default return false or 0.
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns before the file is written, so a write is visible to later reads at once
        // but may not be on disk yet.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putObject(String key, Object value) {
        putString(key, ApiClient.getGson().toJson(value));
    }

    /**
     * Returns null when the key is missing or its JSON does not parse.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            return ApiClient.getGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
