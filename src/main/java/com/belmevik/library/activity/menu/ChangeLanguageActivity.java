/*
 * Each language button runs changeLanguage, which saves the language code, applies it to the SDK
 * and to this context, and then restarts the dashboard. The back key also goes to the dashboard
 * rather than to the previous screen.
 */
package com.belmevik.library.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.helper.LocaleHelper;
import com.belmevik.library.utils.AppPreferenceManager;
import com.zalvono.trivia.sports.PreferenceConstant;
import com.zalvono.trivia.sports.PreferenceController;

/**
 * Language choice from the menu. The menu finished the dashboard, so this screen opens it again.
 */
public class ChangeLanguageActivity extends BelmevikActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        findViewById(R.id.changeLanguageEnglish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage(Belmevik.BelmevikLanguage.ENGLISH);
            }
        });
        findViewById(R.id.changeLanguageHindi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage(Belmevik.BelmevikLanguage.HINDI);
            }
        });
    }

    /**
     * The code is stored before setLanguageLocale and LocaleHelper.onAttach run, and the dashboard
     * is opened last, so the dashboard is created after the new locale has been applied.
     */
    private void changeLanguage(Belmevik.BelmevikLanguage language) {
        // both stores, as LanguageActivity keeps them
        PreferenceController.getSharedPreferencesController(this).setString(PreferenceConstant.KEY_SELECTED_LANGUAGE, language.codeStr);
        AppPreferenceManager.get(this).putString("selectedLanguage", language.codeStr);
        Belmevik.getInstance().setSDKLanguage(language.codeStr);
        Belmevik.getInstance().setLanguageLocale();
        LocaleHelper.onAttach(this);
        openDashboard();
    }

    @Override
    public void onBackPressed() {
        openDashboard();
    }

    private void openDashboard() {
        Intent intent = new Intent(this, BelmevikDashboard.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the dashboard
        // becomes the only screen; finish() also ends this screen directly.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
