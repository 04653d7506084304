/*
 * Fetches the master data once per start on the IntentService worker thread, blocking until the
 * response arrives. On success the whole holder is stored as one object and five of its values are
 * also copied to their own preference keys. On a failed response or any thrown error nothing is
 * written, so readers keep the previous sync's values.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Fetches the master data and stores it under "masterData", where AndroidUtils.getMasterData
 * reads it, and each of its app settings under the name that its readers use.
 */
public class MasterDataService extends IntentService {
    private static final String TAG = "MasterDataService";

    public MasterDataService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // blockingFirst waits for the first emission and rethrows a network error into the
            // catch below.
            Response<MasterDataHolder> response = ApiClient.get(Belmevik.getInstance().BASE_URL)
                    .create(ApiClient.ApiInterface.class)
                    .getMasterData()
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            if (response.isSuccessful() && response.body() != null) {
                MasterDataHolder master = response.body();
                AppPreferenceManager preferences = AppPreferenceManager.get(this);
                preferences.putObject("masterData", master);
                // These values are copied out so their readers can fetch a single boolean or
                // string without loading the whole holder; the keys must stay in step with those
                // readers.
                preferences.putBoolean("appopenads", master.isAppopenads());
                preferences.putBoolean(Constants.SHOW_INTERSTITIAL, master.isInterstitial());
                preferences.putBoolean("allGameOn", master.isAllGameOn());
                preferences.putBoolean("deleteQuiz", master.isDeleteQuiz());
                preferences.putString("splashChangeableText", master.getSplashChangeableText());
                Logger.d(TAG, "master data saved");
            } else {
                Logger.e(TAG, "master data failed " + response.code());
            }
        } catch (Exception e) {
            Logger.e(TAG, "master data error " + e.getMessage());
        }
    }
}
