/*
 * Drives the live-quiz flow under Robolectric against the local test server. The dashboard shows
 * either the served live quiz or its offline fallback. Joining spends entry coins and hands off to
 * the quiz room, the room takes three answers and passes to the reward screen, and that screen
 * credits coins for a video. Before each test the server is started and the shared game-start flag
 * is cleared; the room sets this flag, and a leftover true would let the room's countdown wait
 * pass at once. The helpers opensRoom and reward build one screen at a fixed time offset, so the
 * join window and the clock-skew rule can be checked case by case.
 */
package com.belmevik.library.activity;

import static com.belmevik.library.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.database.LocalCacheManagerTest;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogSocialLogin;
import com.belmevik.library.dialog.DialogSuperbGameJoined;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.model.User;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveQuizTest {
    /**
     * Upper bound in milliseconds passed to every await call in this class.
     */
    static final long T = 10000;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Belmevik.isGameStart = false;
    }

    /**
     * Reads a TextView's text from either an Activity or a Dialog, so screens and dialogs share
     * one helper; any other object fails the cast to Dialog.
     */
    static String text(Object screen, int id) {
        TextView view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return view.getText().toString();
    }

    @Test
    public void dashboardShowsLiveQuizAndShowTimingsListsTodaysOrToastsNone() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the dashboard act offline, so it shows the "No quiz
        // found" placeholder and menu item 10 toasts that no timing exists; the original network
        // info is kept to restore it.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<BelmevikDashboard> controller = Robolectric.buildActivity(BelmevikDashboard.class).setup();
        BelmevikDashboard dashboard = controller.get();
        await(() -> "No quiz found".equals(text(dashboard, R.id.dashboardLiveQuizName)), T);
        shadowOf(dashboard).clickMenuItem(10);
        await(() -> "No Timing Found Today".equals(ShadowToast.getTextOfLatestToast()), T);

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, pausing and resuming makes the dashboard show the live quiz
        // from the server.
        controller.pause().resume();
        String live = LocalCacheManagerTest.servedLiveQuiz().getName();
        await(() -> live.equals(text(dashboard, R.id.dashboardLiveQuizName)), T);
        // The prize line must end in the rupee sign followed only by digits, for example 500.
        assertTrue(text(dashboard, R.id.dashboardTotalPrize).matches("Total prize money today: \u20B9\\d+"));
        shadowOf(dashboard).clickMenuItem(10);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, T);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sports Quiz: "));
    }

    @Test
    public void joinSpendsCoinsThenRoomRecordsAnswersCreditsThemAndRewardVideoAddsCoins() throws Exception {
        // A user with 100 coins, so after joining the balance reads 100 minus the quiz's entry
        // coins.
        AppHost.newUser(100, "");
        Quiz live = LocalCacheManagerTest.servedLiveQuiz(); // quiz-data.json's quizzes start six minutes apart
        ActivityController<BelmevikDashboard> controller = Robolectric.buildActivity(BelmevikDashboard.class).setup();
        BelmevikDashboard dashboard = controller.get();
        await(() -> live.getName().equals(text(dashboard, R.id.dashboardLiveQuizName)), T);
        dashboard.findViewById(R.id.dashboardJoinQuiz).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogSuperbGameJoined, T);
        Dialog joined = ShadowDialog.getLatestDialog();
        assertEquals("Coins: " + (100 - live.getEntryCoins()), text(dashboard, R.id.dashboardCoins));
        assertEquals("Prize money for this game: " + live.getPrizeMoney(), text(joined, R.id.tv_superb_prizeMoney));
        assertEquals("You have joined successfully with " + live.getEntryCoins() + " coins.", text(joined, R.id.tv_superb_joinSuccess));
        await(() -> text(joined, R.id.tv_superb_totalUsersJoined).matches("\\d+ users have joined"), T);
        await(() -> shadowOf(dashboard).peekNextStartedActivity() != null, T); // started under 5 minutes ago or starts within 2: on to the room

        QuizRoomActivity room = AppHost.next(dashboard);
        // The room either has already started the game or shows a countdown; idling 61 seconds of
        // scheduler time must then start it.
        await(() -> Belmevik.isGameStart || text(room, R.id.quizRoomQuestion).startsWith("Quiz starts in"), T);
        AppHost.idle(61000);
        assertTrue(Belmevik.isGameStart);
        int[] answers = {R.id.quizRoomOptionB, R.id.quizRoomOptionB, R.id.quizRoomOptionC}; // two right in each served quiz
        for (int i = 0; i < 3; i++) {
            String progress = "Question " + (i + 1) + "/3";
            // Waits until the progress label reads question i+1 and option A is enabled again, so
            // each click answers the intended question.
            await(() -> progress.equals(text(room, R.id.quizRoomProgress)) && room.findViewById(R.id.quizRoomOptionA).isEnabled(), T);
            room.findViewById(answers[i]).performClick();
        }
        await(room::isFinishing, T);
        assertFalse(Belmevik.isGameStart);
        MiniQuizRewardedVideoActivity reward = AppHost.next(room);
        // Two right answers give 20 coins, so the wallet shows 100 - entry + 20 = 120 - entry; the
        // video then adds 10 more for 130 - entry.
        await(() -> "You got 20 coins in the quiz!".equals(text(reward, R.id.tv_coinsEarned)), T);
        assertEquals(String.valueOf(120 - live.getEntryCoins()), text(reward, R.id.coins_added_tv));
        reward.findViewById(R.id.tvWatchVideo).performClick();
        await(() -> String.valueOf(130 - live.getEntryCoins()).equals(text(reward, R.id.coins_added_tv)), T);
        assertEquals("Coins added to your wallet.", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // After the game, resuming the dashboard labels the join button Play.
        await(() -> "Play".equals(text(dashboard, R.id.dashboardJoinQuiz)), T);
    }

    /**
     * Shows the join dialog for a quiz that started the given minutes ago (negative means it
     * starts in the future) and reports whether an activity was started. The sleep and idle let
     * the dialog's delayed work run, and getNextStartedActivity removes the intent it returns, so
     * each call sees only its own start.
     */
    static boolean opensRoom(Activity host, long startedMinutesAgo) throws Exception {
        Quiz quiz = new Quiz();
        quiz.setStartTime(new Date(System.currentTimeMillis() - startedMinutesAgo * 60000L));
        new DialogSuperbGameJoined(host, quiz, 10).show();
        Thread.sleep(1000);
        AppHost.idle(0);
        return shadowOf(host).getNextStartedActivity() != null;
    }

    @Test
    public void roomOpensIfStartedUnder5MinAgoOrStartingWithin2AndReminderSetsAlarm() throws Exception {
        Activity host = Robolectric.buildActivity(BelmevikDashboard.class).setup().get();
        // Waits for the live quiz to be cached, since the reminder step at the end reads its alarm
        // flag back.
        await(() -> LocalCacheManagerTest.liveQuiz() != null, T);
        // 4 and 6 minutes ago straddle the 5-minute window, and -1 and -3 straddle the 2-minute
        // lead, so only 4 and -1 open the room.
        assertTrue(opensRoom(host, 4));
        assertFalse(opensRoom(host, 6));
        assertTrue(opensRoom(host, -1));
        assertFalse(opensRoom(host, -3));
        // The latest dialog, for the quiz 3 minutes ahead, offers a reminder; confirming it must
        // set the alarm flag on the cached live quiz.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRem).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        await(() -> reminder.findViewById(R.id.setRemainderYes).isEnabled(), T);
        reminder.findViewById(R.id.setRemainderYes).performClick();
        await(() -> LocalCacheManagerTest.liveQuiz().isAlarm(), T);
    }

    @Test
    public void megaDialogShowsMasterDataAndEligibilityArmsRatingPopup() throws Exception {
        // Runs the master data service once so the mega dialog has data to show; the await holds
        // until the quiz part is stored.
        Robolectric.buildService(MasterDataService.class).create().startCommand(0, 1);
        await(() -> AndroidUtils.getMasterData(AppHost.app()).getQuiz() != null, T);
        BelmevikDashboard dashboard = Robolectric.buildActivity(BelmevikDashboard.class).setup().get();
        dashboard.findViewById(R.id.dashboardMegaQuiz).performClick();
        Dialog mega = ShadowDialog.getLatestDialog();
        assertEquals(4, ((RecyclerView) mega.findViewById(R.id.rvPoints)).getAdapter().getItemCount());
        assertEquals("\u20B910000", text(mega, R.id.tvMegaGameAmount));
        assertTrue(text(mega, R.id.tvDate).startsWith("On "));
        // Next switches the dialog to its availability section; dismissing the dialog and running
        // the looper must then leave a rating alert dialog showing.
        mega.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, mega.findViewById(R.id.relativeGameAvailable).getVisibility());
        mega.dismiss();
        AppHost.idle(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The ad stand-in answers as for an unknown ad unit: no ad. The reward screen is instrumented to read the host's settable clock. */
    @Implements(RewardedAd.class)
    public static class NoFill {
        /**
         * This static shadow replaces every RewardedAd.load made while the shadow is configured,
         * so each load ends in onAdFailedToLoad.
         */
        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
            StandInAds.load("rewarded", "unknown", request, null, callback::onAdFailedToLoad);
        }
    }

    /**
     * Moves the system clock ahead by the given minutes and then builds the reward screen for quiz
     * 101, so the screen reads a clock that far off.
     */
    static MiniQuizRewardedVideoActivity reward(long clockAheadMinutes) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + clockAheadMinutes * 60000L);
        return Robolectric.buildActivity(MiniQuizRewardedVideoActivity.class,
                new Intent(AppHost.app(), MiniQuizRewardedVideoActivity.class).putExtra("QuizID", 101L)).setup().get();
    }

    @Test
    @Config(shadows = NoFill.class, instrumentedPackages = "com.belmevik.library.activity.MiniQuizRewardedVideoActivity")
    public void rewardScreenWithoutAdsOrWithAClockOffByOverTwoMinutes() throws Exception {
        // A guest user with no coins, whom the reward screen first sends to the social login
        // screen.
        AppHost.newUser(0, "guestcricq");
        MiniQuizRewardedVideoActivity screen = reward(1);
        assertEquals(DialogSocialLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tvWatchVideo).performClick(); // AdMob, IronSource, Fan, Mobvista in turn
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogVideoUnavailable, T);
        // A clock 5 minutes ahead exceeds the 2-minute tolerance, so this screen shows the
        // incorrect-time dialog.
        reward(5);
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogIncorrectTime, T);
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // none for the screen 1 minute off
        screen.loadAd(new ArrayList<>(List.of("Vungle"))); // a source with no case here: on to the next, none left
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogVideoUnavailable);
        // UpdateCoin for a user the server does not know must not end in the success toast; the
        // sleep and idle give the request time to return and its callback time to run.
        AppPreferenceManager.get(AppHost.app()).putObject("Sdk_user", new User()); // the server knows no such user
        screen.UpdateCoin(10);
        Thread.sleep(1500);
        AppHost.idle(0);
        assertNotEquals("Coins added to your wallet.", ShadowToast.getTextOfLatestToast());
    }
}
