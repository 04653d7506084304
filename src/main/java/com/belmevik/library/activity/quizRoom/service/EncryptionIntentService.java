/*
 * Fetches name-to-key pairs for the current user from the encryption endpoint and writes each pair
 * into preferences. onHandleIntent and outside callers share the static fetchKeys, which blocks
 * until the request finishes.
 */
package com.belmevik.library.activity.quizRoom.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Fetches the dynamic encryption keys the server issues (name -> key) and stores each under
 * "dynamic_key_" + name, where KeyEncryptionHelper.getDynamicKey reads them.
 */
public class EncryptionIntentService extends IntentService {
    private static final String TAG = "EncryptionIntentService";

    public EncryptionIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent runs on the IntentService worker thread, which suits the blocking fetch.
        fetchKeys(this);
    }

    /** Blocking; also run by EncryptionJobIntentService and BellowOeroService. */
    public static void fetchKeys(Context context) {
        try {
            // blockingFirst makes the caller's thread wait for the response, even though the
            // request itself runs on the io scheduler.
            Response<Map<String, String>> response = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL)
                    .create(ApiClient.ApiInterface.class)
                    .getEncryptionKeys(AndroidUtils.getUserId(context))
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            if (response.isSuccessful() && response.body() != null) {
                AppPreferenceManager preferenceManager = AppPreferenceManager.get(context);
                for (Map.Entry<String, String> entry : response.body().entrySet()) {
                    // A returned name overwrites its stored key; names missing from the response
                    // keep their earlier values.
                    preferenceManager.putString("dynamic_key_" + entry.getKey(), entry.getValue());
                }
                Logger.d(TAG, "keys saved " + response.body().size());
            } else {
                Logger.e(TAG, "keys failed " + response.code());
            }
        } catch (Exception e) {
            // Network and parsing failures, like a non-2xx code, are only logged, and the stored
            // keys stay as they were.
            Logger.e(TAG, "keys error " + e.getMessage());
        }
    }
}
