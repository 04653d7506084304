/*
 * Runs one cricket quiz from start to finish. onCreate reads the ZalvoNo from the intent, fills
 * the header and loads the questions from the hourly-quiz server; once they arrive, showQuestion
 * and onAnswer loop over them, each tap saving the answer through ZalvoNoHelper, adding 20 or -10
 * to score and moving on. After the last answer, onQuizCompleted stores the start time, bumps the
 * play counter in TemporaryCache and posts the score, and openZalvoNoOver then passes the id,
 * start time and quiz to ZalvoNoOverActivity and closes this screen. Both requests share one
 * CompositeDisposable that onDestroy clears.
 */
package com.belmevik.library.zalvoNo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.zalvoNo.helper.ZalvoNoHelper;
import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.belmevik.library.zalvoNo.model.ZalvoNoQuestions;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Cricket quiz screen: shows the quiz, plays its questions one by one, stores each answer,
 * submits the score and opens the result screen.
 */
public class ZalvoNoInfoActivity extends BelmevikActivity implements View.OnClickListener {
    // points per answer, the same values the history screen shows
    private static final int POINTS_RIGHT = 20;
    /**
     * For example, 5 questions with 3 right give 3 * 20 + 2 * (-10) = 40; all 5 wrong give -50, so
     * the score can be negative.
     */
    private static final int POINTS_WRONG = -10;
    private String TAG = "ZalvoNoInfoActivity";
    private ZalvoNo zalvoNo;
    private ZalvoNoHelper zalvoNoHelper;
    private List<ZalvoNoQuestions> questions;
    /**
     * Index of the question on screen; it only grows, by one per answer, and reaching
     * questions.size() ends the quiz.
     */
    private int questionIndex = 0;
    /**
     * Running total, sent to the server as a string by submitScore.
     */
    private int score = 0;
    /**
     * Set when the questions arrive, so the time counts from the first question and not from
     * opening the screen; it is saved by onQuizCompleted and passed on to the result screen.
     */
    private long startTime;
    private TextView tvZalvoNoQuestionNumber, tvZalvoNoQuestion;
    private Button btnZalvoNoOptionA, btnZalvoNoOptionB, btnZalvoNoOptionC;
    private DialogProgress progress;
    /**
     * Holds both request subscriptions so onDestroy can cancel any that are still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zalvo_no_info);
        // The extra key comes from a string resource, so the caller must use that same resource as
        // the key.
        zalvoNo = (ZalvoNo) getIntent().getSerializableExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA));
        // Without a quiz nothing on this screen can run, so it closes before any view is touched.
        if (zalvoNo == null) {
            finish();
            return;
        }
        zalvoNoHelper = new ZalvoNoHelper(this);
        initViews();
        loadQuestions();
    }

    private void initViews() {
        TextView tvZalvoNoName = findViewById(R.id.tvZalvoNoName);
        TextView tvZalvoNoTime = findViewById(R.id.tvZalvoNoTime);
        ImageView ivZalvoNoIcon = findViewById(R.id.ivZalvoNoIcon);
        tvZalvoNoQuestionNumber = findViewById(R.id.tvZalvoNoQuestionNumber);
        tvZalvoNoQuestion = findViewById(R.id.tvZalvoNoQuestion);
        btnZalvoNoOptionA = findViewById(R.id.btnZalvoNoOptionA);
        btnZalvoNoOptionB = findViewById(R.id.btnZalvoNoOptionB);
        btnZalvoNoOptionC = findViewById(R.id.btnZalvoNoOptionC);
        btnZalvoNoOptionA.setOnClickListener(this);
        btnZalvoNoOptionB.setOnClickListener(this);
        btnZalvoNoOptionC.setOnClickListener(this);
        // The options stay off until the questions arrive, so a tap cannot reach onAnswer while
        // questions is still null.
        setOptionsEnabled(false);

        // Appending "" turns the value into a String; a null name shows as the text null.
        tvZalvoNoName.setText(zalvoNo.getName() + "");
        tvZalvoNoTime.setText(AndroidUtils.getBrainTimeStr(zalvoNo.getStartTime()) + " - " + AndroidUtils.getBrainTimeStr(zalvoNo.getEndTime()));
        GlideHelper.setImageWithURlDrawable(this, zalvoNo.getImageUrl(), ivZalvoNoIcon, R.drawable.hourly_default_icon);
    }

    private void loadQuestions() {
        // Without a connection the questions cannot load, so the screen closes at once with a
        // toast.
        if (!AndroidUtils.isInternetOn(this)) {
            Toast.makeText(this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showProgress();
        // Questions come from the hourly-quiz base URL, while submitScore posts to a separate
        // score URL.
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        apiInterface.getZalvoNoQuestions(String.valueOf(zalvoNo.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<ZalvoNoQuestions>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<List<ZalvoNoQuestions>> response) {
                        dismissProgress();
                        // Only a 200 with at least one question starts the quiz, because
                        // showQuestion reads index 0; a null body, an empty list or any other code
                        // closes the screen.
                        if (response.code() == 200 && response.body() != null && response.body().size() > 0) {
                            questions = response.body();
                            startTime = System.currentTimeMillis();
                            showQuestion();
                        } else {
                            Toast.makeText(ZalvoNoInfoActivity.this, "No questions found for this quiz", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "questions " + e.getMessage());
                        dismissProgress();
                        Toast.makeText(ZalvoNoInfoActivity.this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showQuestion() {
        // Callers keep questionIndex below questions.size(); onAnswer checks this before calling
        // again.
        ZalvoNoQuestions question = questions.get(questionIndex);
        // Counts from 1, e.g. index 2 of 5 questions shows Q3/5.
        tvZalvoNoQuestionNumber.setText("Q" + (questionIndex + 1) + "/" + questions.size());
        tvZalvoNoQuestion.setText(question.getQuestion());
        btnZalvoNoOptionA.setText(question.getOptionA());
        btnZalvoNoOptionB.setText(question.getOptionB());
        btnZalvoNoOptionC.setText(question.getOptionC());
        setOptionsEnabled(true);
    }

    private void setOptionsEnabled(boolean enabled) {
        btnZalvoNoOptionA.setEnabled(enabled);
        btnZalvoNoOptionB.setEnabled(enabled);
        btnZalvoNoOptionC.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnZalvoNoOptionA) {
            onAnswer("A");
        } else if (id == R.id.btnZalvoNoOptionB) {
            onAnswer("B");
        } else if (id == R.id.btnZalvoNoOptionC) {
            onAnswer("C");
        }
    }

    private void onAnswer(String option) {
        // After the last answer the options stay disabled while the score is sent, so no further
        // tap can reach an index past the end of the list.
        setOptionsEnabled(false);
        ZalvoNoQuestions question = questions.get(questionIndex);
        question.setMyAnswer(option);
        // stored at once, so the history has the answers even if the quiz is left half way
        zalvoNoHelper.saveAnsweredQuestion(zalvoNo.getId(), question);
        // Compared ignoring case, so an answer key of a or A both match option A; e.g. a wrong
        // answer takes score from 40 to 30.
        score += option.equalsIgnoreCase(question.getAnswer()) ? POINTS_RIGHT : POINTS_WRONG;
        questionIndex++;
        // More questions left shows the next one; after the last one the quiz is completed.
        if (questionIndex < questions.size()) {
            showQuestion();
        } else {
            onQuizCompleted();
        }
    }

    private void onQuizCompleted() {
        // The start time is stored for this quiz id before the submit, so it is kept even when the
        // submit fails.
        zalvoNoHelper.setZalvoNoTime(zalvoNo.getId(), startTime);
        // Read, add one and write back; the counter lives only in memory and is lost with the
        // process.
        TemporaryCache.getInstance().setHourlyQuizPlayCount(TemporaryCache.getInstance().getHourlyQuizPlayCount() + 1);
        submitScore();
    }

    /**
     * The result screen opens only after the submit has answered, so the rank it asks for
     * includes this play. A failed submit still opens it.
     */
    private void submitScore() {
        showProgress();
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_SCORE_URL_V2).create(ApiClient.ApiInterface.class);
        // The user id, quiz id and score are all sent as strings.
        apiInterface.submitZalvoNoScore(AndroidUtils.getUserId(this), String.valueOf(zalvoNo.getId()), String.valueOf(score))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Any HTTP status counts as done: the code is only logged and the result
                        // screen opens either way.
                        Logger.d(TAG, "submit score " + response.code());
                        dismissProgress();
                        openZalvoNoOver();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "submit score " + e.getMessage());
                        dismissProgress();
                        openZalvoNoOver();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void openZalvoNoOver() {
        Intent intent = new Intent(this, ZalvoNoOverActivity.class);
        // zalvoNoId is the same key ZalvoNoHistoryActivity reads; the ZalvoNo goes on as the
        // Serializable it arrived as.
        intent.putExtra("zalvoNoId", zalvoNo.getId());
        intent.putExtra("zalvoNoStartTime_", startTime);
        intent.putExtra("ZalvoNo", zalvoNo);
        startActivity(intent);
        // Finishing takes this quiz screen off the back stack, so Back from the result screen does
        // not return to it.
        finish();
    }

    private void showProgress() {
        // One dialog is built on first use and reused for both requests; it cannot be cancelled by
        // the user.
        if (progress == null) {
            progress = new DialogProgress(this, false);
            progress.setCancelable(false);
        }
        // Not shown twice, and not shown while the activity is finishing, since its window is
        // going away.
        if (!progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    private void dismissProgress() {
        // Not dismissed here while finishing; onDestroy dismisses it instead.
        if (progress != null && !isFinishing()) {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes any request still in flight, so its callbacks no longer run against
        // this finished screen.
        compositeDisposable.clear();
        if (progress != null) {
            progress.dismiss();
        }
    }
}
