/*
 * Routes a Retrofit call result to one of three abstract hooks. 2xx responses go to success, other
 * HTTP codes go to failure with the best message available, and transport errors go to
 * onNetworkFail.
 */
package com.belmevik.library.client;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Splits a Retrofit result into success (2xx), failure (other codes) and network failure.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Response<T> response);

    public abstract void failure(String errorMessage, int code);

    public abstract void onNetworkFail(String errorMessage);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(response);
        } else {
            // The status-line message is the fallback. It is replaced by the raw error body text
            // when a body exists, and kept if reading the body throws.
            String message = response.message();
            try {
                if (response.errorBody() != null) {
                    message = response.errorBody().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            failure(message, response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onNetworkFail(t.getMessage());
    }
}
