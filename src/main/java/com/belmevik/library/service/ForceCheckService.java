/*
 * Runs on the IntentService worker thread: sends the installed version name to the force-check
 * endpoint, waits for the answer, stores the verdict under "forceUpdate" and, only when it is
 * true, opens the app's store listing. A failed response, an unreadable body or any thrown error
 * is logged and leaves the stored flag as it was.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Force-update check: asks the server whether this app version must be updated. When it must,
 * "forceUpdate" is stored and the store page of the app is opened.
 */
public class ForceCheckService extends IntentService {
    private static final String TAG = "ForceCheckService";

    public ForceCheckService() {
        super(TAG);
    }

    public static void startForceCheck(Context context) {
        context.startService(new Intent(context, ForceCheckService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // blockingFirst can be used here because onHandleIntent already runs off the main
            // thread; a network error is rethrown into the catch below.
            Response<ResponseBody> response = ApiClient.get(Belmevik.getInstance().BASE_URL)
                    .create(ApiClient.ApiInterface.class)
                    .forceCheck(AndroidUtils.getAppVersion(this))
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            if (!response.isSuccessful() || response.body() == null) {
                Logger.e(TAG, "force check failed " + response.code());
                return;
            }
            // Only a body reading "true" in any case after trimming counts: "TRUE " forces the
            // update, while "1" or an empty body stores false and clears an earlier true.
            boolean forceUpdate = "true".equalsIgnoreCase(response.body().string().trim());
            AppPreferenceManager.get(this).putBoolean("forceUpdate", forceUpdate);
            if (forceUpdate) {
                openStore();
            }
        } catch (Exception e) {
            Logger.e(TAG, "force check error " + e.getMessage());
        }
    }

    private void openStore() {
        try {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            // A service has no activity task of its own, so NEW_TASK is required to start the
            // store screen from it.
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(storeIntent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "no store app " + e.getMessage());
        }
    }
}
