/*
 * Room row recording a user's answer to one question of one quiz and whether it was correct, read
 * back per quiz by LocalCacheManager.
 */
package com.belmevik.library.database.entity;

import androidx.room.Entity;

/**
 * One answered question of a quiz; a second answer to the same question replaces the first.
 */
@Entity(tableName = "user_progress", primaryKeys = {"quizId", "questionId"})
public class UserProgress {

    // Together with questionId forms the composite key; it is also the column
    // getUserProgressListByQuizId filters on.
    private long quizId;
    private long questionId;
    private String userAnswer;
    private boolean userAnswerCorrect;

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isUserAnswerCorrect() {
        return userAnswerCorrect;
    }

    public void setUserAnswerCorrect(boolean userAnswerCorrect) {
        this.userAnswerCorrect = userAnswerCorrect;
    }
}
