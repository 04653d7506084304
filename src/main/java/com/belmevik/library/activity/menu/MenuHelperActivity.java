/*
 * onCreate reads LAYOUT_TYPE_TAG. For an image, it hides both text views and loads the image URL
 * through GlideHelper. Otherwise, it hides the image and fills the title and body from a rules
 * array chosen by getRules.
 */
package com.belmevik.library.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.helper.glideHelper.GlideHelper;

/**
 * Menu host screen: a full image (IMAGEVIEWTYPE with IMAGE_URL_TAG) or a rules text
 * (FRAGMENTTYPE) chosen by the QUIZ_TYPE, "hourlyQuiz", SECURITY and TermsConditions flags.
 */
public class MenuHelperActivity extends BelmevikActivity {

    public static final String LAYOUT_TYPE_TAG = "layoutType";
    public static final int IMAGEVIEWTYPE = 1;
    public static final int FRAGMENTTYPE = 2;
    public static final String IMAGE_URL_TAG = "imageUrl";
    public static final String QUIZ_TYPE = "quizType";
    public static final String SECURITY = "security";
    public static final String TermsConditions = "termsConditions";

    /**
     * Every rules array must keep this shape, title first and body second, because onCreate reads
     * indexes 0 and 1.
     */
    static final String[] CRICKET_RULES = {"Cricket Prediction Rules",
            "1. Predict the outcome of each question before the quiz ends.\n"
                    + "2. A right answer scores 20 points, a wrong one costs 10 points.\n"
                    + "3. Winners are announced after the quiz ends, ranked by score."};
    static final String[] LIVE_QUIZ_RULES = {"Live Quiz Rules",
            "1. Join the quiz with the entry coins before it starts.\n"
                    + "2. Answer each question by choosing one of three options.\n"
                    + "3. The prize money is shared by the players with all answers right."};
    static final String[] HOURLY_QUIZ_RULES = {"Hourly Quiz Rules",
            "1. A new cricket quiz starts every hour.\n"
                    + "2. Joining closes two minutes before the quiz ends.\n"
                    + "3. Your score and rank are shown when the quiz is over."};
    static final String[] SECURITY_RULES = {"Security Measures",
            "1. One account per device; duplicate accounts are blocked.\n"
                    + "2. Your device clock must be correct to play.\n"
                    + "3. We never ask for your password or payment details."};
    static final String[] TERMS = {"Terms & Conditions",
            "1. Coins have no cash value outside the app.\n"
                    + "2. Prizes are paid to the registered account only.\n"
                    + "3. Misuse of the app leads to the loss of coins and prizes."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_helper);
        ImageView imageView = findViewById(R.id.menuHelperImage);
        TextView tvTitle = findViewById(R.id.menuHelperTitle);
        TextView tvText = findViewById(R.id.menuHelperText);
        Intent intent = getIntent();
        // A missing layout type defaults to FRAGMENTTYPE, so only an explicit IMAGEVIEWTYPE shows
        // the image; any other number shows the rules.
        if (intent.getIntExtra(LAYOUT_TYPE_TAG, FRAGMENTTYPE) == IMAGEVIEWTYPE) {
            tvTitle.setVisibility(View.GONE);
            tvText.setVisibility(View.GONE);
            GlideHelper.setImageWithURl(this, intent.getStringExtra(IMAGE_URL_TAG), imageView);
        } else {
            imageView.setVisibility(View.GONE);
            String[] rules = getRules(intent);
            tvTitle.setText(rules[0]);
            tvText.setText(rules[1]);
        }
    }

    /**
     * Flags are checked in a fixed priority: TermsConditions, then SECURITY, then QUIZ_TYPE, with
     * the cricket rules when none of them is true. For example, SECURITY and QUIZ_TYPE both true
     * return SECURITY_RULES. QUIZ_TYPE alone returns HOURLY_QUIZ_RULES when "hourlyQuiz" is true
     * and LIVE_QUIZ_RULES otherwise. "hourlyQuiz" is read only in that case. The result depends
     * only on the intent.
     */
    static String[] getRules(Intent intent) {
        if (intent.getBooleanExtra(TermsConditions, false))
            return TERMS;
        if (intent.getBooleanExtra(SECURITY, false))
            return SECURITY_RULES;
        if (intent.getBooleanExtra(QUIZ_TYPE, false))
            return intent.getBooleanExtra("hourlyQuiz", false) ? HOURLY_QUIZ_RULES : LIVE_QUIZ_RULES;
        return CRICKET_RULES;
    }
}
