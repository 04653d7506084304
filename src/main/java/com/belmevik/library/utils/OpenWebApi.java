/*
 * Runs the rewarded-quiz web flow. openWebPage shows a progress dialog, waits one second, creates
 * a random handshake key, stores it in AppConstant.handshakeKey and opens a web page carrying it.
 * getRewardedQuizCoin later sends that stored key to the rewarded-quiz API; when the response body
 * reports status 200, it credits AppConstant.COIN_MULTIPLE coins through UpdateCoinRQ. Coin
 * updates go to the main server and store the returned balance in preferences. Outcomes are
 * reported through static AppConstant fields rather than callbacks, so openWebPage must run before
 * getRewardedQuizCoin.
 */
package com.belmevik.library.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.model.RewardedQuizModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenWebApi {
    /**
     * Created lazily with the first context passed in, then reused for this instance.
     */
    DialogProgress dialogProgress;
    private final String REWARDED_QUIZ_BASE_URL="https://api.rewards-host.example/api/v1/";
    /**
     * One generator is shared by every instance, so seeding happens only once.
     */
    private static final SecureRandom secureRandom = new SecureRandom();

    /**
     * Logs the click through the consent-gated Firebase helper, and saves click_event in
     * AppConstant.clickEvent for other code to read.
     */
    public void openWebPage(final Context context, final String click_event) {

        AppConstantCountryCheckNew.logFirebaseEvent("QQB_Click");


        showProgressDialog(context);

        // The unnamed Handler uses the calling thread's Looper, so callers must be on a Looper
        // thread; the body runs after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                try {
                    dismissProgressDialog();

                    AppConstant.clickEvent = click_event;

                    // Turns 32 random bytes into 64 hex characters and hashes them, so each call
                    // replaces any earlier handshake key with a new one.
                    byte[] seedBytes = new byte[32];
                    secureRandom.nextBytes(seedBytes);
                    StringBuilder seed = new StringBuilder();
                    for (byte b : seedBytes) {
                        seed.append(String.format("%02x", b));
                    }
                    AppConstant.handshakeKey = md5(seed.toString());

                    Log.e("xxxxx", "-----time " + AppConstant.handshakeKey);

                    String url = "https://fun.rewards-host.example/open?src_domain=belmevik.live.game.show&handshakekey=" + AppConstant.handshakeKey;


                    CustomChromeTab.customChromeTabOpen(context, url);


                } catch (Exception e) {
                    Log.e("xxxxxxx", "openwebpage method call exception:- " + e.getMessage());
                }
            }
        }, 1000);
    }

    /**
     * Hashes the bytes of s in the platform default charset with MD5 and appends each digest byte
     * in hex. It returns an empty string if MD5 is unavailable.
     */
    public String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the key that openWebPage stored; the call runs asynchronously, and Retrofit delivers
     * its callbacks on the main thread on Android.
     */
    public void getRewardedQuizCoin(final Context context) {
        System.out.println("=====xxxxx====get time------"+AppConstant.handshakeKey);
        Call<RewardedQuizModel> getConnect = ApiClient.get(REWARDED_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class).getRewardQuiz(AppConstant.handshakeKey);

        getConnect.enqueue(new Callback<RewardedQuizModel>() {
            @Override
            public void onResponse(Call<RewardedQuizModel> call, Response<RewardedQuizModel> response) {

                try {
                    System.out.println("xxxx====response.code()---"+response.code());
                    System.out.println("xxxxx====response---"+response);
                    System.out.println("xxxxx====response bosy---"+response.body());
                    if (response.body() != null ) {
                        System.out.println("xxxxx====getStatusCode---"+response.body().getStatusCode());

                        System.out.println("xxxxx====getstatus()---"+response.body().getStatus());

                        // Checks the status code inside the body, not the HTTP code; any other
                        // value is reported as "400" in dialogopenresponse.
                        if (response.body().getStatusCode() == 200) {

                            // The network is checked again before the coin update; when offline,
                            // the user only gets a Toast and no coins are credited.
                            if (AndroidUtils.isInternetOn(context)) {
                                UpdateCoinRQ(context, AppConstant.COIN_MULTIPLE);
                            } else {
                                Toast.makeText(context, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            AppConstant.dialogopenresponse = "400";

                        }


                    }
                } catch (Exception e) {
                    Log.e("xxxxx", "excep ----- " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RewardedQuizModel> call, Throwable t) {

                // A failure is only printed, and no AppConstant field changes.
                t.printStackTrace();


            }


        });

    }

    /**
     * Does nothing when no user ID is stored. Otherwise it sends the coin count as text with the
     * reason "Rewarded Quiz" and the app name, running the request on the io scheduler and
     * observing on the main thread.
     */
    public void UpdateCoinRQ(final Context context, int coin) {
        Log.d("xxx","call UpdateCoinRQ from get---");
        String userId = AndroidUtils.getUserId(context);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = context.getString(R.string.sdk_app_name_service);
            api.UpdateCoinOnServer(userId, String.valueOf(coin), "Rewarded Quiz", appName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Response<ResponseBody> responseBody) {
                    try {

                        // Both flags are set before the body is parsed, so an unreadable body
                        // still leaves dialogopenresponse at "200" and showDialog true.
                        if (responseBody.code() == 200) {
                            AppConstant.dialogopenresponse="200";
                            AppConstant.showDialog = true;
                            String res = responseBody.body().string();
                            Logger.d("xxxx openwebApi", res);
                            Log.d("xxxxxxxx", "----coin update---" + res);
                            // The body is expected to be the new balance as plain integer text.
                            // For example, " 150\n" trims to 150 and is stored under the Coins
                            // key. Negative values are ignored, and non-numeric text throws
                            // NumberFormatException, which is caught below.
                            if (res != null && Long.parseLong(res.trim()) >= 0) {
                                SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(res.trim()));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Errors are dropped, so dialogopenresponse keeps whatever value it had before.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

    }

    /**
     * Works like UpdateCoinRQ with the arguments in the other order. It reports success only
     * through opensdkresponse and leaves showDialog untouched.
     */
    public void UpdateCoinplayQuiz(int coin, final Context context) {
        String userId = AndroidUtils.getUserId(context);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = context.getString(R.string.sdk_app_name_service);
            api.UpdateCoinOnServer(userId, String.valueOf(coin), "Rewarded Quiz", appName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Response<ResponseBody> responseBody) {
                    try {

                        if (responseBody.code() == 200) {
                            AppConstant.opensdkresponse="200";
                            String res = responseBody.body().string();
                            Log.e("xxxx", "-------sdk coin update" + res);

                            if (res != null && Long.parseLong(res.trim()) >= 0) {
                                SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(res.trim()));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

    }

    /**
     * Reuses the first dialog even if a later call passes a different context; failures while
     * showing are only printed.
     */
    public void showProgressDialog(Context context) {
        try {
            if (dialogProgress == null) {
                dialogProgress = new DialogProgress(context, false);
            }
            dialogProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog has been created or when it is already hidden.
     */
    public void dismissProgressDialog() {
        try {
            if ((dialogProgress != null) && dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
