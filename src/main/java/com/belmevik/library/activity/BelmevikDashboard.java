/*
 * Builds the main screen from static lists and cached data. One button per entry in
 * SplashActivity.deshboardModelList switches between a live-quiz panel and a cricket-quiz list,
 * and the toolbar menu is built from two parallel arrays whose ids go to MenuClickController.
 * QuizDashboardHelper loads quizzes on each resume and reports back through the Listener
 * callbacks, which keep liveQuiz current for the join button. The cricket list comes from
 * TemporaryCache, filtered by ZalvoNoHelper. Coins are read under COINS_KEY, and a preference
 * listener active between onResume and onPause refreshes them when other flows write a new
 * balance.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.dashboard.QuizDashboardHelper;
import com.belmevik.library.activity.dashboard.ZalvoNoAdapter;
import com.belmevik.library.activity.menu.MenuClickController;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.ad.AdmobIntersitialLaunch;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogBelmevikAppExit;
import com.belmevik.library.dialog.DialogMegaGame;
import com.belmevik.library.dialog.DialogPlayShortQuiz;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogSuperbGameJoined;
import com.belmevik.library.dialog.DialogWalletUpdate;
import com.belmevik.library.dialog.DialogWatchandEarnCoins;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.OpenWebApi;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.zalvoNo.ZalvoNoInfoActivity;
import com.belmevik.library.zalvoNo.helper.ZalvoNoHelper;
import com.belmevik.library.zalvoNo.model.ZalvoNo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Main screen after login: coin balance, the entries of SplashActivity.deshboardModelList (only
 * the live quiz and the cricket quizzes are playable here), the menu, and the mega quiz, short
 * web quiz and watch-and-earn dialogs.
 */
public class BelmevikDashboard extends BelmevikActivity implements QuizDashboardHelper.Listener, ZalvoNoAdapter.ZalvoNoAdapterListener {

    private static final String TAG = "BelmevikDashboard";
    /**
     * Preference key of the coin balance; the change listener reacts only to this key, and a
     * successful join writes the server's balance under it.
     */
    private static final String COINS_KEY = "com.belmevik.library.Coins";
    private static final String PLAY_QUIZ = "Play Quiz";
    private static final String CRICKET_QUIZ = "Cricket Quiz";

    /**
     * Parallel to MENU_TITLES: index i gives the item id and its title, so index 3 adds id 50
     * titled "Change Language". Both arrays must keep the same length (20) and order, because
     * onCreateOptionsMenu indexes them together.
     */
    private static final int[] MENU_CODES = {10, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 180, 190, 200, 226, 227};
    private static final String[] MENU_TITLES = {"Show Timings", "Contest", "Invite & Earn", "Change Language", "Feedback",
            "Twitter", "Facebook", "Get Free Coins", "Live Quiz Rules", "Cricket Prediction Rules", "Cricket Point System",
            "Instagram", "YouTube", "Manage Alarm", "Hourly Quiz Rules", "Security Measures", "Terms & Conditions",
            "Manage Data", "Cookies Policy", "Privacy Policy"};

    /** Set when the dashboard should open on the cricket quizzes; cleared once shown. */
    public static boolean cricketAlarmOpen = false;

    private TextView tvCoins, tvLiveQuizName, tvLiveQuizInfo, tvTotalPrize, tvCricketEmpty;
    private Button btnJoinQuiz;
    private LinearLayout livePanel, cricketPanel;
    private RecyclerView rvCricket;
    private MenuClickController menuClickController;
    private QuizDashboardHelper quizDashboardHelper;
    private ZalvoNoAdapter zalvoNoAdapter;
    private DialogProgress progress;
    private DialogBelmevikAppExit exitDialog;
    /**
     * Set by onLiveQuizAdded and cleared by onNoQuizFound; null also before the first load, which
     * joinLiveQuiz reports as no quiz.
     */
    private Quiz liveQuiz;

    // Reward flows (OpenWebApi, rewarded videos) store the new balance after this screen resumed,
    // so the balance on screen and the wallet dialog follow the stored coins.
    private final SharedPreferences.OnSharedPreferenceChangeListener coinListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Changes to any other key in the file are ignored.
            if (COINS_KEY.equals(key)) {
                showCoins();
                showWalletDialogIfNeeded();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belmevik_dashboard);
        // The app theme has no action bar; the toolbar carries the menu.
        setSupportActionBar(findViewById(R.id.dashboardToolbar));
        tvCoins = findViewById(R.id.dashboardCoins);
        tvLiveQuizName = findViewById(R.id.dashboardLiveQuizName);
        tvLiveQuizInfo = findViewById(R.id.dashboardLiveQuizInfo);
        tvTotalPrize = findViewById(R.id.dashboardTotalPrize);
        tvCricketEmpty = findViewById(R.id.dashboardCricketEmpty);
        btnJoinQuiz = findViewById(R.id.dashboardJoinQuiz);
        livePanel = findViewById(R.id.dashboardLivePanel);
        cricketPanel = findViewById(R.id.dashboardCricketPanel);
        rvCricket = findViewById(R.id.dashboardCricketList);
        rvCricket.setLayoutManager(new LinearLayoutManager(this));
        rvCricket.setNestedScrollingEnabled(false);

        menuClickController = new MenuClickController(this);
        quizDashboardHelper = new QuizDashboardHelper(this, this);

        btnJoinQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinLiveQuiz();
            }
        });
        findViewById(R.id.dashboardMegaQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogMegaGame(BelmevikDashboard.this).show();
            }
        });
        findViewById(R.id.dashboardShortQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogPlayShortQuiz(BelmevikDashboard.this).show();
            }
        });
        findViewById(R.id.dashboardWatchEarn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogWatchandEarnCoins(BelmevikDashboard.this).show();
            }
        });
        // cricketAlarmOpen is read only here in onCreate, so setting it while the screen already
        // exists has no effect until the screen is created again.
        addEntries();
        showPanel(cricketAlarmOpen);
        cricketAlarmOpen = false;
    }

    /**
     * One button per dashboard entry; entries without a game in this app stay disabled.
     */
    private void addEntries() {
        LinearLayout entries = findViewById(R.id.dashboardEntries);
        for (final String entry : SplashActivity.deshboardModelList) {
            Button button = new Button(this);
            button.setText(entry);
            // Only the exact strings "Play Quiz" and "Cricket Quiz" enable a button. Disabled
            // buttons never fire, so a click shows the cricket panel for "Cricket Quiz" and the
            // live panel for "Play Quiz".
            button.setEnabled(PLAY_QUIZ.equals(entry) || CRICKET_QUIZ.equals(entry));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPanel(CRICKET_QUIZ.equals(entry));
                }
            });
            entries.addView(button);
        }
    }

    /**
     * Exactly one of the two panels is visible after each call.
     */
    private void showPanel(boolean cricket) {
        livePanel.setVisibility(cricket ? View.GONE : View.VISIBLE);
        cricketPanel.setVisibility(cricket ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCoins();
        // Registered here and removed in onPause, so balance changes are followed only while the
        // screen is in front.
        getSharedPreferences("belmevik_sdk_pref", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(coinListener);
        // Back from the short web quiz: ask once whether its handshake key completed the quiz.
        if (AppConstant.handshakeKey != null && AppConstant.handshakeKey.length() > 0) {
            new OpenWebApi().getRewardedQuizCoin(this);
            // Emptying the key keeps the reward check from running again on the next resume.
            AppConstant.handshakeKey = "";
        }
        // Checked on every resume, so a wallet flag set while the screen was paused still shows
        // its dialog.
        showWalletDialogIfNeeded();
        // Both lists reload on every resume, so returning from another screen shows current data.
        quizDashboardHelper.loadQuizzes();
        loadCricketList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSharedPreferences("belmevik_sdk_pref", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(coinListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the adapter's countdown while the screen is hidden; loadCricketList builds a new
        // adapter on the next resume.
        if (zalvoNoAdapter != null)
            zalvoNoAdapter.cancelCountdownTimer();
    }

    @Override
    protected void onDestroy() {
        // The exit interstitial may finish this screen while the exit dialog is still up.
        if (exitDialog != null && exitDialog.isShowing())
            exitDialog.dismiss();
        // Dismisses any progress dialog left up by a join request that is still in flight.
        dismissProgress();
        super.onDestroy();
    }

    private void showCoins() {
        // The stored value is shown as is; for example, 1250 shows "Coins: 1250".
        long coins = SharedPrefController.getSharedPreferencesController(this).getLongValue(COINS_KEY);
        tvCoins.setText("Coins: " + coins);
    }

    private void showWalletDialogIfNeeded() {
        // The finishing check keeps the dialog from opening over an activity that is closing.
        if (AppConstant.showDialog && !isFinishing()) {
            new DialogWalletUpdate(this).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU_CODES.length; i++) {
            // Passing i as the order keeps the menu in array order.
            menu.add(Menu.NONE, MENU_CODES[i], i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to the controller by its id, and returning true marks it handled
        // whichever id it is.
        menuClickController.onClickHandle(item.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // With "Interstitial" on, the exit ad is shown; once it closes AdmobIntersitialLaunch opens
        // LeavingBelmevikActivity and finishes this screen. The exit dialog covers a failed load.
        if (AppPreferenceManager.getManager().getBoolean("Interstitial")) {
            new AdmobIntersitialLaunch(this).startInterstitialAd(AdMobController.getAdID(AdMobController.ADScreen.ANSWER_SUBMITTED_SCREEN, this));
        }
        exitDialog = new DialogBelmevikAppExit(this);
        exitDialog.show();
    }

    private void joinLiveQuiz() {
        // No live quiz has been reported yet, or onNoQuizFound cleared it.
        if (liveQuiz == null) {
            Toast.makeText(this, "No quiz found", Toast.LENGTH_SHORT).show();
            return;
        }
        final Quiz quiz = liveQuiz;
        // Already joined: no request is sent and no coins are spent; only the start-time window
        // decides what happens.
        if (quiz.isUserJoinedThisGame()) {
            openJoinedQuiz(quiz);
            return;
        }
        if (!AndroidUtils.isInternetOn(this)) {
            Toast.makeText(this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
            return;
        }
        // The request uses BASE_URL from the singleton, so Belmevik.initialize must have run. The
        // progress dialog stays up until onNext or onError dismisses it.
        showProgress();
        ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .joinQuiz(AndroidUtils.getUserId(this), String.valueOf(quiz.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        dismissProgress();
                        try {
                            if (result.code() == 200 && result.body() != null) {
                                // the body is the balance left after paying the entry coins
                                long balance = Long.parseLong(result.body().string().trim());
                                SharedPrefController.getSharedPreferencesController(BelmevikDashboard.this).setLongValue(COINS_KEY, balance);
                                showCoins();
                                // The reply can arrive after the user has left, so no dialog is
                                // shown on a finishing activity.
                                if (!isFinishing())
                                    new DialogSuperbGameJoined(BelmevikDashboard.this, quiz, quiz.getEntryCoins()).show();
                            } else {
                                // A non-200 code or an empty body puts the server's error text, if
                                // any, after the toast message.
                                String message = result.errorBody() != null ? result.errorBody().string() : "";
                                Toast.makeText(BelmevikDashboard.this, "Could not join the quiz " + message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "joinQuiz " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport error is reported to the user as no internet.
                        dismissProgress();
                        Toast.makeText(BelmevikDashboard.this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same window as DialogSuperbGameJoined: the room opens when the quiz started under 5 minutes
     * ago or starts within 2 minutes.
     */
    private void openJoinedQuiz(Quiz quiz) {
        long startTime = quiz.getStartTime().getTime();
        long now = System.currentTimeMillis();
        // With a start at 10:00, at 10:04 now - start = 240000 < 300000, so the room opens. At
        // 9:59, start - now = 60000 < 120000, so it opens too. At 9:57 (180000 ahead) or 10:06
        // (360000 after) only the toast shows.
        if ((now > startTime && now - startTime < 300000L) || (now <= startTime && startTime - now < 120000L)) {
            // The room is started with no extras.
            startActivity(new Intent(this, QuizRoomActivity.class));
        } else {
            Toast.makeText(this, "You have joined this quiz. It starts at " + formatTime(quiz), Toast.LENGTH_LONG).show();
        }
    }

    private String formatTime(Quiz quiz) {
        // Day/month, then 12-hour time with an AM/PM marker, formatted in the device's default
        // locale.
        return new SimpleDateFormat("dd/MM hh:mm a", Locale.getDefault()).format(quiz.getStartTime());
    }

    private void loadCricketList() {
        List<ZalvoNo> cricketQuizzes = TemporaryCache.getInstance().getZalvoNoData();
        ArrayList<ZalvoNo> upcoming = new ArrayList<>();
        // A null or empty cache yields an empty list, so the adapter and the empty-text check
        // always receive a list.
        if (cricketQuizzes != null && cricketQuizzes.size() > 0)
            upcoming.addAll(new ZalvoNoHelper().filterUpcomingZalvoNoByTime(cricketQuizzes));
        // The replaced adapter's countdown is cancelled so its timer does not keep running.
        if (zalvoNoAdapter != null)
            zalvoNoAdapter.cancelCountdownTimer();
        zalvoNoAdapter = new ZalvoNoAdapter(this, this, upcoming, true);
        rvCricket.setAdapter(zalvoNoAdapter);
        // The empty text shows only when no upcoming cricket quiz is left after filtering.
        tvCricketEmpty.setVisibility(upcoming.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showProgress() {
        // Created once and reused. show is skipped when the dialog is already visible or the
        // activity is finishing, so repeated calls do not stack dialogs.
        if (progress == null)
            progress = new DialogProgress(this, false);
        progress.setCancelable(false);
        if (!progress.isShowing() && !isFinishing())
            progress.show();
    }

    public void dismissProgress() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    @Override
    public void onLoadingStarted() {
        tvLiveQuizInfo.setText("Loading...");
    }

    @Override
    public void noInternet() {
        Toast.makeText(this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stillLoading() {
        Logger.d(TAG, "quizzes still loading");
    }

    @Override
    public void onNoQuizFound() {
        // Clearing the quiz makes a later join tap report "No quiz found" rather than join a stale
        // quiz.
        liveQuiz = null;
        tvLiveQuizName.setText("No quiz found");
        tvLiveQuizInfo.setText("");
        btnJoinQuiz.setEnabled(false);
    }

    @Override
    public void onLiveQuizAdded(Quiz quiz) {
        liveQuiz = quiz;
        tvLiveQuizName.setText(quiz.getName());
        tvLiveQuizInfo.setText("Starts " + formatTime(quiz) + " | Prize \u20B9" + quiz.getPrizeMoney() + " | Entry " + quiz.getEntryCoins() + " coins");
        // The label follows the joined state, which is the same flag joinLiveQuiz branches on.
        btnJoinQuiz.setText(quiz.isUserJoinedThisGame() ? "Play" : "Join");
        btnJoinQuiz.setEnabled(true);
    }

    @Override
    public void onQuizListLoaded(List<Quiz> quizList) {
        Logger.d(TAG, "quizzes today " + quizList.size());
    }

    @Override
    public void totalPrizeMoney(String prizeMoney) {
        tvTotalPrize.setText("Total prize money today: \u20B9" + prizeMoney);
    }

    /**
     * The rules of ZalvoNoOverActivity: no joining after the end, before the start, or in the
     * last two minutes.
     */
    @Override
    public void onZalvoNoClicked(Object object) {
        // Any object that is not a ZalvoNo is ignored.
        if (!(object instanceof ZalvoNo))
            return;
        ZalvoNo zalvoNo = (ZalvoNo) object;
        ZalvoNoHelper helper = new ZalvoNoHelper();
        long quizEndTime = zalvoNo.getEndTime().getTime();
        long now = System.currentTimeMillis();
        if (helper.isZalvoNoTimeEnd(zalvoNo)) {
            Toast.makeText(this, "Quiz is Ended", Toast.LENGTH_LONG).show();
        } else if (!helper.isZalvoNoTimeStarted(zalvoNo)) {
            Toast.makeText(this, "This Quiz Will Start at " + AndroidUtils.getBrainTimeStr(zalvoNo.getStartTime()), Toast.LENGTH_LONG).show();
        } else if (quizEndTime > now && quizEndTime - now < 120000L) {
            Toast.makeText(this, "This quiz is about to end," + "You can't join it", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, ZalvoNoInfoActivity.class);
            intent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA), zalvoNo);
            startActivity(intent);
        }
    }

    @Override
    public void onZalvoNoJoined(Object object) {
        // Rebuilds the list from TemporaryCache with a fresh adapter.
        loadCricketList();
    }
}
