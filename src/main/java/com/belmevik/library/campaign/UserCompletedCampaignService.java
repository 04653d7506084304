/*
 * Runs on the IntentService worker thread; it skips users without an id, posts the "user_campaign"
 * event through AndroidUtils.trackEvent and stores the parsed result. Example: a body of " TRUE\n"
 * trims to "TRUE" and stores true.
 */
package com.belmevik.library.campaign;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Fetches whether the user has completed the campaign given to them and keeps it under
 * "userCampaignCompleted". The body is "true" when completed.
 */
public class UserCompletedCampaignService extends IntentService {
    private static final String TAG = "UserCompletedCampaign";

    public UserCompletedCampaignService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userId = AndroidUtils.getUserId(this);
        if (userId == null || userId.length() == 0) {
            return;
        }
        try {
            Response<ResponseBody> response = AndroidUtils.trackEvent(this, "user_campaign");
            if (response.isSuccessful() && response.body() != null) {
                // Any other body stores false, replacing an earlier true.
                boolean completed = "true".equalsIgnoreCase(response.body().string().trim());
                AppPreferenceManager.get(this).putBoolean("userCampaignCompleted", completed);
            } else {
                // A non-success response or an exception leaves the stored value as it was.
                Logger.e(TAG, "campaign failed " + response.code());
            }
        } catch (Exception e) {
            Logger.e(TAG, "campaign error " + e.getMessage());
        }
    }
}
