/*
 * Runs a fixed intro quiz from five parallel string-array resources, showing one question per
 * option click and counting answers that match the stored letter. After the last question it saves
 * the score, the bonus and a signup status to preferences, opens SocialLoginActivity and finishes
 * itself.
 */
package com.zalvono.trivia.sports.newflowIntro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.sociallogin.SocialLoginActivity;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.zalvono.trivia.sports.R;

/**
 * Short intro quiz for a new user. The number of correct answers and the intro bonus are stored
 * for the login screen, which shows them and credits the bonus as the welcome bonus.
 */
public class IntroQuestionActivity extends BelmevikActivity implements View.OnClickListener {
    private static final String TAG = "IntroQuestionActivity";
    // the bonus the login screen shows as "100 coins"
    private static final int INTRO_COIN_BONUS = 100;
    /**
     * These are parallel arrays indexed by questionIndex. Every array must be at least as long as
     * questions, and questions must be non-empty, since onCreate shows index 0.
     */
    private String[] questions, optionA, optionB, optionC, answers;
    private int questionIndex = 0;
    private int correctQuestion = 0;
    private TextView tvIntroQuestionNumber, tvIntroQuestion;
    private Button btnIntroOptionA, btnIntroOptionB, btnIntroOptionC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_question);
        questions = getResources().getStringArray(R.array.intro_question_texts);
        optionA = getResources().getStringArray(R.array.intro_question_option_a);
        optionB = getResources().getStringArray(R.array.intro_question_option_b);
        optionC = getResources().getStringArray(R.array.intro_question_option_c);
        answers = getResources().getStringArray(R.array.intro_question_answers);
        tvIntroQuestionNumber = findViewById(R.id.tvIntroQuestionNumber);
        tvIntroQuestion = findViewById(R.id.tvIntroQuestion);
        btnIntroOptionA = findViewById(R.id.btnIntroOptionA);
        btnIntroOptionB = findViewById(R.id.btnIntroOptionB);
        btnIntroOptionC = findViewById(R.id.btnIntroOptionC);
        btnIntroOptionA.setOnClickListener(this);
        btnIntroOptionB.setOnClickListener(this);
        btnIntroOptionC.setOnClickListener(this);
        showQuestion();
    }

    private void showQuestion() {
        // The counter is one-based, so the first of five questions reads Q1/5.
        tvIntroQuestionNumber.setText("Q" + (questionIndex + 1) + "/" + questions.length);
        tvIntroQuestion.setText(questions[questionIndex]);
        btnIntroOptionA.setText(optionA[questionIndex]);
        btnIntroOptionB.setText(optionB[questionIndex]);
        btnIntroOptionC.setText(optionC[questionIndex]);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String option;
        if (id == R.id.btnIntroOptionA) {
            option = "A";
        } else if (id == R.id.btnIntroOptionB) {
            option = "B";
        } else if (id == R.id.btnIntroOptionC) {
            option = "C";
        } else {
            // Other views are ignored without advancing the quiz.
            return;
        }
        // The match is case-insensitive, so an answer resource of a or A both match option A.
        if (option.equalsIgnoreCase(answers[questionIndex])) {
            correctQuestion++;
        }
        // Every click moves on, right or wrong; there is no second try at a question.
        questionIndex++;
        if (questionIndex < questions.length) {
            showQuestion();
        } else {
            // After the last question, for example the fifth click of five, questionIndex equals
            // questions.length and the intro ends.
            onIntroCompleted();
        }
    }

    private void onIntroCompleted() {
        Logger.d(TAG, "correct_question " + correctQuestion);
        // The login screen reads this later to show how many intro answers were right.
        AppPreferenceManager.getManager().putInt("correct_question", correctQuestion);
        AppPreferenceManager.getManager().putInt("introcoinbonus", INTRO_COIN_BONUS);
        // 8 = intro done, not logged in yet; the login screen credits the bonus for this status
        AppPreferenceManager.getManager().putInt("signUpStatus", 8);
        startActivity(new Intent(this, SocialLoginActivity.class));
        // Finishing keeps Back on the login screen from returning to the completed intro.
        finish();
    }
}
