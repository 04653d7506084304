package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Asks the server for the user's redeem state (first recharge done or not) and keeps it under
 * "firstRechargeDone". The body is "true" once the user has made the first recharge.
 */
public class FirstRechargeService extends IntentService {
    private static final String TAG = "FirstRechargeService";

    public FirstRechargeService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Response<ResponseBody> response = AndroidUtils.trackEvent(this, "first_recharge");
            if (response.isSuccessful() && response.body() != null) {
                boolean done = "true".equalsIgnoreCase(response.body().string().trim());
                AppPreferenceManager.get(this).putBoolean("firstRechargeDone", done);
            } else {
                Logger.e(TAG, "first recharge failed " + response.code());
            }
        } catch (Exception e) {
            Logger.e(TAG, "first recharge error " + e.getMessage());
        }
    }
}
