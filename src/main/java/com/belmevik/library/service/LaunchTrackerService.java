package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ManageDataPrefKey;
import com.belmevik.library.utils.SharedPrefController;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reports an app launch, and once per consent the unique launch, when the country/consent rules
 * allow the launch API call.
 */
public class LaunchTrackerService extends IntentService {
    private static final String TAG = "LaunchTrackerService";

    public LaunchTrackerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!new AppConstantCountryCheckNew().appLaunchApiCall(this)) {
            Logger.d(TAG, "launch api call not allowed");
            return;
        }
        sendEvent("app_launch");
        // The opt-out in ManageDataPreferencesActivity clears this flag, so the unique launch is
        // sent again after a new consent.
        SharedPrefController prefs = SharedPrefController.getSharedPreferencesController(this);
        if (!prefs.getBooleanValue(ManageDataPrefKey.isUniqueLaunchForSended) && sendEvent("unique_launch")) {
            prefs.setBoolean(ManageDataPrefKey.isUniqueLaunchForSended, true);
        }
    }

    private boolean sendEvent(String event) {
        try {
            Response<ResponseBody> response = AndroidUtils.trackEvent(this, event);
            Logger.d(TAG, event + " " + response.code());
            return response.isSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, event + " error " + e.getMessage());
            return false;
        }
    }
}
