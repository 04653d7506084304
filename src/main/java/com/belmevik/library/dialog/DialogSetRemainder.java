/*
 * Dialog that looks up the live or next quiz through LocalCacheManager, shows its name and start
 * time, and on confirmation sets that quiz's alarm column in the database. The lookup is
 * asynchronous, so the dialog opens with the confirm button disabled and enables it only once a
 * quiz has arrived.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevik.library.R;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Sets a reminder for the live quiz: its alarm flag, which the app checks when it comes back to
 * the foreground.
 */
public class DialogSetRemainder extends Dialog {

    /**
     * Null until onQuiz runs. The confirm button stays disabled before that, which keeps the click
     * handler from reading a null quiz.
     */
    private Quiz quiz;

    public DialogSetRemainder(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_remainder);
        final TextView tvMessage = findViewById(R.id.setRemainderMessage);
        final View btnSet = findViewById(R.id.setRemainderYes);
        // If noQuiz fires the button stays disabled, and the only way forward is closing the
        // dialog.
        btnSet.setEnabled(false);
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void noQuiz() {
                tvMessage.setText("No quiz found");
            }

            @Override
            public void onQuiz(Quiz liveQuiz) {
                quiz = liveQuiz;
                // Time is shown on a 12-hour clock with an AM/PM marker in the device locale.
                tvMessage.setText("Remind me of " + quiz.getName() + " at "
                        + new SimpleDateFormat("dd/MM hh:mm a", Locale.getDefault()).format(quiz.getStartTime()));
                btnSet.setEnabled(true);
            }

            // getLiveQuiz calls only noQuiz and onQuiz, so the remaining callbacks are left empty.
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
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is copied out so the io thread does not read the field. Only the alarm
                // column is updated, leaving a joined flag intact.
                final long quizId = quiz.getId();
                Completable.fromAction(new Action() {
                    @Override
                    public void run() {
                        LocalCacheManager.getInstance().getAppDatabase().getQuizDao().setAlarm(quizId, true);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                // The toast and dismiss do not wait for the write, which finishes in the
                // background with no result handling.
                Toast.makeText(getContext(), "Reminder set", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        findViewById(R.id.setRemainderNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
