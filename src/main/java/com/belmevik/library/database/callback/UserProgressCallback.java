/*
 * Main-thread results of LocalCacheManager's user-progress methods, each of which first passes a
 * Disposable through onDisposable and then reports either success or onError.
 */
package com.belmevik.library.database.callback;

import com.belmevik.library.database.entity.UserProgress;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface UserProgressCallback {

    void onDisposable(Disposable disposable);

    void onUserProgress(UserProgress userProgress);

    void onUserProgressInserted();

    void onError();

    void onUserProgressList(List<UserProgress> userProgressList);
}
