// Stand-in for com.google.firebase.FirebaseApp (firebase-common; the Firebase SDKs' dependency trees do
// not resolve here, and the real FirebaseApp needs the google-services plugin's resources). It keeps the
// application context that the stand-in Firebase services need.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "Default FirebaseApp initialized for " + context.getPackageName());
        }
        return defaultApp;
    }

    /**
     * The SDK's FirebaseInitProvider (merged into the manifest from its AAR) initializes the default app
     * at process start; no AAR manifest is merged here, so the first use does it with the process's
     * application.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            try {
                initializeApp((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.", e);
            }
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
