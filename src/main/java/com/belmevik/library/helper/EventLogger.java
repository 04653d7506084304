package com.belmevik.library.helper;

/**
 * Implemented by the host application to receive library events.
 */
public interface EventLogger {
    void subscribeToChannel(String channel);

    // a new push (FCM) token; the host hands it back to Belmevik.onFirebaseToken
    void onFirebaseToken(String firebaseToken);
}
