/*
 * Robolectric tests for the hourly quiz feature. They cover syncing quizzes and joined counts into
 * TemporaryCache, joining from the dashboard, answering quiz 201, and the result, history and
 * more-quizzes screens. setUp registers a fresh device and clears the static flags and cache
 * counters, because the singleton cache carries values between tests. Most tests go through
 * play(), which syncs, clears quiz 201's stored answers, answers three questions and returns the
 * intent that over() turns into the result screen. Started services do not run on their own here;
 * runService builds them after each start request. The h2000dp qualifier makes the screen tall
 * enough for lists to lay out the rows that getChildAt reads.
 */
package com.belmevik.library.zalvoNo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.activity.dashboard.ZalvoNoAdapter.ZalvoNoAdapterListener;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.zalvoNo.helper.ZalvoNoHelper;
import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.belmevik.library.zalvoNo.model.ZalvoNoQuestions;
import com.belmevik.library.zalvoNo.model.ZalvoNoResult;
import com.belmevik.library.zalvoNo.model.ZalvoNoUserCount;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ZalvoNoTest {
    /**
     * Builds ZalvoNo objects in quiz() and parses the test JSON literals. Unquoted names such as
     * {cricketId:9003} parse because Gson's fromJson reads leniently.
     */
    private static final Gson GSON = ApiClient.getGson();
    private final TemporaryCache cache = TemporaryCache.getInstance();

    /**
     * Each test registers a new random device, sets the country code to US, and zeros the three
     * counters in the singleton cache.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        FirebaseApp.initializeApp(AppHost.app()); // Firebase's init provider does this at process start
        login("cricQ_google");
        CountryCheckConfigNew.commonCountryCode = "US";
        AppConstant.isDialogClosed = false;
        cache.setHourlyQuizPlayCount(0);
        cache.setRatingTakenCount(0);
        cache.setZalvoNoRatingTakenCount(0);
    }

    @Test
    public void splashSyncsQuizzesAndUserCounts() throws Exception {
        // Clearing the cached data and the sync time makes the splash request a sync.
        // zalvoNoSyncTime turning positive then marks that the service has finished.
        cache.setZalvoNoData(null);
        AppPreferenceManager.getManager().putLong("zalvoNoSyncTime", 0L);
        Robolectric.buildActivity(SplashActivity.class).create();
        runService(ZalvoNoIntentService.class);
        AppHost.await(() -> AppPreferenceManager.getManager().getLong("zalvoNoSyncTime", 0L) > 0, 10000);
        assertEquals("Powerplay", cache.getZalvoNoData().get(0).getName());
        assertEquals(201, cache.getZalvoNoUserCount().get(0).getCricketId());
    }

    @Test
    public void dashboardListsQuizzesAndJoinsOne() throws Exception {
        sync();
        // The flag is set before the dashboard is built. The countdown checks rely on the served
        // data having its first quiz live and its second one upcoming.
        BelmevikDashboard.cricketAlarmOpen = true;
        BelmevikDashboard dashboard = Robolectric.buildActivity(BelmevikDashboard.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.dashboardCricketList);
        AppHost.idle(100);
        assertEquals("Live now", text(list.getChildAt(0), R.id.zalvoNoCountdown));
        assertTrue(text(list.getChildAt(1), R.id.zalvoNoCountdown).startsWith("Starts in "));
        list.getChildAt(0).findViewById(R.id.zalvoNoPlay).performClick();
        // An id of 0 makes text() read the given view itself, here the name view on the activity
        // that the Play click started.
        assertEquals("Powerplay", text(AppHost.next(dashboard).findViewById(R.id.tvZalvoNoName), 0));
    }

    @Test
    public void playStoresAnswersAndSubmitsScore() throws Exception {
        // play answers right, wrong, right. The stored second question keeps both the user's
        // choice A and the correct answer B, and the server score is 20 - 10 + 20 = 30.
        Intent over = play();
        ZalvoNoQuestions second = new ZalvoNoHelper().getAnsweredQuestionList(201).get(1);
        assertEquals("A", second.getMyAnswer());
        assertEquals("B", second.getAnswer());
        assertTrue(new ZalvoNoHelper().getZalvoNoTime(201) > 0);
        assertEquals(1, cache.getHourlyQuizPlayCount());
        assertEquals(201, over.getLongExtra("zalvoNoId", 0));
        assertEquals(30, scoreAndRank().getScore());
    }

    @Test
    public void resultShowsServerScoreRankBreakupAndMoreQuizzes() throws Exception {
        View screen = over(play()).getWindow().getDecorView();
        // Waiting until the rank field holds only digits ensures the server's result has reached
        // the screen before score and rank are compared.
        AppHost.await(() -> text(screen, R.id.hourlyQuizCurrentRankTextView).matches("\\d+"), 10000);
        int rank = scoreAndRank().getUserRank();
        assertEquals("30", text(screen, R.id.hourlyQuizScoreTextView));
        assertEquals(rank + "", text(screen, R.id.hourlyQuizCurrentRankTextView));
        screen.findViewById(R.id.hourlyQuizViewRankBreakUpTextView).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup rows = dialog.findViewById(R.id.rankBreakupRows);
        // The breakup rows fill in asynchronously. Three rows are expected, and the second row's
        // text is compared exactly, spacing included.
        AppHost.await(() -> rows.getChildCount() == 3, 10000);
        assertEquals("Rank 2-5    \u20B9100", text(rows.getChildAt(1), 0));
        assertEquals("Your rank: " + rank, text(dialog, R.id.rankBreakupYourRank));
    }

    @Test
    public void performanceOpensHistoryOrToastsWithoutAnswers() throws Exception {
        // Quiz 201 has stored answers, so its performance link opens the history with question one
        // right at 20 points and question two wrong at -10.
        ZalvoNoOverActivity over = over(play());
        over.findViewById(R.id.hourlyQuizViewYourPerformanceTextView).performClick();
        AppHost.await(() -> shadowOf(over).peekNextStartedActivity() != null, 10000);
        RecyclerView rows = AppHost.next(over).findViewById(R.id.rvZalvoNoHistory);
        AppHost.idle(100);
        assertOption(rows.getChildAt(0), R.id.tvOptionANumber, R.id.pb_answerProgressOne, "20 Points", true);
        assertOption(rows.getChildAt(1), R.id.tvOptionANumber, R.id.pb_answerProgressOne, "-10 Points", false);

        // Quiz 202 is never answered by play(), so the same link shows a toast instead of opening
        // the history.
        over(new Intent().putExtra("zalvoNoId", 202L)).findViewById(R.id.hourlyQuizViewYourPerformanceTextView).performClick();
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("You did not answer any question for this quiz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinRulesRefuseEndedNotStartedAndEndingSoon() throws Exception {
        // The result screen and the dashboard both implement ZalvoNoAdapterListener and must apply
        // the same rules. Times are in minutes from now: a quiz that ended a minute ago is
        // refused, and one starting in 5 reports its start time. One ending in 1 minute is refused
        // as about to end, while one ending in 3 opens its info screen. The join cut-off therefore
        // lies between 1 and 3 minutes before the end.
        for (ZalvoNoAdapterListener screen : new ZalvoNoAdapterListener[]{over(null),
                Robolectric.buildActivity(BelmevikDashboard.class).setup().get()}) {
            screen.onZalvoNoClicked(quiz(1, -30, -1));
            assertEquals("Quiz is Ended", ShadowToast.getTextOfLatestToast());
            screen.onZalvoNoClicked(quiz(2, 5, 30));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This Quiz Will Start at "));
            screen.onZalvoNoClicked(quiz(3, -10, 1));
            assertEquals("This quiz is about to end,You can't join it", ShadowToast.getTextOfLatestToast());
            screen.onZalvoNoClicked(quiz(4, -10, 3));
            // The cast holds because both listeners are activities.
            Intent info = shadowOf((Activity) screen).getNextStartedActivity();
            assertEquals(4, ((ZalvoNo) info.getSerializableExtra(AppHost.app().getString(R.string.ARG_CRIC_QUIZ_EXTRA))).getId());
        }
    }

    @Test
    public void moreQuizzesAreUpcomingOnesWithFirstMatchingUserCount() {
        // 9001 has already ended, so only 9002 (running) and 9003 (upcoming) are listed, in that
        // order. 9002 has two count entries, 4 and 9, and its row shows 4, so the first matching
        // entry is the one used.
        cache.setZalvoNoData(Arrays.asList(quiz(9001, -30, -1), quiz(9002, -5, 10), quiz(9003, 20, 40)));
        cache.setZalvoNoUserCount(Arrays.asList(GSON.fromJson("[{cricketId:9003,userJoinedCount:7},"
                + "{cricketId:9002,userJoinedCount:4},{cricketId:9002,userJoinedCount:9}]", ZalvoNoUserCount[].class)));
        ViewGroup list = over(null).findViewById(R.id.playMoreQuizRecyclerView);
        AppHost.idle(100);
        assertEquals(2, list.getChildCount());
        assertEquals("Q9002", text(list.getChildAt(0), R.id.zalvoNoName));
        assertTrue(text(list.getChildAt(0), R.id.zalvoNoStart).endsWith(" | 4 joined"));
        assertTrue(text(list.getChildAt(1), R.id.zalvoNoStart).endsWith(" | 7 joined"));
    }

    @Test
    public void noUnplayedQuizShowsOnePromoBannerSharingToWhatsApp() throws Exception {
        // With an empty quiz list there is nothing unplayed, so the result screen shows one
        // banner. The await on getPrediction makes the master data service finish before the
        // screen is built.
        cache.setZalvoNoData(List.of());
        AndroidUtils.startMasterData();
        runService(MasterDataService.class);
        AppHost.await(() -> AndroidUtils.getMasterData(AppHost.app()).getPrediction() != null, 10000);
        ZalvoNoOverActivity over = over(null);
        ViewGroup banner = over.findViewById(R.id.hourlyQuizBanner);
        assertEquals(1, banner.getChildCount());
        AppHost.await(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null, 10000); // the served banner image
        banner.getChildAt(0).performClick();
        // Clicking the banner must start a send intent aimed at one fixed package.
        Intent share = shadowOf(over).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
    }

    @Test
    public void rateUsPopupOnceAfterTheFirstHourlyQuiz() {
        // A play count of 2 shows no dialog, and neither does a count of 1 once a rating was
        // taken. With a count of 1 and no rating taken, two screens in a row add only one dialog.
        cache.setHourlyQuizPlayCount(2);
        over(null);
        cache.setHourlyQuizPlayCount(1);
        cache.setRatingTakenCount(1);
        over(null);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        cache.setRatingTakenCount(0);
        over(null);
        over(null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void historyMarksAnswersIgnoringCase() {
        // Answers are compared without regard to case. 'A' against 'a' counts as right on option
        // A's bar, while 'b' against 'C' counts as wrong and is marked on option C, the user's
        // choice.
        AppPreferenceManager.getManager().putString("zalvoNoAnswers_9005", "[{id:1,answer:'A',myAnswer:'a'},{id:2,answer:'b',myAnswer:'C'}]");
        ViewGroup rows = Robolectric.buildActivity(ZalvoNoHistoryActivity.class, new Intent().putExtra("zalvoNoId", 9005L))
                .setup().get().findViewById(R.id.rvZalvoNoHistory);
        AppHost.idle(100);
        assertOption(rows.getChildAt(0), R.id.tvOptionANumber, R.id.pb_answerProgressOne, "20 Points", true);
        assertOption(rows.getChildAt(1), R.id.tvOptionCNumber, R.id.pb_answerProgressThree, "-10 Points", false);
    }

    @Test
    public void recycledHistoryRowClearsEarlierAnswerAndShowsNotAttempted() {
        // The second stored question has no myAnswer. Binding question one and then question two
        // on the same holder checks that the points text, bar progress and correct mark from the
        // first binding are cleared, and that the not-attempted label appears.
        AppPreferenceManager.getManager().putString("zalvoNoAnswers_9006", "[{id:1,answer:'A',myAnswer:'A'},{id:2,answer:'B'}]");
        ZalvoNoHistoryAdapter adapter = new ZalvoNoHistoryAdapter(AppHost.app(), new ZalvoNoHelper().getAnsweredQuestionList(9006), 9006);
        // The FrameLayout only serves as the parent for inflating the row.
        ZalvoNoHistoryAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(AppHost.app()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1); // the row recycled for the unanswered question
        assertEquals("", text(row.itemView, R.id.tvOptionANumber));
        assertEquals(0, ((ProgressBar) row.itemView.findViewById(R.id.pb_answerProgressOne)).getProgress());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tvNotAttempted).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvCorrect).getVisibility());
    }

    /**
     * Registers a new random device id with the given info1. The JSON body is encrypted with
     * AESCrypto before it is sent, and the reply body is stored as the Sdk_user object.
     */
    private static void login(String info1) throws Exception {
        String body = "{\"deviceid\":\"" + UUID.randomUUID() + "\",\"info1\":\"" + info1 + "\"}";
        AppPreferenceManager.getManager().putObject("Sdk_user", api(Belmevik.getInstance().REGISTRATION_URL)
                .register(AESCrypto.encryptionUtil("REGISTER_KEY_PLACEHOLDER", body)).execute().body());
    }

    private static ApiClient.ApiInterface api(String baseUrl) {
        return ApiClient.get(baseUrl).create(ApiClient.ApiInterface.class);
    }

    /**
     * Blocks for the server's score-and-rank reply for the current user and quiz 201, and returns
     * its first entry.
     */
    private static ZalvoNoResult scoreAndRank() {
        return api(Belmevik.getInstance().HOURLY_QUIZ_BASE_SCORE_URL_V2)
                .getZalvoNoScoreAndRank(AndroidUtils.getUserId(AppHost.app()), "201").blockingFirst().body().get(0);
    }

    /**
     * Drains every queued started-service intent and runs only those whose component is the given
     * class. getNextStartedService removes each intent as it is read, so intents for other
     * services are dropped. startCommand passes flags 0 and start id 1.
     */
    private static void runService(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /**
     * The cache is cleared first so that the await can tell a fresh load from leftover data.
     */
    private void sync() throws Exception {
        cache.setZalvoNoData(null);
        ZalvoNoIntentService.startZalvoNoIntentService(AppHost.app());
        runService(ZalvoNoIntentService.class);
        AppHost.await(() -> cache.getZalvoNoData() != null, 10000);
    }

    /** Plays quiz 201 from its screen: right, wrong, right (20 - 10 + 20); returns the result screen's intent. */
    private Intent play() throws Exception {
        sync();
        // Clearing quiz 201's stored answers and time means each play starts from an unanswered
        // quiz.
        AppPreferenceManager.getManager().putString("zalvoNoAnswers_201", null);
        new ZalvoNoHelper().setZalvoNoTime(201, 0);
        ZalvoNoInfoActivity info = Robolectric.buildActivity(ZalvoNoInfoActivity.class, new Intent().putExtra(
                AppHost.app().getString(R.string.ARG_CRIC_QUIZ_EXTRA), new ZalvoNoHelper().getHourlyQuizFromTemporary(201))).setup().get();
        // Option A becomes enabled once the first question is ready. The clicks then answer A, A,
        // B.
        AppHost.await(() -> info.findViewById(R.id.btnZalvoNoOptionA).isEnabled(), 10000);
        for (int option : new int[]{R.id.btnZalvoNoOptionA, R.id.btnZalvoNoOptionA, R.id.btnZalvoNoOptionB})
            info.findViewById(option).performClick();
        // The info screen finishes itself after the last answer, and the intent it started is the
        // one for the result screen.
        AppHost.await(info::isFinishing, 10000);
        return shadowOf(info).getNextStartedActivity();
    }

    /**
     * Builds ZalvoNoOverActivity and runs it through setup. Tests pass null when no quiz id is
     * needed.
     */
    private static ZalvoNoOverActivity over(Intent intent) {
        return Robolectric.buildActivity(ZalvoNoOverActivity.class, intent).setup().get();
    }

    /**
     * Builds a ZalvoNo by serializing a map to JSON and parsing it back, so its fields are set the
     * way Gson sets them. Times are minute offsets from now at 60000 ms each: quiz(3, -10, 1) is
     * named Q3, started 10 minutes ago and ends in 1 minute.
     */
    private static ZalvoNo quiz(long id, int startMinutes, int endMinutes) {
        long now = System.currentTimeMillis();
        return GSON.fromJson(GSON.toJson(Map.of("id", id, "name", "Q" + id, "startTime", new Date(now + startMinutes * 60000L),
                "endTime", new Date(now + endMinutes * 60000L))), ZalvoNo.class);
    }

    private static String text(View parent, int id) {
        // An id of 0 means the parent itself is the TextView to read.
        return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
    }

    /**
     * Checks the points label and that the bar's progress drawable was created from the correct or
     * the wrong resource.
     */
    private static void assertOption(View row, int pointsId, int barId, String points, boolean right) {
        assertEquals(points, text(row, pointsId));
        assertEquals(right ? R.drawable.sdk_progressbar_quiz_correct : R.drawable.sdk_progressbar_quiz_wrong,
                shadowOf(((ProgressBar) row.findViewById(barId)).getProgressDrawable()).getCreatedFromResId());
    }
}
