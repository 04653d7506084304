package com.belmevik.library.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belmevik.library.database.entity.Quiz;

import java.util.List;

@Dao
public interface QuizDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuizList(List<Quiz> quizList);

    @Update
    void updateQuiz(Quiz quiz);

    // Only the alarm column, so a joined flag saved meanwhile is not overwritten.
    @Query("UPDATE quiz SET alarm = :alarm WHERE id = :quizId")
    void setAlarm(long quizId, boolean alarm);

    @Query("SELECT * FROM quiz WHERE id = :quizId")
    Quiz getQuizById(long quizId);

    /**
     * The first quiz starting at or after the given time (millis).
     */
    @Query("SELECT * FROM quiz WHERE startTime >= :fromTime ORDER BY startTime ASC LIMIT 1")
    Quiz getLiveQuiz(long fromTime);

    @Query("SELECT * FROM quiz WHERE startTime >= :fromTime AND startTime < :toTime ORDER BY startTime ASC")
    List<Quiz> getQuizList(long fromTime, long toTime);

    @Query("DELETE FROM quiz")
    void deleteQuiz();
}
