/*
 * Tests the quiz cache's live-quiz rule and how the splash screen empties and refills it.
 * LocalCacheManager answers asynchronously through QuizCallback, so Answer records the outcome and
 * a done flag that await polls. insert stores one quiz whose start is offset from now in minutes,
 * and liveQuiz reads back what the cache selects. servedLiveQuiz applies the same rule to the list
 * the server returns, giving the value the cache should hold after a fetch.
 */
package com.belmevik.library.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalCacheManagerTest {

    /**
     * Only noQuiz, onQuiz and onQuizInsertOrUpdate set done. The list and prize-money callbacks
     * leave it false, so awaiting after a call that answers only through them would wait for the
     * whole timeout.
     */
    static class Answer implements QuizCallback {
        boolean done;
        Quiz quiz;

        public void noQuiz() { done = true; }
        public void onQuiz(Quiz q) { quiz = q; done = true; }
        public void onQuizInsertOrUpdate() { done = true; }
        public void onQuizList(List<Quiz> list) { }
        public void onTotalPrizeMoney(Long total) { }

        /**
         * Returns itself so a caller can read quiz straight after waiting.
         */
        Answer await() throws InterruptedException {
            AppHost.await(() -> done, 10000);
            return this;
        }
    }

    /** The cache's live quiz, null for none. */
    public static Quiz liveQuiz() {
        Answer answer = new Answer();
        LocalCacheManager.getInstance().getLiveQuiz(answer);
        try {
            // The checked InterruptedException becomes an AssertionError, so this helper can be
            // called inside lambdas such as the AppHost.await conditions below.
            return answer.await().quiz;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The live quiz by the times the stand-in serves: the first started under five minutes ago or starting later. */
    public static Quiz servedLiveQuiz() {
        // blockingFirst waits for the response. The first quiz in server order whose start is
        // later than now minus 300000 ms (five minutes) wins. For example, one started 4 minutes
        // ago qualifies and one started 6 minutes ago does not. The result is null if none
        // qualifies.
        for (Quiz quiz : ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getQuizList("").blockingFirst().body())
            if (quiz.getStartTime().getTime() > System.currentTimeMillis() - 300000L)
                return quiz;
        return null;
    }

    static void insert(long id, long startsInMinutes) throws InterruptedException {
        Quiz quiz = new Quiz();
        quiz.setId(id);
        // A negative offset puts the start in the past; -6 gives 360000 ms before now.
        quiz.setStartTime(new Date(System.currentTimeMillis() + startsInMinutes * 60000L));
        Answer answer = new Answer();
        LocalCacheManager.getInstance().insertQuizList(Collections.singletonList(quiz), answer);
        answer.await();
    }

    @Test
    public void splashClearsTheCacheAndItsQuizFetchFillsIt() throws Exception {
        StandInServer.start();
        // A quiz starting in 3 minutes makes the cache hold a live quiz, so seeing liveQuiz()
        // become null proves the splash cleared it.
        insert(7, 3);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.await(() -> liveQuiz() == null, 10000);
        // The splash's fetch runs in a service it started, so that service has to run before the
        // cache can fill again.
        AppHost.runStartedServices();
        AppHost.await(() -> liveQuiz() != null, 10000);
        assertEquals(servedLiveQuiz().getId(), liveQuiz().getId());
    }

    @Test
    public void liveQuizIsTheOneStartedUnderFiveMinutesAgoElseTheNext() throws Exception {
        // Quiz 1 started 6 minutes ago, outside the five-minute window, so nothing is live. Quiz 3
        // starting in 10 minutes is then the live one. Quiz 2, started 4 minutes ago, is still
        // within the window and is chosen ahead of quiz 3.
        insert(1, -6);
        assertNull(liveQuiz());
        insert(3, 10);
        assertEquals(3, liveQuiz().getId());
        insert(2, -4);
        assertEquals(2, liveQuiz().getId());
    }
}
