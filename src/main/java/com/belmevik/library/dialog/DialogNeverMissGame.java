/*
 * Dialog with two checkboxes backed by boolean preferences. It loads both flags each time it is
 * created and writes both back only when Save is pressed.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Toast;

import com.belmevik.library.R;
import com.belmevik.library.utils.AppPreferenceManager;

/**
 * Manage alarm (menu 150): quiz reminders for the mini quiz ("MiniQuiz") and the daily game
 * ("dailyGame"), the flags the app's alarm check reads. Mega quizzes always remind.
 */
public class DialogNeverMissGame extends Dialog {

    public DialogNeverMissGame(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_never_miss_game);
        final CheckBox cbMiniQuiz = findViewById(R.id.neverMissMiniQuiz);
        final CheckBox cbDailyGame = findViewById(R.id.neverMissDailyGame);
        // These keys must match the ones the alarm check reads; each checkbox shows the stored
        // value each time the dialog is created.
        cbMiniQuiz.setChecked(AppPreferenceManager.getManager().getBoolean("MiniQuiz"));
        cbDailyGame.setChecked(AppPreferenceManager.getManager().getBoolean("dailyGame"));
        findViewById(R.id.neverMissSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are written together on Save; closing the dialog any other way
                // discards checkbox changes.
                AppPreferenceManager.getManager().putBoolean("MiniQuiz", cbMiniQuiz.isChecked());
                AppPreferenceManager.getManager().putBoolean("dailyGame", cbDailyGame.isChecked());
                Toast.makeText(getContext(), "Reminders saved", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
