package com.zalvono.trivia.sports.newflowIntro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.belmevik.library.AppHost;
import com.belmevik.library.utils.AppPreferenceManager;
import com.zalvono.trivia.sports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroQuestionActivityTest {

    @Test
    public void twoCorrectAnswersShowOnLoginScreenWithBonus() throws Exception {
        IntroQuestionActivity intro = Robolectric.buildActivity(IntroQuestionActivity.class).setup().get();
        for (int option : new int[]{R.id.btnIntroOptionB, R.id.btnIntroOptionA, R.id.btnIntroOptionA}) { // right: B, A, C
            intro.findViewById(option).performClick();
        }
        assertEquals(8, AppPreferenceManager.getManager().getInt("signUpStatus"));
        Activity login = AppHost.next(intro);
        assertEquals("You got 2 questions right.", ((TextView) login.findViewById(R.id.tv_correctQuestion)).getText().toString());
        assertEquals("Sign in to collect your 100 coins welcome bonus.", ((TextView) login.findViewById(R.id.tv_coin)).getText().toString());
    }
}
