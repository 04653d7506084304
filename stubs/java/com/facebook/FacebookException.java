// Stand-in for com.facebook.FacebookException (com.facebook.android:facebook-core / facebook-login
// 17.0.0, whose dependency tree does not resolve here; the login needs Facebook's own app and hosts).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
