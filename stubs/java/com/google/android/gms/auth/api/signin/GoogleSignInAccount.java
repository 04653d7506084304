// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth 22.0.0,
// whose fragment 1.5.7 → activity 1.5.1 → androidx.core 1.8.0 fails aapt 10 with android:lStar).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
