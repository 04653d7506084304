/*
 * Main-thread results of LocalCacheManager's quiz methods; each method calls only the subset that
 * applies to it, so implementers may leave the rest empty.
 */
package com.belmevik.library.database.callback;

import com.belmevik.library.database.entity.Quiz;

import java.util.List;

public interface QuizCallback {

    void noQuiz();

    void onQuiz(Quiz quiz);

    void onQuizInsertOrUpdate();

    void onQuizList(List<Quiz> quizList);

    void onTotalPrizeMoney(Long totalPrizeMoney);
}
