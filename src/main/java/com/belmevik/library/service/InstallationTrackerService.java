/*
 * Sends a single "app_install" tracker event for the current user and device on the IntentService
 * worker thread and logs only the response code. A failed response or thrown error is logged and
 * dropped, with nothing stored and no retry.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reports the installation, once the first-run language screen is done.
 */
public class InstallationTrackerService extends IntentService {
    private static final String TAG = "InstallationTracker";

    public InstallationTrackerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Response<ResponseBody> response = AndroidUtils.trackEvent(this, "app_install");
            Logger.d(TAG, "app_install " + response.code());
        } catch (Exception e) {
            Logger.e(TAG, "app_install error " + e.getMessage());
        }
    }
}
