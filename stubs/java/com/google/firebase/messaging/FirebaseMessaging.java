// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging 24.1.0, see
// FirebaseApp). The registration token is made locally (a UUID) and kept for the install.
package com.google.firebase.messaging;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    private final SharedPreferences store;

    private FirebaseMessaging(FirebaseApp app) {
        store = app.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance());
        }
        return instance;
    }

    /**
     * Made locally as a UUID; the SDK obtains the token from FCM servers.
     */
    public Task<String> getToken() {
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Only logged; the SDK subscribes via the server.
        Log.d(TAG, "Subscribed to topic " + topic);
        return Tasks.forResult(null);
    }
}
