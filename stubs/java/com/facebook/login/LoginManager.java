// Stand-in for com.facebook.login.LoginManager (facebook-login, see com.facebook.FacebookException).
// The login screen is a result request whose Intent carries a locally made test access token; the
// answer (RESULT_OK with that Intent, or cancelled) reaches the registered callback through
// CallbackManager.onActivityResult, as with the SDK.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

/**
 * Login shows no screen and contacts no server: the token is a random UUID made on the device, and
 * the requested permissions are only logged, unlike the SDK's real authentication.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.access_token";
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "Facebook login requested with " + permissions);
        Intent intent = new Intent(ACTION_LOGIN).putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString());
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
                        callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN))));
                    } else {
                        callback.onError(new FacebookException("Login failed: result " + resultCode + " without an access token"));
                    }
                    return true;
                });
    }
}
