/*
 * After a mini quiz, shows the coins earned (correct answers from the local cache times
 * AppConstant.COIN_MULTIPLE) and the stored wallet balance, and offers a rewarded video. A watch
 * tap disables both buttons, shows a spinner and asks the controller for the ad preference. loadAd
 * takes an ordered list of source names, tries the first one and passes the rest on as fallbacks.
 * Completion and reward callbacks credit coins on the server through UpdateCoin, which stores the
 * returned balance and sets admobShown. Close callbacks then toast if that flag is set and finish.
 * Each resume compares the device clock with server time and exits the app if they differ by more
 * than two minutes.
 */
package com.belmevik.library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogSocialLogin;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.model.TimeData;
import com.belmevik.library.model.User;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.ShimmerLayout;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MiniQuizRewardedVideoActivity extends BelmevikActivity implements View.OnClickListener, RewardedVideoController.RewardeVideosListener {
    private static final String TAG = MiniQuizRewardedVideoActivity.class.getSimpleName();
    /**
     * Incremented once per watch tap.
     */
    int count = 0;
    /**
     * True only after a server coin update returns 200. Cleared when a close callback shows its
     * toast or when the update request errors.
     */
    boolean admobShown = false;
    private RewardedAd rewardedVideoAd;
    /**
     * Obtained from the controller and handed to each ad loader below.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private RewardedVideoController rewardedVideoController;
    private WhorlView progressBar;

    private long quizId;
    /**
     * Replaced only when a non-empty list arrives, so it stays empty if the cache returns nothing.
     */
    private List<UserProgress> userProgresses = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_mini_quiz_rewarded_video);
        // Falls back to 0 when the intent carries no quiz id.
        quizId = getIntent().getLongExtra("QuizID", 0);
        findViewById(R.id.ivWalletIcon).setOnClickListener(this);
        findViewById(R.id.tvWatchVideo).setOnClickListener(this);
        progressBar = findViewById(R.id.progressbar);
        // Asynchronous; showPopup runs from the cache callback, not here.
        loadUserPerformance();
        // Creates the controller during onCreate so that it exists before any watch tap reaches
        // onClick.
        intializeAds();

        shimmerEffect();
        AppConstantCountryCheckNew.logFirebaseEvent("rewarded_video_screen_after_miniquiz");

        new LifeCycleHelper(this).registerGameReciever();

        showSocialLoginForGuest();

    }


    private void showSocialLoginForGuest() {
        User user = AndroidUtils.getUser(this);
        if (user != null) {
            // Only a user whose info1 equals this fixed marker is sent to social login.
            if (user.getInfo1() != null && user.getInfo1().toString().equals("guestcricq")) {
                if (!isFinishing()) {
                    showDialogSocialLogin();
                }
            }
        }
    }

    private void showDialogSocialLogin(){
        Intent intent = new Intent(this, DialogSocialLogin.class);
        startActivity(intent);
    }

    private void shimmerEffect() {
        ShimmerLayout mShimmerVid = findViewById(R.id.sl_vidMiniQuiz);
        mShimmerVid.setShimmerColor(getResources().getColor(R.color.sdk_pale_yellow));
        mShimmerVid.startShimmerAnimation();
        ShimmerLayout mShimmerMiniquiz = findViewById(R.id.sl_miniQuiz);
        mShimmerMiniquiz.setShimmerColor(getResources().getColor(R.color.sdk_pale_yellow));
        mShimmerMiniquiz.startShimmerAnimation();
    }

    private void loadUserPerformance() {
        LocalCacheManager.getInstance().getUserProgressListByQuizId(quizId, new UserProgressCallback() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> progressList) {
                // A null or empty list leaves the list as it was but still calls showPopup, which
                // then shows 0 coins.
                if (progressList != null && progressList.size() > 0) {
                    userProgresses.clear();
                    userProgresses.addAll(progressList);
                }
                showPopup();
            }
        });

    }

    public void showPopup() {
        int score = 0;
        // Counts correct answers only; for example, 3 correct answers show 3 × COIN_MULTIPLE
        // coins.
        for (UserProgress progress : userProgresses) {
            if (progress.isUserAnswerCorrect()) {
                score++;
            }
        }
        TextView tv_coinsEarned = findViewById(R.id.tv_coinsEarned);
        tv_coinsEarned.setText(getString(R.string.sdk_you_got_x_coins_in_quiz, score * AppConstant.COIN_MULTIPLE + ""));
        // the wallet, with the quiz's coins that the quiz room credited
        ((TextView) findViewById(R.id.coins_added_tv)).setText(String.valueOf(SharedPrefController.getSharedPreferencesController(this).getLongValue("com.belmevik.library.Coins")));
    }


    @Override
    public void onClick(View v) {
        // Both handlers are removed first so repeated taps cannot start a second ad request;
        // dismissProgress restores them.
        findViewById(R.id.ivWalletIcon).setOnClickListener(null);
        findViewById(R.id.tvWatchVideo).setOnClickListener(null);

        showProgress();
        count++;
        // The wallet icon and the watch-video text share this handler, so either one starts a
        // video.
        rewardedVideoController.initAdPreference("quizSection", null);
        AppConstantCountryCheckNew.logFirebaseEvent("watch_video_button_after_mini_quiz");
        AppConstantCountryCheckNew.logFirebaseEvent("RV_Click");

    }

    private void intializeAds() {
        rewardedVideoController = new RewardedVideoController(this, this);
        listener = rewardedVideoController.listener(this);
        rewardedVideoController.initializer(this, this);
    }

    /**
     * Takes the head of the list as the source name and the remainder as fallbacks. An
     * unrecognised name is dropped and the method recurses on the rest; for example, two unknown
     * names lead to two recursive calls, then the empty-list branch shows the unavailable dialog.
     */
    public void loadAd(ArrayList<String> result) {
        if (result != null && result.size() > 0) {
            String sourceName = result.get(0);

            // Removes the head from the caller's own list, so the loaders receive only the untried
            // names.
            result.remove(0);

            for (String items : result) {
                Logger.i(TAG, items);
            }

            switch (sourceName) {
                case "AdMob":
                    callAdMob();
                    break;
                case "IronSource":
                    loadIronSource(result);
                    break;
                case "Fan":
                    loadFanRewardAd(result);
                    break;
                case "Mobvista":
                    loadMobVistaAd(result);
                    break;
                default:
                    loadAd(result);
                    break;
            }

        } else {
            // Reached when no sources remain: the spinner stops and the buttons come back before
            // the dialog opens, unless the activity is finishing.
            dismissProgress();
            if (!isFinishing()) {
                new DialogVideoUnavailable(this).show();
            }
        }

    }

    private void loadIronSource(ArrayList<String> result) {
        rewardedVideoController.loadIronSource("rewardIronSourceSection", result, listener);
    }

    private void loadVungleAd(ArrayList<String> result) {
        rewardedVideoController.loadVungleAd("miniQuizVungleSection", result);
    }

    private void callAdMob() {

        // Unlike the other loaders, this one gets no fallback list. The returned ad is kept in
        // rewardedVideoAd.
        rewardedVideoAd = rewardedVideoController.InstallRewardAd("miniQuizAdMobSection", this, rewardedVideoController.getAdID(RewardedVideoController.ADScreen.APP_AdMOBREWARDED_MINIQUIZ, this), listener, true);

    }

    public void loadMobVistaAd(ArrayList<String> result) {
        Logger.e(TAG, "loadMobVistaAd");
        rewardedVideoController.loadMobVistaRewardAd(this, "videoMiniQuizReward", listener, result);
    }

    private void loadFanRewardAd(ArrayList<String> result) {
        Logger.e(TAG, "loadFanRewardAd");
        rewardedVideoController.loadFanRewardAd(this, "miniQuizFanSection", listener, result);
    }


    @Override
    public void adFanClosed() {

    }

    /**
     * Reward callbacks stop the spinner and credit one COIN_MULTIPLE only when online; when
     * offline no server call is made and only a toast is shown.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
        dismissProgress();
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {

            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardinMobiData(Object rewardItem) {
        dismissProgress();
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {

            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardunityData(String rewardItem) {
        dismissProgress();
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {

            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG, "adMobVistaCompleted");
        // Before crediting, sets the next-watch time to now plus the video-time minutes (a value
        // of 5 gives now + 300000 ms) and raises the MaxVideos counter by one.
        SharedPrefController.getSharedPreferencesController(MiniQuizRewardedVideoActivity.this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos + 1);
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adFanCompleted() {

        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos + 1);
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adUnityClosed() {
        dismissProgress();
        if (!isFinishing()) {
            if (admobShown) {
                admobShown = false;
                Toast.makeText(this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    @Override
    public void adMobClosed() {
        dismissProgress();

        if (!isFinishing()) {
            if (admobShown) {
                admobShown = false;
                Toast.makeText(this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void ironSourceClosed() {
        dismissProgress();

        if (!isFinishing()) {
            if (admobShown) {
                admobShown = false;
                Toast.makeText(this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    @Override
    public void ironSourceComplete() {
        // Same bookkeeping as the other completion callbacks: next-watch timestamp and MaxVideos
        // counter, then the online check before crediting.
        SharedPrefController.getSharedPreferencesController(MiniQuizRewardedVideoActivity.this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos + 1);
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void adVungleComplete() {
        SharedPrefController.getSharedPreferencesController(MiniQuizRewardedVideoActivity.this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(MiniQuizRewardedVideoActivity.this).setInt("MaxVideos", maxVideos + 1);
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adMobTutorialClose() {

    }

    //Progress show
    public void showProgress() {
        // The null check keeps this safe before progressBar is found. Disabling the taps here
        // mirrors onClick, so any caller also blocks repeat requests.
        if (progressBar != null) {
            findViewById(R.id.ivWalletIcon).setOnClickListener(null);
            findViewById(R.id.tvWatchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    //Progress hide
    public void dismissProgress() {
        if (progressBar != null) {
            // Restores both tap handlers that showProgress and onClick removed.
            findViewById(R.id.ivWalletIcon).setOnClickListener(this);
            findViewById(R.id.tvWatchVideo).setOnClickListener(this);
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    //Check system time
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a full-screen ad.
        checkTime();
    }

    public void checkTime() {
        // Cleared before each request, so a result left from an earlier check does not linger; it
        // becomes true only after a 200 response that shows drift.
        TemporaryCache.getInstance().isIncorrectTime = false;
        // Captured before the request is sent, so network delay adds to the measured gap. A server
        // stamp 130000 ms ahead is flagged; one 100000 ms ahead is not.
        final long systemTime = System.currentTimeMillis();

        ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class).getCurrentTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<TimeData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<TimeData> result) {
                        // Any exception while reading the body is swallowed, and onError is empty,
                        // so a failed check shows no dialog.
                        try {
                            if (result.code() == 200) {
                                TimeData timeData = result.body();
                                // device clock is off by more than two minutes either way
                                if ((timeData.getCurrentDateTime().getTime() - systemTime) > 120000L)
                                    TemporaryCache.getInstance().isIncorrectTime = true;
                                else
                                    TemporaryCache.getInstance().isIncorrectTime = (timeData.getCurrentDateTime().getTime() - systemTime) < -120000L;
                                if (TemporaryCache.getInstance().isIncorrectTime)
                                    checkForIncorrectTime();
                            }
                        } catch (Exception e) {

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

    void checkForIncorrectTime() {

        // Rechecks the shared flag, since it is kept in TemporaryCache rather than passed in.
        if (TemporaryCache.getInstance().isIncorrectTime) {
            DialogIncorrectTime dialog = new DialogIncorrectTime(MiniQuizRewardedVideoActivity.this, "Warning: System time is incorrect :)");
            // Not cancelable, so the only way out is a dismissal, which exits the app.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppExit();
                }
            });
            if (!isFinishing())
                dialog.show();
        }
    }

    /**
     * Finishes this screen, brings up the home screen, then ends the process with System.exit(0).
     */
    public void AppExit() {
        finish();
        Intent keluar = new Intent(Intent.ACTION_MAIN);
        keluar.addCategory(Intent.CATEGORY_HOME);
        keluar.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(keluar);
        finish();
        System.exit(0);
    }

    /**
     * Posts the user id, the amount, a fixed source label and the service name. On 200 it toasts,
     * sets admobShown, then reads the body as the new total balance.
     */
    public void UpdateCoin(final int coins) {
        String userId = AndroidUtils.getUserId(this);
        ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .UpdateCoinOnServer(userId, String.valueOf(coins), "Rewarded Videos-1", getString(R.string.sdk_app_name_service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        try {
                            if (result.code() == 200) {
                                Toast.makeText(MiniQuizRewardedVideoActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                                admobShown = true;
                                String updatedCoin = result.body().string();
                                // The body is trimmed before parsing, so " 250 " stores 250. A
                                // non-numeric body throws inside the try, leaving the stored
                                // balance unchanged even though admobShown is already true.
                                if (updatedCoin != null && Long.parseLong(updatedCoin.trim()) >= 0) {
                                    SharedPrefController.getSharedPreferencesController(MiniQuizRewardedVideoActivity.this).setLongValue("com.belmevik.library.Coins", Long.parseLong(updatedCoin.trim()));
                                    ((TextView) MiniQuizRewardedVideoActivity.this.findViewById(R.id.coins_added_tv)).setText(updatedCoin);
                                }
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag means the close callbacks skip the coin toast after a
                        // failed credit.
                        admobShown = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass teardown.
        super.onDestroy();
    }
}
