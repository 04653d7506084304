/*
 * Fetches the cricket quiz list and then its user counts from the hourly quiz server, stores both
 * in TemporaryCache, then writes the sync time. Everything runs on the IntentService worker
 * thread, so each request is awaited with blockingFirst rather than callbacks. A list failure
 * stops before any cache write, while a count failure still lets the list and the sync time be
 * saved.
 */
package com.belmevik.library.zalvoNo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.belmevik.library.zalvoNo.model.ZalvoNoUserCount;

import java.util.List;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Syncs the cricket quiz list and its user counts into TemporaryCache. "zalvoNoSyncTime" is
 * updated only after the list was loaded, so a failed sync is retried on the next splash.
 */
public class ZalvoNoIntentService extends IntentService {
    private static final String TAG = "ZalvoNoIntentService";

    public ZalvoNoIntentService() {
        super(TAG);
    }

    public static void startZalvoNoIntentService(Context context) {
        context.startService(new Intent(context, ZalvoNoIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                    .create(ApiClient.ApiInterface.class);
            // Blocking here is fine because onHandleIntent runs off the main thread; the call
            // waits for the first emitted Response.
            Response<List<ZalvoNo>> listResponse = api.getZalvoNoList()
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            if (!listResponse.isSuccessful() || listResponse.body() == null) {
                Logger.e(TAG, "cricket list failed " + listResponse.code());
                return;
            }
            TemporaryCache.getInstance().setZalvoNoData(listResponse.body());

            Response<List<ZalvoNoUserCount>> countResponse = api.getZalvoNoUserCount()
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            // A failed count request is skipped quietly, so the cache keeps whatever counts it
            // held before while the sync time still advances.
            if (countResponse.isSuccessful() && countResponse.body() != null) {
                TemporaryCache.getInstance().setZalvoNoUserCount(countResponse.body());
            }
            AppPreferenceManager.get(this).putLong("zalvoNoSyncTime", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.e(TAG, "cricket sync error " + e.getMessage());
        }
    }
}
