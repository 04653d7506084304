/*
 * Tapping the button disables it, shows the spinner and asks RewardedVideoController for the ad
 * network order for "earnCoinSection". loadAd receives that order and tries the networks one after
 * another. Every reward callback, whatever the network, ends in onRewarded, which sends the credit
 * to the server through updateCoin. Every close callback only restores the button. The server's
 * reply is the new balance; it is saved under COINS_KEY through SharedPrefController, and
 * showBalance reads the displayed number back from there.
 */
package com.belmevik.library.activity.earncoins;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Earn coins: each rewarded video watched credits AppConstant.COIN_MULTIPLE coins on the server;
 * the returned balance is stored and shown.
 */
public class EarnCoinInstallCampaignActivity extends BelmevikActivity implements RewardedVideoController.RewardeVideosListener {

    private static final String TAG = "EarnCoinInstallCampaign";
    /**
     * Preference key for the last balance the server returned. showBalance reads it in onCreate,
     * before any server call.
     */
    private static final String COINS_KEY = "com.belmevik.library.Coins";

    private RewardedVideoController rewardedVideoController;
    /**
     * Listener handle produced by the controller for this activity; it is passed to every
     * network's loader.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private TextView tvBalance;
    private Button btnWatchVideo;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_coin_install_campaign);
        tvBalance = findViewById(R.id.earnCoinsBalance);
        btnWatchVideo = findViewById(R.id.earnCoinsWatchVideo);
        progressBar = findViewById(R.id.earnCoinsProgress);
        btnWatchVideo.setText("Watch a video and earn " + AppConstant.COIN_MULTIPLE + " coins");
        showBalance();

        // The controller and its listener handle are created before the click handler is attached,
        // because both the click handler and loadAd use them.
        rewardedVideoController = new RewardedVideoController(this, this);
        listener = rewardedVideoController.listener(this);
        rewardedVideoController.initializer(this, this);
        btnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                rewardedVideoController.initAdPreference("earnCoinSection", null);
            }
        });
    }

    /**
     * Network order from the controller: the first entry is tried, the rest are its back-fill.
     */
    public void loadAd(ArrayList<String> result) {
        // The head of the list is removed, and this changes the caller's list, so IronSource, Fan
        // and Mobvista receive only the networks still untried. Example: ["Unity","Fan","AdMob"]
        // hits no case for "Unity", so loadAd recurses on ["Fan","AdMob"]. Fan is then loaded with
        // ["AdMob"] left as its back-fill.
        if (result != null && result.size() > 0) {
            String sourceName = result.remove(0);
            switch (sourceName) {
                case "AdMob":
                    // AdMob is given no remaining list, so no later network is tried from this
                    // branch.
                    rewardedVideoController.InstallRewardAd("earnCoinAdMobSection", this, rewardedVideoController.getAdID(RewardedVideoController.ADScreen.APP_AdMOBREWARDED_MINIQUIZ, this), listener, true);
                    break;
                case "IronSource":
                    rewardedVideoController.loadIronSource("earnCoinIronSourceSection", result, listener);
                    break;
                case "Fan":
                    rewardedVideoController.loadFanRewardAd(this, "earnCoinFanSection", listener, result);
                    break;
                case "Mobvista":
                    rewardedVideoController.loadMobVistaRewardAd(this, "earnCoinMobVistaSection", listener, result);
                    break;
                default:
                    loadAd(result);
                    break;
            }
        } else {
            // With nothing left to try, the button is restored. The unavailable dialog is shown
            // only if the activity is not already finishing.
            dismissProgress();
            if (!isFinishing())
                new DialogVideoUnavailable(this).show();
        }
    }

    private void onRewarded() {
        // The progress is dismissed before the credit request, so the button works again while the
        // request runs. Offline, no credit is sent and only a toast appears.
        dismissProgress();
        if (AndroidUtils.isInternetOn(this))
            updateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
    }

    private void updateCoin(int coins) {
        // The coin amount is posted as text together with a fixed source label and the app name.
        // The body of a 200 reply is read as the new total.
        ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .UpdateCoinOnServer(AndroidUtils.getUserId(this), String.valueOf(coins), "Rewarded Videos-1", getString(R.string.sdk_app_name_service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        try {
                            // A reply that is not 200, or has no body, changes nothing and shows
                            // no message.
                            if (result.code() == 200 && result.body() != null) {
                                // The body is read as text and trimmed, so " 250\n" becomes 250. A
                                // body that is not a number throws, gets logged, and leaves the
                                // stored balance and the display unchanged.
                                long balance = Long.parseLong(result.body().string().trim());
                                SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue(COINS_KEY, balance);
                                showBalance();
                                Toast.makeText(EarnCoinInstallCampaignActivity.this, getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "UpdateCoinOnServer " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows the internet toast; the coins are not
                        // retried.
                        Toast.makeText(EarnCoinInstallCampaignActivity.this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showBalance() {
        tvBalance.setText("Coins: " + SharedPrefController.getSharedPreferencesController(this).getLongValue(COINS_KEY));
    }

    private void showProgress() {
        btnWatchVideo.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void dismissProgress() {
        btnWatchVideo.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * This and the seven completion callbacks that follow all share the single onRewarded path.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
        onRewarded();
    }

    @Override
    public void rewardinMobiData(Object rewardItem) {
        onRewarded();
    }

    @Override
    public void rewardunityData(String rewardItem) {
        onRewarded();
    }

    @Override
    public void adMobVistaCompleted() {
        onRewarded();
    }

    @Override
    public void adFanCompleted() {
        onRewarded();
    }

    @Override
    public void ironSourceComplete() {
        onRewarded();
    }

    @Override
    public void adVungleComplete() {
        onRewarded();
    }

    @Override
    public void adPokktCompleted() {
        onRewarded();
    }

    /**
     * This and the closing callbacks that follow only re-enable the button and hide the spinner.
     */
    @Override
    public void adFanClosed() {
        dismissProgress();
    }

    @Override
    public void adinMobiClosed() {
        dismissProgress();
    }

    @Override
    public void adUnityClosed() {
        dismissProgress();
    }

    @Override
    public void adMobClosed() {
        dismissProgress();
    }

    @Override
    public void ironSourceClosed() {
        dismissProgress();
    }

    @Override
    public void adMobTutorialClose() {
        dismissProgress();
    }
}
