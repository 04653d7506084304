/*
 * Passes a tag and message unchanged to android.util.Log at error, debug or info level.
 */
package com.belmevik.library.utils;

import android.util.Log;

public class Logger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
