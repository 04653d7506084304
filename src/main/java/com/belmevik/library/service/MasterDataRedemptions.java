/*
 * Fires the redemption master data request through ApiClient and, on a successful response with a
 * body, stores the raw body text under "redemptionMasterData". Failures are only logged and keep
 * any earlier stored value.
 */
package com.belmevik.library.service;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class MasterDataRedemptions {
    private static final String TAG = "MasterDataRedemptions";

    /**
     * Fetches the redemption master data in the background and keeps the raw JSON under
     * "redemptionMasterData".
     */
    public static void getRedeemptionMasterData() {
        // Returns at once: subscribeOn moves the request to the io scheduler and, with no
        // observeOn, onNext runs there too, so reading the body stays off the main thread. Nothing
        // keeps the Disposable handed to onSubscribe, so callers get no handle to cancel the
        // request.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getRedemptionMasterData()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                AppPreferenceManager.getManager().putString("redemptionMasterData", response.body().string());
                            } else {
                                Logger.e(TAG, "redemption data failed " + response.code());
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "redemption data error " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion exceptions from the observable arrive here
                        // instead of in onNext.
                        Logger.e(TAG, "redemption data error " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
