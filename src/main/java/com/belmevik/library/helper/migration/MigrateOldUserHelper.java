package com.belmevik.library.helper.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.belmevik.library.Belmevik;
import com.belmevik.library.utils.Logger;

import java.io.File;

/**
 * Reads the user data the old app left in its database: table user_data(data_key, data_value),
 * with keys such as USER_NAME, USER_MOBILE, USER_CITY, USER_EMAIL and USER_LANGUAGE.
 */
public class MigrateOldUserHelper {
    private static final String TAG = "MigrateOldUserHelper";
    private static final String OLD_DB_NAME = "belmevik_old.db";

    private final Context context;

    public MigrateOldUserHelper(Context context) {
        this.context = context;
    }

    /** The old app stored a mobile or an email only once the user had signed up. */
    public boolean isUserAlreadySignedUp() {
        return !TextUtils.isEmpty(getDataFromDb(context, "USER_MOBILE"))
                || !TextUtils.isEmpty(getDataFromDb(context, "USER_EMAIL"));
    }

    /** The old user's language code; English when the old app kept none. */
    public String getLanguage() {
        String language = getDataFromDb(context, "USER_LANGUAGE");
        if (TextUtils.isEmpty(language)) {
            return Belmevik.BelmevikLanguage.ENGLISH.codeStr;
        }
        return language;
    }

    /** The value stored under key, or null when the old database or the key is absent. */
    public static String getDataFromDb(Context context, String key) {
        File dbFile = context.getDatabasePath(OLD_DB_NAME);
        if (!dbFile.exists()) {
            return null;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("SELECT data_value FROM user_data WHERE data_key = ?", new String[]{key});
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SQLiteException e) {
            Logger.e(TAG, "old db read failed " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }
}
