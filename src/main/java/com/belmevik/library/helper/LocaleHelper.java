package com.belmevik.library.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.belmevik.library.utils.AppPreferenceManager;

import java.util.Locale;

/**
 * Applies the SDK language (stored by Belmevik.setSDKLanguage) to a context's resources.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        String language = AppPreferenceManager.get(context).getString("sdkLanguage", "en");
        return setLocale(context, language);
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Updated in place too, for callers that ignore the returned context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
