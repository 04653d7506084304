/*
 * Holds the preference file name and the stored-language key.
 */
package com.zalvono.trivia.sports;

public class PreferenceConstant {

    public static final String PREF_FILE_NAME = "com.belmevik.file";
    public static final String KEY_SELECTED_LANGUAGE = "123_a";


}
