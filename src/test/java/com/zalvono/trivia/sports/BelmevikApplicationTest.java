package com.zalvono.trivia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.utils.AppPreferenceManager;
import com.zalvono.trivia.sports.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelmevikApplicationTest {

    @Test
    public void startInitializesLibraryAndSetLanguageMapsStoredCodes() {
        BelmevikApplication app = (BelmevikApplication) AppHost.app();
        Belmevik belmevik = Belmevik.getInstance();
        assertSame(app, belmevik.eventLogger);
        assertEquals("https://api.quizhost.example/api/v2/", belmevik.ENCRYPTION_URL);
        assertEquals(RegisterActivity.class, belmevik.getRegisterClass());
        assertEquals(LanguageActivity.class, belmevik.getLanguageClass());
        String[][] cases = {{null, "en"}, {"hi", "hi"}, {"bn", "en"}, {"KN", "en"}, {"ta", "en"}, {"te", "en"}};
        for (String[] c : cases) {
            AppPreferenceManager.getManager().putString("selectedLanguage", c[0]);
            app.setLanguage();
            assertEquals(c[1], belmevik.getBelmevikLanguage().codeStr);
        }
    }
}
