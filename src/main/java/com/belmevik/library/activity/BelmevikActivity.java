package com.belmevik.library.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.helper.LocaleHelper;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.SharedPrefController;

/**
 * Base of the library screens: applies the SDK locale and flags blocked countries.
 */
public abstract class BelmevikActivity extends AppCompatActivity {

    // true when the stored country is one where the library is unavailable; also stored as
    // "BelmevikUnavailable" for the readers outside the activities
    public boolean isCountryBlocked;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash stores the code on resume, so the very first launch has none yet.
        String countryCode = SharedPrefController.getSharedPreferencesController(this).getStringValue("country_code");
        if (countryCode != null) {
            isCountryBlocked = new AppConstantCountryCheckNew().checkCountryBlock(countryCode);
            SharedPrefController.getSharedPreferencesController(this).setBoolean("BelmevikUnavailable", isCountryBlocked);
        }
    }
}
