/*
 * Keeps one process-wide wrapper around a single private SharedPreferences file named by
 * PreferenceConstant.PREF_FILE_NAME. Each setter writes one key with commit(), and each getter
 * returns a fixed default when the key is missing. getDataByKey adds Gson decoding of a stored
 * JSON string into a given class.
 */
package com.zalvono.trivia.sports;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceController {

    SharedPreferences preferences;

    private static PreferenceController controller;

    /**
     * Shared monitor that makes the lazy creation in getSharedPreferencesController happen once
     * even when several threads call it first.
     */
    static final Object lock = new Object();

    /**
     * The Context of the first call opens the file; contexts passed on later calls are ignored.
     */
    public static PreferenceController getSharedPreferencesController(Context context) {
        synchronized (lock) {
            if (controller == null) {
                controller = new PreferenceController(context);
            }
            return controller;
        }
    }

    private PreferenceController(Context context) {
        preferences = context.getSharedPreferences(PreferenceConstant.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean success result is
     * discarded.
     */
    public  void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * putBoolean takes a primitive, so a null Boolean throws NullPointerException when unboxed.
     */
    public void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setInt(String key, int value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key){
        return preferences.getInt(key, 0);
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public Boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLongValue(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * Same as getLongValue but defaults to 1 instead of 0 when the key is missing.
     */
    public long getLongValueOne(String key) {
        return preferences.getLong(key, 1);
    }

    /**
     * Returns null when the key is missing or its string is empty, and also when Gson throws while
     * parsing. Otherwise it returns the parsed object of type clzz.
     */
    public <T>T getDataByKey(String key,Class<T> clzz){
        String data = getStringValue(key);
       T result= null;
       try {
           if (data != null && data.length()!=0)
               result = new Gson().fromJson(data, clzz);
       }catch (Exception ex){
           // unparsable data is treated as absent
       }
        return result;
    }

    public void setLongValue(String key, long value) {
       SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
