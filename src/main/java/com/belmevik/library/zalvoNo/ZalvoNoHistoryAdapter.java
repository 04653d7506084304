/*
 * Shows a finished quiz's questions as RecyclerView rows, one per item in the list given to the
 * constructor. onBindViewHolder passes each position to the ViewHolder's setDataPosition. That
 * method writes the question number, text, three options and hattrick badge, then compares the
 * picked answer with the correct one to choose among three outcome labels. A correct pick fills
 * that option's bar with the correct drawable and "20 Points"; a wrong pick uses the wrong
 * drawable and "-10 Points". Every row reads the same list, context and quizId from the adapter.
 */
package com.belmevik.library.zalvoNo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.zalvoNo.helper.ZalvoNoHelper;
import com.belmevik.library.zalvoNo.model.ZalvoNoQuestions;

import java.util.ArrayList;

public class ZalvoNoHistoryAdapter extends RecyclerView.Adapter<ZalvoNoHistoryAdapter.ViewHolder> {

    /**
     * Kept as passed, not copied, so items the caller changes show up the next time a row is
     * bound.
     */
    ArrayList<ZalvoNoQuestions> hourlQuizList;
    private String TAG = "ZalvoNoHistoryAdapter";
    private Context context;
    /**
     * Handed to the helper on every bind.
     */
    long quizId;

    /**
     * A null list is allowed: getItemCount then reports zero rows and setDataPosition does
     * nothing.
     */
    public ZalvoNoHistoryAdapter(Context context, ArrayList<ZalvoNoQuestions> hourlQuizList, long quizId) {
        this.context = context;
        this.hourlQuizList = hourlQuizList;
        this.quizId = quizId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row root its layout params, and false leaves attaching the
        // view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sdk_item_hourly_quiz_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed. The row keeps whatever was set
        // before the failure, and the list does not crash.
        try {
            holder.setDataPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one rather than failing.
        return hourlQuizList != null ? hourlQuizList.size() : 0;
    }

    /**
     * Not static, so each holder reads the adapter's list, context and quizId when it binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvInCorrect, tvNotAttempted, tvEleminated, tvQuestion,tvQuestionDescription, tvOptionsA, tvOptionsB, tvOptionsC,tvQuestionNumber,tvCorrect,tvStatsA,tvStatsB,tvStatsC,tvhattrick;
        RelativeLayout relativeCoinUsed;
        ProgressBar pb_answerProgressOne, pb_answerProgressTwo, pb_answerProgressThree;

        /**
         * Views are looked up once per created row and reused on every later bind of that row.
         */
        ViewHolder(View view) {
            super(view);
            pb_answerProgressThree = view.findViewById(R.id.pb_answerProgressThree);
            pb_answerProgressTwo = view.findViewById(R.id.pb_answerProgressTwo);
            pb_answerProgressOne = view.findViewById(R.id.pb_answerProgressOne);
            relativeCoinUsed = view.findViewById(R.id.relativeCoinUsed);
            tvQuestionNumber = view.findViewById(R.id.tvQuestionNumber);
            tvCorrect = view.findViewById(R.id.tvCorrect);
            tvInCorrect = view.findViewById(R.id.tvInCorrect);
            tvNotAttempted = view.findViewById(R.id.tvNotAttempted);
            tvEleminated = view.findViewById(R.id.tvEleminated);
            tvQuestion = view.findViewById(R.id.tvQuestion);
            tvOptionsA = view.findViewById(R.id.tvOptionsA);
            tvOptionsB = view.findViewById(R.id.tvOptionsB);
            tvOptionsC = view.findViewById(R.id.tvOptionsC);
            tvStatsA = view.findViewById(R.id.tvOptionANumber);
            tvStatsB = view.findViewById(R.id.tvOptionBNumber);
            tvStatsC = view.findViewById(R.id.tvOptionCNumber);
            tvhattrick = view.findViewById(R.id.tvhattrick);
            tvQuestionDescription = view.findViewById(R.id.tvQuestionDescription);
        }

        /**
         * Fills one row from the question at this position. All three bars and points texts are
         * cleared first, as a recycled row still holds another question's, then the picked
         * option's bar and points text are set.
         */
        public void setDataPosition(int position) {
            // Only an empty list is guarded; a position past the end makes get throw, and
            // onBindViewHolder catches that.
            if (hourlQuizList != null && hourlQuizList.size() > 0) {
                ZalvoNoQuestions questions = hourlQuizList.get(position);
                String question = questions.getQuestion();
                String optionA = questions.getOptionA();
                String optionB = questions.getOptionB();
                String optionC = questions.getOptionC();
                // Positions start at zero, so the first row reads "Q1".
                tvQuestionNumber.setText("Q"+(position+1));
                tvQuestion.setText(question);
                tvOptionsA.setText(optionA);
                tvOptionsB.setText(optionB);
                tvOptionsC.setText(optionC);
                // Both branches set visibility, since a recycled row may still show the badge from
                // its last question.
                if(questions.getHattrick()) {
                    tvhattrick.setVisibility(View.VISIBLE);
                }else {
                    tvhattrick.setVisibility(View.GONE);
                }
                ZalvoNoHelper helper = new ZalvoNoHelper();
                helper.getHourlyQuizFromTemporary(quizId);

                pb_answerProgressOne.setProgress(0);
                pb_answerProgressTwo.setProgress(0);
                pb_answerProgressThree.setProgress(0);
                tvStatsA.setText("");
                tvStatsB.setText("");
                tvStatsC.setText("");

                // The comparison ignores case, so "a" and "A" count as the same option. A null
                // picked answer is a question the user did not answer.
                if (questions.getMyAnswer() == null) {
                    tvNotAttempted.setVisibility(View.VISIBLE);
                    tvCorrect.setVisibility(View.GONE);
                    tvInCorrect.setVisibility(View.GONE);
                } else if (questions.getMyAnswer().equalsIgnoreCase(questions.getAnswer())) {
                    tvNotAttempted.setVisibility(View.GONE);
                    tvCorrect.setVisibility(View.VISIBLE);
                    tvInCorrect.setVisibility(View.GONE);
                    setProgressGreen(questions.getMyAnswer(), 100);
                } else if (!questions.getMyAnswer().equalsIgnoreCase(questions.getAnswer())) {
                    tvNotAttempted.setVisibility(View.GONE);
                    tvCorrect.setVisibility(View.GONE);
                    tvInCorrect.setVisibility(View.VISIBLE);
                    setProgressPink(questions.getMyAnswer(), 100);
                }
            }
        }


        /**
         * Matches the option letter to one of three bars, ignoring case, and sets that bar's
         * drawable, value and points text. Any other string changes nothing, so the bars stay as
         * setDataPosition cleared them. With ProgressBar's default maximum of 100, a value of 100
         * fills the bar.
         */
        private void setProgressGreen(String option, int progressA) {
            Drawable drawable = null;
            // Context.getDrawable exists only from API 21, so older versions load the drawable
            // through ContextCompat.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(R.drawable.sdk_progressbar_quiz_correct);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.sdk_progressbar_quiz_correct);
            }
            if (option.equalsIgnoreCase("A")) {
                pb_answerProgressOne.setProgressDrawable(drawable);
                pb_answerProgressOne.setProgress(progressA);
                tvStatsA.setText("20 Points");
            } else if (option.equalsIgnoreCase("B")) {
                pb_answerProgressTwo.setProgressDrawable(drawable);
                pb_answerProgressTwo.setProgress(progressA);
                tvStatsB.setText("20 Points");
            } else if (option.equalsIgnoreCase("C")) {
                pb_answerProgressThree.setProgressDrawable(drawable);
                pb_answerProgressThree.setProgress(progressA);
                tvStatsC.setText("20 Points");
            }
        }

        /**
         * Same matching as setProgressGreen, but with the wrong-answer drawable and "-10 Points"
         * on the picked option's bar and text.
         */
        private void setProgressPink(String option, int progressA) {
            Drawable drawable = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(R.drawable.sdk_progressbar_quiz_wrong);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.sdk_progressbar_quiz_wrong);
            }
            if (option.equalsIgnoreCase("A")) {
                pb_answerProgressOne.setProgressDrawable(drawable);
                pb_answerProgressOne.setProgress(progressA);
                tvStatsA.setText("-10 Points");
            } else if (option.equalsIgnoreCase("B")) {
                pb_answerProgressTwo.setProgress(progressA);
                pb_answerProgressTwo.setProgressDrawable(drawable);
                tvStatsB.setText("-10 Points");
            } else if (option.equalsIgnoreCase("C")) {
                pb_answerProgressThree.setProgressDrawable(drawable);
                pb_answerProgressThree.setProgress(progressA);
                tvStatsC.setText("-10 Points");
            }
        }
    }
}
