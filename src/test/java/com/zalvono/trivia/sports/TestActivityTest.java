package com.zalvono.trivia.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belmevik.library.AppHost;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void btnNextRegistersAndReachesDashboard() throws Exception {
        StandInServer.start();
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.btnNext).performClick();
        AppHost.await(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 15000);
        // the library's splash, then the register class, which goes on for the stored user
        assertEquals(BelmevikDashboard.class, AppHost.next(AppHost.next(AppHost.next(test))).getClass());
    }
}
