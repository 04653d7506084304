/*
 * Wraps the Facebook SDK login flow: the constructor registers a callback on the shared
 * LoginManager, connect starts the login, and the hosting activity must forward its
 * onActivityResult here so the CallbackManager can deliver the result. A successful login triggers
 * a Graph "me" request whose response goes to the listener. A cancel or login error reaches the
 * listener with a null response and a message instead.
 */
package com.belmevik.library.sociallogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belmevik.library.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login for the login screen: logs in, then asks the Graph API for the user's name and
 * email and hands the response to the listener (error is null on success).
 */
public class FacebookHelper {
    private static final String TAG = "FacebookHelper";
    private Activity activity;
    private OnFbSignInListener listener;
    /**
     * Links the LoginManager callback to the results forwarded through onActivityResult; without
     * that forwarding none of the callbacks run.
     */
    private CallbackManager callbackManager;

    public FacebookHelper(Activity activity, OnFbSignInListener listener) {
        this.activity = activity;
        this.listener = listener;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestUserProfile(loginResult);
            }

            @Override
            public void onCancel() {
                FacebookHelper.this.listener.OnFbSignInComplete(null, "Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e(TAG, "login " + error.getMessage());
                FacebookHelper.this.listener.OnFbSignInComplete(null, error.getMessage());
            }
        });
    }

    /**
     * The email permission must be granted for the Graph request to return an email;
     * public_profile covers the name.
     */
    public void connect() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestUserProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The parsed JSON object is not passed on; the listener reads the fields from the
                // response, and a Graph request error arrives inside the response while the error
                // argument stays null.
                listener.OnFbSignInComplete(response, null);
            }
        });
        Bundle parameters = new Bundle();
        // Without an explicit fields list the me request returns only a default set of fields, so
        // name and email are asked for by name.
        parameters.putString("fields", "name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public interface OnFbSignInListener {
        void OnFbSignInComplete(GraphResponse response, String error);
    }
}
