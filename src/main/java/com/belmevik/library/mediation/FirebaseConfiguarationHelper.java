/*
 * Wraps the Remote Config singleton. initFirebaseConfigurationSetting applies the in-app defaults,
 * then fetches and, only when the fetch succeeds, activates the remote values. isShowAd reads
 * "show_ad" from whatever values are active. Before an activation it returns the XML default, and
 * false if that key has no default either.
 */
package com.belmevik.library.mediation;

import android.content.Context;

import com.belmevik.library.R;
import com.belmevik.library.utils.Logger;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Remote Config switch for the ads. "show_ad" true means AdMob only; false lets the helpers fall
 * back to FAN.
 */
public class FirebaseConfiguarationHelper {

    private static final String TAG = FirebaseConfiguarationHelper.class.getSimpleName();
    private static final String SHOW_AD = "show_ad";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public FirebaseConfiguarationHelper(Context context) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Sets the defaults from remote_config_defaults, then fetches (values up to 1 hour old) and
     * activates them.
     */
    public void initFirebaseConfigurationSetting() {
        // An empty builder keeps the library's default settings; the fetch below passes its own
        // cache age.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetch(3600L)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // getBoolean sees fetched values only after activate; a failed fetch
                        // leaves the defaults or earlier activated values in effect.
                        mFirebaseRemoteConfig.activate();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.e(TAG, "remote config fetch failed " + e.getMessage());
                    }
                });
    }

    public boolean isShowAd() {
        // Remote Config returns false for a key that has neither a remote nor a default value.
        return mFirebaseRemoteConfig.getBoolean(SHOW_AD);
    }
}
