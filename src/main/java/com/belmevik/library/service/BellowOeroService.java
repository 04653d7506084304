/*
 * Runs EncryptionIntentService.fetchKeys on an RxJava io thread for each start command and calls
 * stopSelf once that action completes. The disposable field holds the one live subscription: a new
 * start disposes the previous one before subscribing again, and onDestroy disposes whatever is
 * left. onBind returns null, so the service can only be started, and START_NOT_STICKY keeps the
 * system from recreating it after it is killed.
 */
package com.belmevik.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belmevik.library.activity.quizRoom.service.EncryptionIntentService;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Started by the splash only below Android 8.0, where a plain background service may run: it
 * fetches the dynamic encryption keys on a worker thread and stops itself.
 */
public class BellowOeroService extends Service {
    private Disposable disposable;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (disposable != null) {
            // Drops the earlier run's completion so it no longer reaches stopSelf.
            disposable.dispose();
        }
        disposable = Completable.fromAction(new Action() {
            @Override
            public void run() {
                EncryptionIntentService.fetchKeys(BellowOeroService.this);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                });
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
        return null;
    }
}
