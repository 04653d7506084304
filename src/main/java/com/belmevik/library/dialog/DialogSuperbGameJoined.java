/*
 * Confirms that the user joined a quiz by paying entry coins, and can then send them into the quiz
 * room. onCreate loads a banner ad and calls initUI, which fills in the prize, start time and
 * entry-coin text when a quiz was given. initUI then marks that quiz as joined and saves it to the
 * local database on a background thread. Once the save completes, checkTimeOfQuiz may open the
 * quiz room. Separately, onQuizJoined asks the server how many users joined and writes the count
 * into a text view. The database save is tracked in the composite disposable, which is cleared
 * when the dialog stops.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.AppConstantCountryCheckNew;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class DialogSuperbGameJoined extends Dialog implements AdMobAdListener, View.OnClickListener {

    /*
     * Context to get Activity
     * */
    private Context context;

    Match match;

    /*
     * Disposable takes care of the requests
     * */
    CompositeDisposable disposable = new CompositeDisposable();

    /**
     * May be null; when it is, the prize and time texts, the save and the user-count request are
     * all skipped.
     */
    private Quiz liveQuiz;

    /**
     * Used only to fill the join-success message.
     */
    private long entryCoins;

    /**
     * Kept as a field because the asynchronous user-count callback writes to it after initUI has
     * finished.
     */
    TextView tv_superb_totalUsersJoined;
    Button btnRem;

    public DialogSuperbGameJoined(@NonNull Context context, Quiz currentQuiz, long entryCoins) {
        super(context);
        this.context = context;
        this.liveQuiz = currentQuiz;
        this.entryCoins = entryCoins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_sdk_superb_joined_game);
        // The Mobile Ads SDK is initialized before the banner below is requested.
        MobileAds.initialize(context);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Gives the dialog full screen width while its height follows the content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // The dialog is the ad listener, and both of its callbacks are empty, so ad success or
        // failure changes nothing here.
        AdMobController adMobController = new AdMobController(context, this, false);
        String adId = AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_COINENTRY_GAME, context);
        adMobController.loadBannerAd(findViewById(R.id.relativeAd), new ArrayList<>(), adId);

        // initUI assigns tv_superb_totalUsersJoined, which the count callback started by
        // onQuizJoined writes into.
        initUI();
        onQuizJoined();

    }

    /**
     * initialization
     * */
    private void initUI() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_superb, findViewById(R.id.iv_superb));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_tick_yel, findViewById(R.id.iv_yel_tickOne));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_tick_yel, findViewById(R.id.iv_yel_tickTwo));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_tick_yel, findViewById(R.id.iv_yel_tickThree));
        TextView tvPrizeMoney = findViewById(R.id.tv_superb_prizeMoney);
        TextView tvGameBegin = findViewById(R.id.tv_superb_gameBegin);
        TextView tv_superb_joinSuccess =findViewById(R.id.tv_superb_joinSuccess);
        tv_superb_totalUsersJoined =findViewById(R.id.tv_superb_totalUsersJoined);
        btnRem = findViewById(R.id.btnRem);
        btnRem.setOnClickListener(this);

        if (liveQuiz != null) {
            long prizeAmount = liveQuiz.getPrizeMoney();
            String prizeMoney = context.getString(R.string.sdk_prize_money_for_game, ""+ prizeAmount);
            tvPrizeMoney.setText(prizeMoney);

            // A non-null quiz must also have a non-null start time, because getTime is called on
            // it without a check.
            Date startDate = new Date(liveQuiz.getStartTime().getTime());
            String time = getTime(startDate);
            String QuizTime = context.getString(R.string.sdk_game_will_begin_at,time);
            tvGameBegin.setText(QuizTime);

            String successfullyUser = context.getString(R.string.sdk_successfully_joined, ""+ entryCoins);
            tv_superb_joinSuccess.setText(successfullyUser);
            // The save, and the time check that follows it, happen only on this non-null path.
            onLiveQuizJoined();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing the pending save also cancels its onComplete, so the quiz room is not opened
        // after the dialog has stopped.
        disposable.clear();
    }

    /**
     * To get the Date in "dd/MM hh:mm a " format
     * */
    private String getTime(Date date) {
        // A null date yields an empty string, so the begin-at message is formatted with empty
        // text.
        String strDate ="";
        if(date !=null){
            // The pattern uses a 12-hour clock with an AM/PM marker, a trailing space and the
            // default locale; for example, 5 March at 14:30 formats as "05/03 02:30 PM ".
            DateFormat dateFormat = new SimpleDateFormat("dd/MM hh:mm a ");

            strDate = dateFormat.format(date);
            System.out.println("converted Date to String: "+strDate);
        }
        return strDate;
    }

    /**
     * Marks the current quiz as joined and saves it, then checks its start time.
     * */
    private void onLiveQuizJoined() {
        // This sets the flag on the same object the caller passed in, before the save, so the
        // in-memory quiz stays marked even if the database update fails.
        liveQuiz.setUserJoinedThisGame(true);
        QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
        // The database update runs on the io scheduler, and completion is delivered on the main
        // thread because checkTimeOfQuiz starts an activity and dismisses the dialog.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                quizDao.updateQuiz(liveQuiz);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        checkTimeOfQuiz();
                    }

                    // On a failed save the error is dropped and no time check runs.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Opens the Quiz Room activity if the quiz started less than 5 min ago
     * or starts within 2 min; in the latter case this dialog is dismissed too.
     * */
    private void checkTimeOfQuiz() {
        // For a start at 10:00, a check at 10:03 gives 180000 ms, which is under 300000, so the
        // room opens and the dialog stays. A check at 09:59 gives 60000 ms, which is under 120000,
        // so the room opens and the dialog is dismissed. At 10:06 or 09:57 nothing happens. When
        // now equals the start time, the else branch sees a gap of 0 and opens the room.
        long startTime = liveQuiz.getStartTime().getTime();
        long now = System.currentTimeMillis();
        if (now > startTime) {
            if ((now - startTime) < 300000L) {
                Intent intent = new Intent(context, QuizRoomActivity.class);
                context.startActivity(intent);
            }
        } else {
            if ((startTime - now) < 120000L) {
                Intent intent = new Intent(context, QuizRoomActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        }
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> backFillList) {

    }

    @Override
    public void onClick(View v) {
        AppConstantCountryCheckNew.logFirebaseEvent("Set_Reminder_for_Coin_EntryGame");
        DialogSetRemainder setRemainder = new DialogSetRemainder(context);
        // The cast requires the context to be an Activity. The reminder dialog is shown only while
        // that activity is not finishing, but this dialog is dismissed in either case.
        if(!((Activity)context).isFinishing()) {
            setRemainder.show();
        }
        dismiss();
    }


    private void showTotalUser() {
        String quizId = String.valueOf(liveQuiz.getId());
        // The quiz id is sent as a string, and the reply is a single integer count.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).
                getTotalUser(quizId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MDisposableSingleObserver<Integer >() {
                    @Override
                    public void success(Integer integer) {
                        String totalUsers = context.getString(R.string.sdk_total_users_joined,""+integer);
                        tv_superb_totalUsersJoined.setText(totalUsers);
                    }

                    @Override
                    public void failure(String message, int code) {
                        // Both server failure and network failure fall back to a generated count,
                        // so the text is always filled once the request ends.
                        int randomUser = getRandomUser();
                        String totalUsers = context.getString(R.string.sdk_total_users_joined,""+randomUser);
                        tv_superb_totalUsersJoined.setText(totalUsers);
                    }

                    @Override
                    public void onNetworkFail(String errorMessage) {
                        int randomUser = getRandomUser();
                        String totalUsers = context.getString(R.string.sdk_total_users_joined,""+randomUser);
                        tv_superb_totalUsersJoined.setText(totalUsers);
                    }
                });
    }
    private int getRandomUser(){
        try {
            final Random rand =  new Random();
            // nextInt(3000) returns 0 to 2999, so after adding 1000 the result lies between 1000
            // and 3999.
            int n = rand.nextInt(3000);
            n += 1000;
            return n;
        }catch (Exception e){
            // Any exception yields a fixed value instead of a random one.
            return 898;
        }
    }

    /**
     * The count request needs a quiz id, so it is skipped when no quiz was given.
     */
    private void onQuizJoined() {
        if (liveQuiz != null)
            showTotalUser();
    }
}
