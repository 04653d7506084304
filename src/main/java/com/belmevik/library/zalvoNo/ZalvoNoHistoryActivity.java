/*
 * Lists the stored answers of one quiz: it reads the quiz id from the zalvoNoId extra, asks
 * ZalvoNoHelper for that quiz's answered questions and shows them in a vertical RecyclerView
 * through ZalvoNoHistoryAdapter.
 */
package com.belmevik.library.zalvoNo;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.zalvoNo.helper.ZalvoNoHelper;

/**
 * The answered questions of one cricket quiz.
 */
public class ZalvoNoHistoryActivity extends BelmevikActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zalvo_no_history);
        // A missing extra gives id 0, which is still passed to the helper and the adapter.
        long quizId = getIntent().getLongExtra("zalvoNoId", 0);
        RecyclerView rvZalvoNoHistory = findViewById(R.id.rvZalvoNoHistory);
        rvZalvoNoHistory.setLayoutManager(new LinearLayoutManager(this));
        rvZalvoNoHistory.setAdapter(new ZalvoNoHistoryAdapter(this, new ZalvoNoHelper(this).getAnsweredQuestionList(quizId), quizId));
    }
}
