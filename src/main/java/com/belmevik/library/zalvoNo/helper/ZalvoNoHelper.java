/*
 * Holds the shared rules and state for the cricket quiz screens. Quiz lookups read the list that
 * ZalvoNoIntentService cached in TemporaryCache. Answers and play start times persist in
 * AppPreferenceManager under a key prefix plus the quiz id. The score and rank arrive
 * asynchronously and are pushed to the context on the main thread, and the time checks compare the
 * device clock with each quiz's start and end dates.
 */
package com.belmevik.library.zalvoNo.helper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.zalvoNo.listener.ZalvoNoResultListener;
import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.belmevik.library.zalvoNo.model.ZalvoNoQuestions;
import com.belmevik.library.zalvoNo.model.ZalvoNoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Cricket quiz helper: time rules, the quizzes cached by the sync, the answers and play time stored
 * per quiz, and the score/rank request.
 */
public class ZalvoNoHelper {
    private static final String TAG = "ZalvoNoHelper";
    /**
     * Keys are built per quiz: quiz 42 stores its answers under zalvoNoAnswers_42 and its play
     * time under zalvoNoTime_42.
     */
    private static final String KEY_ANSWERS = "zalvoNoAnswers_";
    private static final String KEY_PLAY_TIME = "zalvoNoTime_";
    /**
     * Null after the no-argument constructor; score and rank results are then dropped, because
     * instanceof is false for null.
     */
    private Context context;

    public ZalvoNoHelper() {
    }

    /**
     * The context also receives the score/rank result when it is a ZalvoNoResultListener.
     */
    public ZalvoNoHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the request runs on the io scheduler and its outcome is delivered on the
     * main thread.
     */
    public void getCricketUserScoreAndRank(String userId, long quizId) {
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_SCORE_URL_V2).create(ApiClient.ApiInterface.class);
        apiInterface.getZalvoNoScoreAndRank(userId, String.valueOf(quizId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<ZalvoNoResult>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<ZalvoNoResult>> response) {
                        if (!(context instanceof ZalvoNoResultListener))
                            return;
                        ZalvoNoResultListener listener = (ZalvoNoResultListener) context;
                        // Only status 200 with a body counts as loaded; any other code, including
                        // other 2xx codes, reports failure.
                        if (response.code() == 200 && response.body() != null) {
                            listener.onUserScoreAndRankLoaded(response.body());
                        } else {
                            listener.onUserScoreAndRankFailedToLoad();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "score and rank " + e.getMessage());
                        if (context instanceof ZalvoNoResultListener)
                            ((ZalvoNoResultListener) context).onUserScoreAndRankFailedToLoad();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Searches the cached list in order and returns null when no list has been cached yet or no
     * quiz has this id.
     */
    public ZalvoNo getHourlyQuizFromTemporary(long quizId) {
        List<ZalvoNo> zalvoNoList = TemporaryCache.getInstance().getZalvoNoData();
        if (zalvoNoList != null) {
            for (ZalvoNo zalvoNo : zalvoNoList) {
                if (zalvoNo.getId() == quizId)
                    return zalvoNo;
            }
        }
        return null;
    }

    /**
     * Start time of the user's play of this quiz, 0 when it was never played.
     */
    public long getZalvoNoTime(long quizId) {
        return AppPreferenceManager.getManager().getLong(KEY_PLAY_TIME + quizId, 0L);
    }

    public void setZalvoNoTime(long quizId, long time) {
        AppPreferenceManager.getManager().putLong(KEY_PLAY_TIME + quizId, time);
    }

    /**
     * Quizzes that have not ended yet, in their original order.
     */
    public List<ZalvoNo> filterUpcomingZalvoNoByTime(List<ZalvoNo> zalvoNoList) {
        List<ZalvoNo> upcoming = new ArrayList<>();
        if (zalvoNoList != null) {
            for (ZalvoNo zalvoNo : zalvoNoList) {
                // Null input yields an empty list, never null.
                if (!isZalvoNoTimeEnd(zalvoNo))
                    upcoming.add(zalvoNo);
            }
        }
        return upcoming;
    }

    public boolean isZalvoNoTimeEnd(ZalvoNo zalvoNo) {
        // The test is inclusive: at the exact end millisecond the quiz already counts as ended.
        // The end time must be non-null.
        return System.currentTimeMillis() >= zalvoNo.getEndTime().getTime();
    }

    public boolean isZalvoNoTimeStarted(ZalvoNo zalvoNo) {
        return System.currentTimeMillis() >= zalvoNo.getStartTime().getTime();
    }

    /**
     * Stores an answered question (with myAnswer set) for the quiz. A question answered again
     * replaces its earlier entry.
     */
    public void saveAnsweredQuestion(long quizId, ZalvoNoQuestions question) {
        ArrayList<ZalvoNoQuestions> answered = getAnsweredQuestionList(quizId);
        if (answered == null)
            answered = new ArrayList<>();
        // Removes only the first match; since every save goes through this removal, at most one
        // entry per id exists.
        for (int i = 0; i < answered.size(); i++) {
            if (answered.get(i).getId() == question.getId()) {
                answered.remove(i);
                break;
            }
        }
        // The replaced question moves to the end, so stored ids [1, 2, 3] with 2 answered again
        // become [1, 3, 2].
        answered.add(question);
        // The whole list is rewritten on each save and stored as an array, so it reads back with
        // ZalvoNoQuestions[].class.
        AppPreferenceManager.getManager().putObject(KEY_ANSWERS + quizId, answered.toArray(new ZalvoNoQuestions[0]));
    }

    /**
     * The questions answered in this quiz, or null when none were stored.
     */
    public ArrayList<ZalvoNoQuestions> getAnsweredQuestionList(long quizId) {
        ZalvoNoQuestions[] answered = AppPreferenceManager.getManager().getObject(KEY_ANSWERS + quizId, ZalvoNoQuestions[].class);
        if (answered == null)
            return null;
        // The result is copied into an ArrayList because Arrays.asList is fixed-size, and
        // saveAnsweredQuestion removes and adds entries.
        return new ArrayList<>(Arrays.asList(answered));
    }
}
