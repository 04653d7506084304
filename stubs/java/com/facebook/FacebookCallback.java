// Stand-in for com.facebook.FacebookCallback (facebook-core, see FacebookException).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
