package com.zalvono.trivia.sports.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belmevik.library.AppHost;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.zalvono.trivia.sports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerStoresUserAndStartsLibrarySplash() throws Exception {
        StandInServer.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String email = "reg" + System.nanoTime() + "@mail.example";
        ((EditText) register.findViewById(R.id.etRegisterMobile)).setText("5550100200");
        ((EditText) register.findViewById(R.id.etRegisterEmail)).setText(email);
        register.findViewById(R.id.btnRegister).performClick();
        AppHost.await(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 15000);

        Intent splash = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra(SplashActivity.ARG_SDK, false));
        User user = AndroidUtils.getUser(register);
        assertEquals(email + " 5550100200 en", user.getEmail() + " " + user.getMobile() + " " + user.getLang());
        assertEquals(7, AppPreferenceManager.getManager().getInt("signUpStatus"));
    }
}
