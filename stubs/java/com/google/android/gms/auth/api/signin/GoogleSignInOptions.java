// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth, see
// GoogleSignInAccount).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    /**
     * Only requestEmail is kept; the SDK's builder also offers requestIdToken and scopes.
     */
    public static final class Builder {
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
