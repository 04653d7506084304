/*
 * Shows the result screen for a finished quiz: its name, icon and winner-announcement time from
 * the cached quiz, plus the user's score and rank, which ZalvoNoHelper delivers back through
 * onUserScoreAndRankLoaded. Below that it lists other quizzes from TemporaryCache, or a random
 * banner when none qualify. That list is built in onResume, gated by the static
 * AppConstant.isDialogClosed flag, so on some paths a social-login screen comes first. "View your
 * performance" runs an interstitial ad, and onAdEnd then opens the answer history or shows a
 * toast. The adapter's countdown timers are cancelled on every way out of the screen.
 */
package com.belmevik.library.zalvoNo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.dashboard.ZalvoNoAdapter;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.zalvoNo.helper.ZalvoNoHelper;
import com.belmevik.library.zalvoNo.listener.ZalvoNoResultListener;
import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.belmevik.library.zalvoNo.model.ZalvoNoQuestions;
import com.belmevik.library.zalvoNo.model.ZalvoNoResult;
import com.belmevik.library.zalvoNo.model.ZalvoNoUserCount;
import com.belmevik.library.dialog.DialogZalvoNoRankBreakup;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogSocialLogin;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements four callback interfaces, so adapter clicks, view clicks, score/rank results and ad
 * lifecycle events all arrive at this one instance.
 */
public class ZalvoNoOverActivity extends BelmevikActivity implements ZalvoNoAdapter.ZalvoNoAdapterListener, View.OnClickListener, ZalvoNoResultListener, AdCallBackListener {
    /**
     * Replaced from the cache on each initRecyclerView call before refreshUserCount reads it; it
     * may be null if the cache holds none.
     */
    List<ZalvoNoUserCount> zalvoNoUserCountsList = new ArrayList<>();
    private LinearLayout hourlyQuizBanner;
    private TextView hourlyQuizTitleTextView;
    private RecyclerView zalvoNoRecyclerView;
    private TextView hourlyQuizNameTextView;
    private TextView hourlyQuizScoreTextView;
    private TextView hourlyQuizViewRankBreakUpTextView;
    private TextView hourlyQuizViewYourPerformanceTextView;
    private TextView hourlyQuizCurrentRankTextView;
    private TextView hourlyQuizWinnerAnnouncementTextView;
    private ImageView hourlyQuizIconImageView;
    private ImageView hourlyQuizSdkIconImageView;
    private ZalvoNoHelper zalvoNoHelper;
    /**
     * Stays 0 when the intent lacks "zalvoNoId"; in that case no score request is made, and
     * onAdEnd and the rank dialog use 0.
     */
    private long quizId = 0;
    /**
     * Remains 0 until onUserScoreAndRankLoaded runs, so the rank-breakup dialog opened earlier
     * receives 0.
     */
    private int userRank = 0;
    private String userId = "";
    private ZalvoNoAdapter zalvoNoAdapter;
    private DialogProgress progress;
    /**
     * Read from the intent only to be forwarded unchanged to the history screen in onAdEnd.
     */
    private long startTime;
    private String TAG = "ZalvoNoOverActivity";
    private RatingHelper ratingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_over);
        Logger.e(TAG, "ZalvoNoOverActivity");
        // Must run before the intent is read, because it creates zalvoNoHelper and loads
        // userId, which the score/rank request below uses.
        initViews();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("zalvoNoId")) {
            quizId = intent.getLongExtra("zalvoNoId", 0);
            zalvoNoHelper.getCricketUserScoreAndRank(userId, quizId);
            setQuizDetails(quizId);
        }

        if (intent != null && intent.hasExtra("zalvoNoStartTime_")) {
            startTime = intent.getLongExtra("zalvoNoStartTime_", 0);
        }
        // The quiz list is built in onResume once AppConstant.isDialogClosed is true. On the "IN"
        // path, showSocialLoginForGuest decides whether the flag is set now or left for a later
        // resume.
        if (intent != null && intent.hasExtra("ZalvoNo")) {
            // Locale.ROOT keeps the upper-casing independent of the device language, so the
            // comparison with "IN" behaves the same everywhere.
            if (CountryCheckConfigNew.commonCountryCode.toUpperCase(Locale.ROOT).equals("IN")) {
                showSocialLoginForGuest();
            } else {
                AppConstant.isDialogClosed = true;
            }
        } else {
            AppConstant.isDialogClosed = true;
        }
    }

    /**
     * Sets the flag only for Google or Facebook logins (case-insensitive) or when no user or login
     * info exists. A guest login (exact match "guestcricq") opens the login screen instead. Any
     * other login value leaves the flag false, so onResume builds no list for it.
     */
    private void showSocialLoginForGuest() {
        User user = AndroidUtils.getUser(ZalvoNoOverActivity.this);
        if (user != null && user.getInfo1() != null) {
            String loginType = user.getInfo1().toString();
            if (loginType.equals("guestcricq")) {
                // Skips launching the login screen when this activity is already finishing.
                if (!isFinishing())
                    showDialogSocialLogin();
            } else if (loginType.equalsIgnoreCase("cricQ_google") || loginType.equalsIgnoreCase("cricQ_facebook")) {
                AppConstant.isDialogClosed = true;
            }
        } else {
            AppConstant.isDialogClosed = true;
        }
    }

    /**
     * The login screen is a separate activity, so this one pauses and onResume runs again when the
     * user returns from it.
     */
    private void showDialogSocialLogin() {
        Intent mIntent = new Intent(this, DialogSocialLogin.class);
        mIntent.putExtra("ZalvoNo", "ZalvoNo");
        startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared, so resetting it before building makes each setting of it
        // trigger exactly one list build here.
        if (AppConstant.isDialogClosed) {
            AppConstant.isDialogClosed = false;
            initRecyclerView();
        }
    }

    /**
     * zalvoNoList only decides between the list and the banner: it is non-empty when at least
     * one quiz has a stored time of 0. The adapter is fed from the full cached list, filtered by
     * time.
     */
    public void initRecyclerView() {
        List<ZalvoNo> cricketQuizs = TemporaryCache.getInstance().getZalvoNoData();
        zalvoNoUserCountsList = TemporaryCache.getInstance().getZalvoNoUserCount();
        List<ZalvoNo> zalvoNoList = new ArrayList<>();
        if (cricketQuizs != null && cricketQuizs.size() > 0) {
            for (ZalvoNo zalvoNo : cricketQuizs) {
                long quizId = zalvoNo.getId();
                long quizTime = zalvoNoHelper.getZalvoNoTime(quizId);
                if (quizTime == 0)
                    zalvoNoList.add(zalvoNo);
            }

            if (zalvoNoList.size() > 0) {
                zalvoNoRecyclerView.setHasFixedSize(true);
                zalvoNoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                zalvoNoRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // The adapter's data comes from the whole cached list run through the helper's
                // time filter, not from zalvoNoList.
                ArrayList<ZalvoNo> zalvoNoArrayList = new ArrayList<>(zalvoNoHelper.filterUpcomingZalvoNoByTime(cricketQuizs));
                // refreshUserCount removes and re-inserts entries, so it gets its own list. The
                // ZalvoNo objects are still shared, and their user counts change in place.
                ArrayList<ZalvoNo> zalvoNoArrayList1 = new ArrayList<>(zalvoNoArrayList);
                ArrayList<ZalvoNo> upcomingZalvoNo = refreshUserCount(zalvoNoArrayList1);
                zalvoNoAdapter = new ZalvoNoAdapter(this, this, upcomingZalvoNo, true);
                zalvoNoRecyclerView.setAdapter(zalvoNoAdapter);
            } else {
                // The same banner fallback is used when the cache is empty or when no quiz has a
                // stored time of 0.
                setBanner();
            }
        } else {
            setBanner();
        }
        int ratingTakenCountLocal = TemporaryCache.getInstance().getRatingTakenCount();
        Logger.d(TAG, "ratingTakenCount " + ratingTakenCountLocal);
        // The rating popup appears only when both "taken" counters are 0 and the play count is
        // exactly 1; setting both counters to 1 stops it from appearing again. Example: play count
        // 2 on the first visit means this method never shows it.
        if (ratingTakenCountLocal == 0) {
            int hourlyQuizRatingTakenCount = TemporaryCache.getInstance().getZalvoNoRatingTakenCount();
            Logger.d(TAG, "hourlyQuizRatingTakenCount " + hourlyQuizRatingTakenCount);
            if (hourlyQuizRatingTakenCount == 0) {
                int hourlyQuizPlayCountLocal = TemporaryCache.getInstance().getHourlyQuizPlayCount();
                Logger.d(TAG, "hourlyQuizPlayCount " + hourlyQuizPlayCountLocal);
                if (hourlyQuizPlayCountLocal == 1) {
                    openRateUsPopUp();
                    TemporaryCache.getInstance().setZalvoNoRatingTakenCount(1);
                    TemporaryCache.getInstance().setRatingTakenCount(1);
                }
            }
        }
    }

    public void openRateUsPopUp() {
        Logger.d(TAG, "openRateUsPopUp");
        // A new RatingHelper is created on each call, replacing any previous one held in the
        // field.
        ratingHelper = new RatingHelper(this);
        ratingHelper.showLikePopUp();
    }

    /**
     * For each quiz, scans the count list linearly for the first entry whose cricket id equals the
     * quiz id and copies its joined count onto that quiz. The remove/add at the same index puts
     * back the same object, so order and membership are unchanged. Example: quiz ids [5, 7] with
     * counts [{7, 30}] gives quiz 7 a count of 30, and quiz 5 keeps its value.
     */
    private ArrayList<ZalvoNo> refreshUserCount(ArrayList<ZalvoNo> zalvoNoDetailDataArrayList) {
        try {
            if (zalvoNoUserCountsList != null && zalvoNoDetailDataArrayList != null) {
                if (zalvoNoDetailDataArrayList.size() > 0)
                    for (int i = 0; i < zalvoNoDetailDataArrayList.size(); i++) {
                        int j = 0;
                        while (j < zalvoNoUserCountsList.size()) {
                            if (zalvoNoDetailDataArrayList.get(i).getId() == zalvoNoUserCountsList.get(j).getCricketId()) {
                                ZalvoNo detailData = zalvoNoDetailDataArrayList.get(i);
                                // A null joined count throws while unboxing; the catch below logs
                                // it and the list is returned with the quizzes updated up to that
                                // point.
                                detailData.setUserCount(zalvoNoUserCountsList.get(j).getUserJoinedCount().intValue());
                                zalvoNoDetailDataArrayList.remove(i);
                                zalvoNoDetailDataArrayList.add(i, detailData);
                                break;
                            } else
                                j++;
                        }

                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, e.getMessage());
        }
        return zalvoNoDetailDataArrayList;
    }

    /**
     * Finishes after starting the info screen, so Back from there does not return to this result
     * screen.
     */
    private void openHourlyActivity(ZalvoNo zalvoNo) {
        Intent intent = new Intent(this, ZalvoNoInfoActivity.class);
        intent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA), zalvoNo);
        startActivity(intent);
        finish();
    }

    public void initViews() {
        // Every view must be bound here before onCreate calls setQuizDetails or onResume fills the
        // list.
        hourlyQuizIconImageView = findViewById(R.id.hourlyQuizIconImageView);
        hourlyQuizSdkIconImageView = findViewById(R.id.hourlyQuizSdkIconImageView);
        hourlyQuizNameTextView = findViewById(R.id.hourlyQuizNameTextView);
        hourlyQuizScoreTextView = findViewById(R.id.hourlyQuizScoreTextView);
        hourlyQuizBanner = findViewById(R.id.hourlyQuizBanner);
        hourlyQuizTitleTextView = findViewById(R.id.hourlyQuizTitleTextView);
        hourlyQuizViewYourPerformanceTextView = findViewById(R.id.hourlyQuizViewYourPerformanceTextView);
        hourlyQuizViewYourPerformanceTextView.setOnClickListener(this);
        hourlyQuizViewRankBreakUpTextView = findViewById(R.id.hourlyQuizViewRankBreakUpTextView);
        hourlyQuizViewRankBreakUpTextView.setOnClickListener(this);
        hourlyQuizCurrentRankTextView = findViewById(R.id.hourlyQuizCurrentRankTextView);
        hourlyQuizWinnerAnnouncementTextView = findViewById(R.id.hourlyQuizWinnerAnnouncementTextView);
        zalvoNoRecyclerView = findViewById(R.id.playMoreQuizRecyclerView);
        // The helper is built with this activity, which implements ZalvoNoResultListener, so its
        // score/rank results come back to the two callbacks below.
        zalvoNoHelper = new ZalvoNoHelper(this);
        userId = AndroidUtils.getUserId(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch also cancels the adapter's countdown timer; the adapter is null when the
        // banner was shown instead of the list.
        int id = view.getId();

        if (id == R.id.hourlyQuizViewYourPerformanceTextView) {
            showAd(id);
            if (zalvoNoAdapter != null)
                zalvoNoAdapter.cancelCountdownTimer();
        } else if (id == R.id.hourlyQuizViewRankBreakUpTextView) {
            // The dialog gets the current userRank, which is 0 if the rank has not loaded yet.
            new DialogZalvoNoRankBreakup(this, quizId, userRank).show();
            if (zalvoNoAdapter != null)
                zalvoNoAdapter.cancelCountdownTimer();
        } else if (id == R.id.iv_banner) {
            // Only banner images carry this view id, because createBanner registers this activity
            // as their click listener.
            new ShareMessageToSocialMedia(this).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
            if (zalvoNoAdapter != null)
                zalvoNoAdapter.cancelCountdownTimer();
        }
    }

    /**
     * Chooses one banner at random from the master data's prediction banners and shows it; any
     * exception here is printed and the screen stays without a banner.
     */
    private void setBanner() {
        try {
            List<Banner> bannerList = new ArrayList<>();
            MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(this);
            if (masterDataHolder != null && masterDataHolder.getPrediction().getBanners() != null && masterDataHolder.getPrediction().getBanners().size() > 0) {
                bannerList.addAll(masterDataHolder.getPrediction().getBanners());
            }
            if (bannerList.size() > 0) {
                // nextInt(size) gives an index from 0 to size - 1, so each banner is equally
                // likely.
                Banner homeTopBanner = bannerList.get(new Random().nextInt(bannerList.size()));
                bannerList.remove(homeTopBanner);
                createBanner(homeTopBanner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createBanner(Banner banner) {
        // Hides the list and, further down, the title, so the banner takes their place.
        zalvoNoRecyclerView.setVisibility(View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the layout parameters come from the container in addView.
        View view = inflater.inflate(R.layout.item_match_banner, null, false);
        hourlyQuizBanner.addView(view);
        ImageView imageView = view.findViewById(R.id.iv_banner);
        view.setTag(banner);
        imageView.setOnClickListener(this);
        GlideHelper.setImageWithURl(this, banner.getBannerUrl(), imageView);
        if (hourlyQuizTitleTextView != null)
            hourlyQuizTitleTextView.setVisibility(View.GONE);
    }

    @Override
    public void onUserScoreAndRankLoaded(List<ZalvoNoResult> zalvoNoResults) {
        Logger.d(TAG, "onUserScoreAndRankLoaded");
        // Only the first result is used; a null or empty list leaves the score and rank views
        // unchanged.
        if (zalvoNoResults != null && zalvoNoResults.size() > 0) {
            userRank = zalvoNoResults.get(0).getUserRank();
            // Appending "" turns the numbers into strings; passing a plain int to setText would be
            // read as a string resource id.
            hourlyQuizScoreTextView.setText(zalvoNoResults.get(0).getScore() + "");
            hourlyQuizCurrentRankTextView.setText(zalvoNoResults.get(0).getUserRank() + "");
        }
    }

    @Override
    public void onUserScoreAndRankFailedToLoad() {
        Logger.e(TAG, "onUserScoreAndRankFailedToLoad");
    }

    /**
     * Looks the quiz up in the temporary cache; if it is not found, the name, announcement and
     * icon keep their layout defaults.
     */
    public void setQuizDetails(long quizId) {
        ZalvoNo zalvoNo = zalvoNoHelper.getHourlyQuizFromTemporary(quizId);
        if (zalvoNo != null) {
            hourlyQuizNameTextView.setText(zalvoNo.getName() + "");
            hourlyQuizWinnerAnnouncementTextView.setText(getString(R.string.sdk_hourly_quiz_winner_announcement_without_braces, AndroidUtils.getBrainTimeStr(zalvoNo.getEndTime())));
            GlideHelper.setImageWithURlDrawable(this, zalvoNo.getImageUrl(), hourlyQuizIconImageView, R.drawable.hourly_default_icon);
        }
    }

    @Override
    public void onAdProgressStart(int id) {
        Logger.d(TAG, "onAdProgressStart");
        showProgressCancelable();
    }

    @Override
    public void onAdEndProgress(int id) {
        Logger.d(TAG, "onAdEndProgress");
        dismissProgressDialog();
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdEnd(AdMobController.ADScreen screen, boolean isAdEnabled) {
        Logger.d(TAG, "onAdEnd");
        dismissProgressDialog();
        // A null list and an empty list produce the same toast; only a non-empty list opens the
        // history screen with this quiz's id and start time.
        ArrayList<ZalvoNoQuestions> questionList = zalvoNoHelper.getAnsweredQuestionList(quizId);
        if (questionList == null) {
            Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        } else if (questionList != null && questionList.size() == 0) {
            Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, ZalvoNoHistoryActivity.class);
            intent.putExtra("zalvoNoStartTime_", startTime);
            intent.putExtra("zalvoNoId", quizId);
            startActivity(intent);
        }
    }

    /**
     * Reuses one dialog instance across calls and makes it non-cancelable; show is skipped if it
     * is already visible or the activity is finishing.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
        }
        progress.setCancelable(false);
        if (!progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    public void dismissProgressDialog() {
        // Skipped while finishing, so the dialog is never dismissed on a window that is being torn
        // down.
        if (progress != null && !isFinishing()) {
            progress.dismiss();
        }
    }

    public void showAd(int id) {
        // The picker is given this activity as its AdCallBackListener, so its results come back to
        // the ad callbacks above. The progress dialog shown right after is dismissed by
        // onAdEndProgress or onAdEnd.
        new AdInterstitialPicker(this, id, this, AdMobController.ADScreen.CRIC_QUIZ_VIEW_PERFORMANCE);
        onAdProgressStart(id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (zalvoNoAdapter != null)
            zalvoNoAdapter.cancelCountdownTimer();
    }

    @Override
    public void onStop() {
        // Leaving the screen stops the countdowns; coming back rebuilds the adapter only if the
        // shared flag was set again meanwhile.
        super.onStop();
        if (zalvoNoAdapter != null)
            zalvoNoAdapter.cancelCountdownTimer();
    }

    @Override
    public void onZalvoNoClicked(Object object) {
        // Checks run in this order: ended, then not started, then about to end, and only a started
        // quiz with more than two minutes left opens the info screen. Example: a started quiz
        // ending 90 000 ms from now gives isEndSoon true and the "about to end" toast, while one
        // ending 300 000 ms away opens.
        if (object instanceof ZalvoNo) {
            ZalvoNo zalvoNo = (ZalvoNo) object;

            ZalvoNoHelper helper = new ZalvoNoHelper();

            boolean isEnd = helper.isZalvoNoTimeEnd(zalvoNo);

            boolean isStarted = helper.isZalvoNoTimeStarted(zalvoNo);

            long quizEndTime = zalvoNo.getEndTime().getTime();
            // The quizEndTime > now test keeps an already-passed end time from counting as "ending
            // soon"; that case is handled by isEnd.
            long now = System.currentTimeMillis();
            // joining is refused in the last two minutes before the quiz ends
            boolean isEndSoon = (quizEndTime > now) && ((quizEndTime - now) < 120000L);

            if (!isEnd) {

                if (isStarted) {

                    if (!isEndSoon)
                        openHourlyActivity(zalvoNo);
                    else
                        Toast.makeText(this, "This quiz is about to end," + "You can't join it", Toast.LENGTH_LONG).show();

                } else
                    Toast.makeText(this, "This Quiz Will Start at " + AndroidUtils.getBrainTimeStr(zalvoNo.getStartTime()), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Quiz is Ended", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onZalvoNoJoined(Object object) {
        // Closes the result screen once the adapter reports the quiz as joined.
        finish();
    }
}
