package com.belmevik.library.service;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Refreshes the stored coin balance ("com.belmevik.library.Coins") from the server.
 */
public class WalletIntentService extends IntentService {
    private static final String TAG = "WalletIntentService";

    public WalletIntentService() {
        super(TAG);
    }

    /**
     * The splash passes false; no caller passes true, so the flag changes nothing here. Screens that
     * show the balance listen to the stored value.
     */
    public static void startService(boolean notifyWallet) {
        Application application = Belmevik.getInstance().application;
        application.startService(new Intent(application, WalletIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userId = AndroidUtils.getUserId(this);
        if (userId == null || userId.length() == 0) {
            return;
        }
        try {
            Response<ResponseBody> response = ApiClient.get(Belmevik.getInstance().BASE_URL)
                    .create(ApiClient.ApiInterface.class)
                    .getWalletCoins(userId)
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            if (response.isSuccessful() && response.body() != null) {
                long coins = Long.parseLong(response.body().string().trim());
                // A negative balance is not stored, as in the coin updates.
                if (coins >= 0) {
                    SharedPrefController.getSharedPreferencesController(this).setLongValue("com.belmevik.library.Coins", coins);
                }
            } else {
                Logger.e(TAG, "wallet failed " + response.code());
            }
        } catch (Exception e) {
            Logger.e(TAG, "wallet error " + e.getMessage());
        }
    }
}
