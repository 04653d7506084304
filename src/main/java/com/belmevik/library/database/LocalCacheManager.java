/*
 * Gives the rest of the app a callback API over the Room quiz database. Each public method wraps
 * one DAO call in an RxJava source that runs on the io scheduler, then turns the result into calls
 * on a QuizCallback or UserProgressCallback, so callers never handle threads. Quiz lists from the
 * server go through insertQuizList, which merges local flags, and the queries then pick the live
 * quiz or today's quizzes by start time. The constructor is private, so getInstance is the only
 * way to obtain the manager and the database it opens.
 */
package com.belmevik.library.database;

import android.app.Application;

import androidx.room.Room;

import com.belmevik.library.Belmevik;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Local quiz cache over Room. Work runs on the io scheduler; every callback arrives on the main
 * thread.
 */
public class LocalCacheManager {

    private static final String TAG = "LocalCacheManager";
    // A quiz counts as live for five minutes after its start, the window in which the quiz room
    // still opens for it.
    private static final long LIVE_WINDOW = 300000L;

    /**
     * Replaced inside getInstance under the class lock; code still holding an older reference
     * keeps using the older database.
     */
    private static LocalCacheManager instance;

    /**
     * Captured at construction; getInstance compares it with the current application to detect a
     * host change.
     */
    private final Application application = Belmevik.getInstance().application;
    private final AppDatabase appDatabase;

    // Built again when the host application changes (a test host starts one per test).
    public static synchronized LocalCacheManager getInstance() {
        if (instance == null || instance.application != Belmevik.getInstance().application) {
            instance = new LocalCacheManager();
        }
        return instance;
    }

    private LocalCacheManager() {
        // Room does not allow queries on the main thread by default, which is why every access in
        // this class is scheduled on io.
        appDatabase = Room.databaseBuilder(application, AppDatabase.class, "belmevik_quiz.db").build();
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    /**
     * onQuiz gets the live quiz (started within LIVE_WINDOW) or else the next one; noQuiz when
     * there is neither.
     */
    public void getLiveQuiz(final QuizCallback callback) {
        // Start times are compared in millis because DateConverter stores them that way. Example:
        // at 10:00:00 fromTime is 9:55:00, so a quiz that started at 9:57 is returned ahead of one
        // at 10:30, and a quiz that started at 9:54 is skipped.
        final long fromTime = System.currentTimeMillis() - LIVE_WINDOW;
        // Maybe rather than Single because the DAO returns null when no row matches. A null from
        // the callable ends the Maybe with onComplete, which maps to noQuiz.
        Maybe.fromCallable(new Callable<Quiz>() {
            @Override
            public Quiz call() {
                return appDatabase.getQuizDao().getLiveQuiz(fromTime);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Quiz>() {
                    @Override
                    public void onSuccess(Quiz quiz) {
                        callback.onQuiz(quiz);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A query failure reaches the caller the same way as an empty table.
                        Logger.e(TAG, "getLiveQuiz " + e.getMessage());
                        callback.noQuiz();
                    }

                    @Override
                    public void onComplete() {
                        callback.noQuiz();
                    }
                });
    }

    /**
     * Today's quizzes: onQuizList then onTotalPrizeMoney with their summed prize money, or noQuiz.
     */
    public void getQuizList(final QuizCallback callback) {
        // The range runs from local midnight today to local midnight tomorrow in the device time
        // zone. The DAO range is half-open, so a quiz starting exactly at the next midnight
        // belongs to tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final long dayStart = calendar.getTimeInMillis();
        // Adding a calendar day rather than 24 hours of millis keeps the end at midnight on days
        // whose length changes with daylight saving.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        final long dayEnd = calendar.getTimeInMillis();
        Single.fromCallable(new Callable<List<Quiz>>() {
            @Override
            public List<Quiz> call() {
                return appDatabase.getQuizDao().getQuizList(dayStart, dayEnd);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Quiz>>() {
                    @Override
                    public void onSuccess(List<Quiz> quizList) {
                        // Room returns an empty list rather than null when no rows match, so
                        // emptiness is the no-quiz case.
                        if (quizList.isEmpty()) {
                            callback.noQuiz();
                            return;
                        }
                        // Example: prizes of 1000, 500 and 0 give 1500. onQuizList always fires
                        // before onTotalPrizeMoney.
                        long totalPrizeMoney = 0;
                        for (Quiz quiz : quizList) {
                            totalPrizeMoney += quiz.getPrizeMoney();
                        }
                        callback.onQuizList(quizList);
                        callback.onTotalPrizeMoney(totalPrizeMoney);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "getQuizList " + e.getMessage());
                        callback.noQuiz();
                    }
                });
    }

    /**
     * Stores the server's quizzes. The local flags (joined, alarm) of quizzes already stored are
     * kept, since the server does not know them.
     */
    public void insertQuizList(final List<Quiz> quizList, final QuizCallback callback) {
        runOnIo(new Action() {
            @Override
            public void run() {
                // The lookups and the REPLACE insert share one transaction, so a flag written
                // between the read and the write cannot be lost. The merge changes the caller's
                // Quiz objects in place.
                appDatabase.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        for (Quiz quiz : quizList) {
                            Quiz stored = appDatabase.getQuizDao().getQuizById(quiz.getId());
                            if (stored != null) {
                                quiz.setUserJoinedThisGame(stored.isUserJoinedThisGame());
                                quiz.setAlarm(stored.isAlarm());
                            }
                        }
                        appDatabase.getQuizDao().insertQuizList(quizList);
                    }
                });
            }
        }, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                // A null callback is accepted here; on error nothing is reported to the callback,
                // the failure is only logged.
                if (callback != null)
                    callback.onQuizInsertOrUpdate();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "insertQuizList " + e.getMessage());
            }
        });
    }

    /**
     * Clears every quiz row, local flags included; user_progress rows are left alone.
     */
    public void deleteQuiz() {
        runOnIo(new Action() {
            @Override
            public void run() {
                appDatabase.getQuizDao().deleteQuiz();
            }
        }, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "quiz table cleared");
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "deleteQuiz " + e.getMessage());
            }
        });
    }

    /**
     * The callback must be non-null. It receives the Disposable on subscribe so the caller can
     * cancel, then exactly one of onUserProgressInserted or onError. A second answer with the same
     * quiz and question ids replaces the stored row.
     */
    public void insertUserProgress(final UserProgress userProgress, final UserProgressCallback callback) {
        runOnIo(new Action() {
            @Override
            public void run() {
                appDatabase.getUserProgressDao().insertUserProgress(userProgress);
            }
        }, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                callback.onDisposable(d);
            }

            @Override
            public void onComplete() {
                callback.onUserProgressInserted();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "insertUserProgress " + e.getMessage());
                callback.onError();
            }
        });
    }

    public void getUserProgressListByQuizId(final long quizId, final UserProgressCallback callback) {
        Single.fromCallable(new Callable<List<UserProgress>>() {
            @Override
            public List<UserProgress> call() {
                return appDatabase.getUserProgressDao().getUserProgressListByQuizId(quizId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserProgress>>() {
                    @Override
                    protected void onStart() {
                        // onStart runs at subscription, handing this observer to the caller as its
                        // Disposable before any result arrives.
                        callback.onDisposable(this);
                    }

                    @Override
                    public void onSuccess(List<UserProgress> userProgressList) {
                        callback.onUserProgressList(userProgressList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "getUserProgressListByQuizId " + e.getMessage());
                        callback.onError();
                    }
                });
    }

    /**
     * Shared path for writes: runs the action on io and delivers completion or error to the
     * observer on the main thread.
     */
    private void runOnIo(Action action, CompletableObserver observer) {
        Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
