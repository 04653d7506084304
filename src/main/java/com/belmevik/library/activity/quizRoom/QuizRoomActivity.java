/*
 * onCreate shows the screen with the answer buttons disabled and reads the live quiz from
 * LocalCacheManager. waitForStart counts down to the quiz's start time. loadQuestions then marks
 * the game as started, broadcasts ACTION_GAME_START within this package so that screens registered
 * through LifeCycleHelper close, and fetches the questions. Each answer tap goes through onClick,
 * which stores a UserProgress row and, once storage reports back, moves on through nextQuestion
 * until onQuizOver runs. The index and correctAnswers fields carry the play state between these
 * steps, and Belmevik.isGameStart is cleared when the quiz ends and on destroy.
 */
package com.belmevik.library.activity.quizRoom;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.MiniQuizRewardedVideoActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Plays the joined live quiz: waits for its start, then asks its questions one by one and stores
 * each answer as UserProgress. A MINI quiz credits its coins and ends on the rewarded-video screen.
 */
public class QuizRoomActivity extends BelmevikActivity implements View.OnClickListener {

    private static final String TAG = "QuizRoomActivity";

    private TextView tvTitle, tvProgress, tvQuestion;
    private Button btnOptionA, btnOptionB, btnOptionC;
    private Quiz quiz;
    /**
     * Filled once from the server. index points into this list and only nextQuestion advances it.
     */
    private final List<QuizQuestion> questions = new ArrayList<>();
    private int index = 0;
    /**
     * Count of matched answers so far; both the MINI quiz coin credit and the final toast are
     * computed from it.
     */
    private int correctAnswers = 0;
    private CountDownTimer startTimer;
    /**
     * Holds the request and storage subscriptions so onDestroy can dispose of them, which stops
     * their callbacks from reaching a destroyed screen.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_room);
        tvTitle = findViewById(R.id.quizRoomTitle);
        tvProgress = findViewById(R.id.quizRoomProgress);
        tvQuestion = findViewById(R.id.quizRoomQuestion);
        btnOptionA = findViewById(R.id.quizRoomOptionA);
        btnOptionB = findViewById(R.id.quizRoomOptionB);
        btnOptionC = findViewById(R.id.quizRoomOptionC);
        btnOptionA.setOnClickListener(this);
        btnOptionB.setOnClickListener(this);
        btnOptionC.setOnClickListener(this);
        // The answer buttons stay disabled until a question is on screen, so no tap can index the
        // empty question list.
        setOptionsEnabled(false);
        tvQuestion.setText("Loading...");

        // The room is opened without extras for the quiz the dashboard showed and the user joined.
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void noQuiz() {
                Toast.makeText(QuizRoomActivity.this, "No live quiz found", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onQuiz(Quiz liveQuiz) {
                quiz = liveQuiz;
                tvTitle.setText(quiz.getName());
                waitForStart();
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {

            }
        });
    }

    private void waitForStart() {
        long wait = quiz.getStartTime().getTime() - System.currentTimeMillis();
        // A quiz whose start time has already passed goes straight to the questions.
        if (wait <= 0) {
            loadQuestions();
            return;
        }
        startTimer = new CountDownTimer(wait, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count rounds up so the label never shows 0: with 4300 ms left it reads 4 + 1
                // = 5 s.
                tvQuestion.setText("Quiz starts in " + (millisUntilFinished / 1000L + 1) + " s");
            }

            @Override
            public void onFinish() {
                loadQuestions();
            }
        };
        startTimer.start();
    }

    private void loadQuestions() {
        Belmevik.isGameStart = true;
        // setPackage limits delivery to this app's own receivers, such as those registered by
        // LifeCycleHelper.
        sendBroadcast(new Intent(LifeCycleHelper.ACTION_GAME_START).setPackage(getPackageName()));
        ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getQuizQuestions(String.valueOf(quiz.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<QuizQuestion>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<List<QuizQuestion>> result) {
                        // An empty question list is treated like a failed load, because
                        // showQuestion needs at least one entry.
                        if (result.code() == 200 && result.body() != null && result.body().size() > 0) {
                            questions.addAll(result.body());
                            showQuestion();
                        } else {
                            Toast.makeText(QuizRoomActivity.this, "No questions found for this quiz", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "getQuizQuestions " + e.getMessage());
                        Toast.makeText(QuizRoomActivity.this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showQuestion() {
        QuizQuestion question = questions.get(index);
        tvProgress.setText("Question " + (index + 1) + "/" + questions.size());
        tvQuestion.setText(question.getQuestion());
        btnOptionA.setText(question.getOptionA());
        btnOptionB.setText(question.getOptionB());
        btnOptionC.setText(question.getOptionC());
        setOptionsEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Disabling the buttons first means a second tap cannot record another answer for the same
        // question while storage runs.
        setOptionsEnabled(false);
        QuizQuestion question = questions.get(index);
        // Any view other than options A and B counts as C; only the three option buttons have this
        // listener.
        String letter = v.getId() == R.id.quizRoomOptionA ? "A" : v.getId() == R.id.quizRoomOptionB ? "B" : "C";
        // The answer names the right option's letter.
        boolean correct = letter.equalsIgnoreCase(question.getAnswer());
        // Because equalsIgnoreCase is used, an answer of "b" matches a tap on B, and a null answer
        // never matches.
        if (correct)
            correctAnswers++;

        UserProgress progress = new UserProgress();
        progress.setQuizId(quiz.getId());
        progress.setQuestionId(question.getId());
        progress.setUserAnswer(letter);
        progress.setUserAnswerCorrect(correct);
        // The quiz moves on after a successful insert and after a failed one alike, so a storage
        // error loses that progress row but does not stall the quiz.
        LocalCacheManager.getInstance().insertUserProgress(progress, new UserProgressCallback() {
            @Override
            public void onDisposable(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

            }

            @Override
            public void onUserProgressInserted() {
                nextQuestion();
            }

            @Override
            public void onError() {
                nextQuestion();
            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgressList) {

            }
        });
    }

    /**
     * Called only after an answer has been stored or has failed to store; moving past the last
     * index leads to onQuizOver.
     */
    private void nextQuestion() {
        index++;
        if (index < questions.size()) {
            showQuestion();
        } else {
            onQuizOver();
        }
    }

    private void onQuizOver() {
        Belmevik.isGameStart = false;
        // The quiz type is compared by name without regard to case, so "mini" takes this path too.
        // Example: 3 correct answers credit 3 × COIN_MULTIPLE coins.
        if (QuizType.MINI.toString().equalsIgnoreCase(quiz.getQuizType())) {
            // the coins that the result screen names are credited before it opens
            AndroidUtils.creditCoins(this, correctAnswers * AppConstant.COIN_MULTIPLE, "Mini Quiz", new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(QuizRoomActivity.this, MiniQuizRewardedVideoActivity.class);
                    // The QuizID extra tells the rewarded-video screen which quiz has just ended.
                    intent.putExtra("QuizID", quiz.getId());
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // A quiz that is not MINI credits nothing here. For example, 4 correct answers out of
            // 5 shows "You answered 4 of 5 questions correctly".
            Toast.makeText(this, "You answered " + correctAnswers + " of " + questions.size() + " questions correctly", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void setOptionsEnabled(boolean enabled) {
        btnOptionA.setEnabled(enabled);
        btnOptionB.setEnabled(enabled);
        btnOptionC.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here as well, because leaving in the middle of a quiz never reaches onQuizOver.
        Belmevik.isGameStart = false;
        if (startTimer != null)
            startTimer.cancel();
        disposable.clear();
    }
}
