// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth, see
// GoogleSignInAccount). The sign-in Intent stands for the account picker: it carries the test account
// that a RESULT_OK answer hands back (the email only when the options request it).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.displayName";
    static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.email";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN).putExtra(EXTRA_DISPLAY_NAME, "Test User");
        if (options.emailRequested) {
            intent.putExtra(EXTRA_EMAIL, "test.user@mail.example");
        }
        return intent;
    }

    public Task<Void> signOut() {
        Log.d("GoogleSignIn", "Signed out");
        return Tasks.forResult(null);
    }
}
