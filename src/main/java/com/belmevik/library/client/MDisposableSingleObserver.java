/*
 * RxJava counterpart of Callback: a successful Single goes to success, an HttpException goes to
 * failure with its status message and code, and any other error, such as an IO failure, goes to
 * onNetworkFail.
 */
package com.belmevik.library.client;

import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.HttpException;

/**
 * Splits a Single result into success, HTTP failure and network failure.
 */
public abstract class MDisposableSingleObserver<T> extends DisposableSingleObserver<T> {

    public abstract void success(T t);

    public abstract void failure(String message, int code);

    public abstract void onNetworkFail(String errorMessage);

    @Override
    public void onSuccess(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            failure(httpException.message(), httpException.code());
        } else {
            onNetworkFail(e.getMessage());
        }
    }
}
