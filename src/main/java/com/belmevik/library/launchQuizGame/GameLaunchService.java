/*
 * Started service that fetches the user's quiz list on an RxJava IO thread and, on a successful
 * response with a body, passes it to the local cache. Each start disposes the previous
 * subscription before making a new request, and onDestroy disposes the last one, so a cancelled
 * fetch never reaches onNext. Every outcome (stored list, HTTP failure or error) ends with
 * stopSelf for that start's id.
 */
package com.belmevik.library.launchQuizGame;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Loads the quiz list from the server into the local quiz cache. The splash stops and restarts
 * it, and stopping disposes a fetch still running, so only the latest start stores its list.
 */
public class GameLaunchService extends Service {
    private static final String TAG = "GameLaunchService";
    /**
     * Subscription of the most recent fetch; set in onSubscribe and disposed on the next start or
     * in onDestroy.
     */
    private Disposable disposable;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Cancels a fetch from an earlier start before the new one subscribes.
        if (disposable != null) {
            disposable.dispose();
        }
        // There is subscribeOn but no observeOn, so the callbacks below run on an IO thread, not
        // the main thread.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getQuizList(AndroidUtils.getUserId(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<Quiz>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the next start or onDestroy can cancel this fetch.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<List<Quiz>> response) {
                        // A 2xx response with a null body is treated as a failure and only logs
                        // the status code.
                        if (response.isSuccessful() && response.body() != null) {
                            // The callback only logs a completed insert; its other cases are left
                            // empty.
                            LocalCacheManager.getInstance().insertQuizList(response.body(), new QuizCallback() {
                                @Override
                                public void noQuiz() {
                                }

                                @Override
                                public void onQuiz(Quiz quiz) {
                                }

                                @Override
                                public void onQuizInsertOrUpdate() {
                                    Logger.d(TAG, "quiz list saved");
                                }

                                @Override
                                public void onQuizList(List<Quiz> quizList) {
                                }

                                @Override
                                public void onTotalPrizeMoney(Long totalPrizeMoney) {
                                }
                            });
                            // the cache does its own background work
                            stopSelf(startId);
                        } else {
                            Logger.e(TAG, "quiz list failed " + response.code());
                            // stopSelf(startId) stops the service only if startId is the latest
                            // start it received, so an older fetch that ends late does not stop a
                            // newer one.
                            stopSelf(startId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "quiz list error " + e.getMessage());
                        // An error ends this start the same way a failed response does.
                        stopSelf(startId);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Once killed, the service is not restarted by the system until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound; returning null refuses any bind.
        return null;
    }
}
