/*
 * Builds a Google sign-in client that requests the email, starts the sign-in screen for a result,
 * and turns the result delivered to onActivityResult into a success or error call on the listener.
 * The client is created lazily by connect or onStart, and signIn and signOut need it to exist
 * first.
 */
package com.belmevik.library.sociallogin;

import android.app.Activity;
import android.content.Intent;

import com.belmevik.library.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in for the login screen; the result comes back through the activity's
 * onActivityResult and is reported to the listener.
 */
public class GoogleSignInHelper {
    private static final String TAG = "GoogleSignInHelper";
    /**
     * Request code that marks results from this helper's sign-in intent; it must differ from any
     * other request code the hosting activity uses.
     */
    private static final int RC_SIGN_IN = 9001;
    private Activity activity;
    private OnGoogleSignInListener listener;
    private GoogleSignInClient googleSignInClient;

    public GoogleSignInHelper(Activity activity, OnGoogleSignInListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void connect() {
        // the email is needed by the social login request
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public void onStart() {
        if (googleSignInClient == null)
            connect();
    }

    public void signIn() {
        // Throws NullPointerException if neither connect nor onStart has run, because
        // googleSignInClient is still null.
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void signOut() {
        googleSignInClient.signOut();
    }

    /**
     * Results with other request codes (e.g. Facebook's) are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN)
            return;
        // This call returns an already completed task, so its outcome is checked at once without a
        // listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            listener.OnGSignInSuccess(task.getResult());
        } else {
            // A failed task normally carries an exception with a message; the default text covers
            // the case where none is set.
            String error = task.getException() != null ? task.getException().getMessage() : "Google sign in failed";
            Logger.e(TAG, error);
            listener.OnGSignInError(error);
        }
    }

    public interface OnGoogleSignInListener {
        void OnGSignInSuccess(GoogleSignInAccount account);

        void OnGSignInError(String error);
    }
}
