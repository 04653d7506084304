/*
 * Callers drive it through loadQuizzes, and every result reaches the Listener. Online, the current
 * user's server list is written into LocalCacheManager and the cache is then read back. Offline,
 * on an error, or on a reply that is not 200 or has a null body, the cache is read as it stands.
 * The isLoading flag is shared between the request and loadFromCache, so a second loadQuizzes
 * while a request runs only gets stillLoading. loadFromCache runs two separate cache queries, and
 * the listener hears from each one on its own.
 */
package com.belmevik.library.activity.dashboard;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * Loads the dashboard's quizzes: refreshes the local cache from the server when online, then
 * reports today's list, its total prize money and the live quiz from the cache.
 */
public class QuizDashboardHelper {

    /**
     * Callbacks for the dashboard screen. onLoadingStarted comes first on every call that is not
     * turned away as still loading. On the offline path, noInternet comes before the cached
     * results.
     */
    public interface Listener {
        void onLoadingStarted();

        void noInternet();

        void stillLoading();

        void onNoQuizFound();

        void onLiveQuizAdded(Quiz quiz);

        void onQuizListLoaded(List<Quiz> quizList);

        void totalPrizeMoney(String prizeMoney);
    }

    private static final String TAG = "QuizDashboardHelper";
    private final Context context;
    private final Listener listener;
    /**
     * True only while a server request is in flight. It is set just before the request and cleared
     * in loadFromCache, which each branch of the response handling calls, either directly or after
     * the cache insert reports back.
     */
    private boolean isLoading = false;

    public QuizDashboardHelper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Overlapping calls are turned away first. The offline shortcut returns before isLoading is
     * set, so an offline call never blocks later ones.
     */
    public void loadQuizzes() {
        if (isLoading) {
            listener.stillLoading();
            return;
        }
        listener.onLoadingStarted();
        if (!AndroidUtils.isInternetOn(context)) {
            listener.noInternet();
            loadFromCache();
            return;
        }
        isLoading = true;
        // The user's quiz list is fetched on an IO thread and the response is handled on the main
        // thread.
        ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getQuizList(AndroidUtils.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<Quiz>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<Quiz>> result) {
                        // Only a 200 reply with a body refreshes the cache; any other reply falls
                        // back to what the cache already holds.
                        if (result.code() == 200 && result.body() != null) {
                            LocalCacheManager.getInstance().insertQuizList(result.body(), new QuizCallback() {
                                @Override
                                public void noQuiz() {

                                }

                                @Override
                                public void onQuiz(Quiz quiz) {

                                }

                                // The cache is read only after the insert reports completion, so
                                // the listener gets the freshly stored list rather than the
                                // previous one.
                                @Override
                                public void onQuizInsertOrUpdate() {
                                    loadFromCache();
                                }

                                @Override
                                public void onQuizList(List<Quiz> quizList) {

                                }

                                @Override
                                public void onTotalPrizeMoney(Long totalPrizeMoney) {

                                }
                            });
                        } else {
                            loadFromCache();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure is logged, and the cached data is still shown.
                        Logger.e(TAG, "getQuizList " + e.getMessage());
                        loadFromCache();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadFromCache() {
        // isLoading is cleared before the queries, so the dashboard can ask again as soon as
        // results start arriving.
        isLoading = false;
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuiz(Quiz quiz) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {
                listener.onQuizListLoaded(quizList);
            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {
                // The prize total is passed on as decimal text: 15000 becomes "15000", and a null
                // total becomes "null".
                listener.totalPrizeMoney(String.valueOf(totalPrizeMoney));
            }
        });
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void noQuiz() {
                // An empty live-quiz result is reported separately from the list query, so the
                // list can still load while this fires.
                listener.onNoQuizFound();
            }

            @Override
            public void onQuiz(Quiz quiz) {
                listener.onLiveQuizAdded(quiz);
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {

            }
        });
    }
}
