/*
 * Walks through the fixed STEPS texts one per tap. The index starts at 0, each tap on the button
 * moves it forward, and the activity finishes after the last step, whose button reads "Got it".
 */
package com.belmevik.library.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belmevik.library.R;

/**
 * Shown once over the dashboard after the first login: a few steps on how to play, then back to
 * the dashboard.
 */
public class TutorialActivity extends BelmevikActivity {

    private static final String[] STEPS = {
            "Join the live quiz from the dashboard with your coins and answer its questions before time runs out.",
            "Play the cricket quizzes every hour: right answers score points, wrong ones cost points.",
            "Earn more coins by watching videos and playing the short quiz."};

    private int step = 0;
    private TextView tvStep;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        tvStep = findViewById(R.id.tutorialStep);
        btnNext = findViewById(R.id.tutorialNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three steps, the first two taps move step to 1 and 2 and show them. The
                // third tap makes step 3, which is not below 3, so the activity finishes instead
                // of reading past the array.
                step++;
                if (step < STEPS.length)
                    showStep();
                else
                    finish();
            }
        });
        showStep();
    }

    private void showStep() {
        tvStep.setText(STEPS[step]);
        // The label turns to "Got it" only on index 2, the last of the three steps.
        btnNext.setText(step == STEPS.length - 1 ? "Got it" : "Next");
    }
}
