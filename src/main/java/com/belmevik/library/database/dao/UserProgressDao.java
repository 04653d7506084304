/*
 * Room access to user_progress, used by LocalCacheManager to save one answer and to read back a
 * quiz's answers.
 */
package com.belmevik.library.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belmevik.library.database.entity.UserProgress;

import java.util.List;

@Dao
public interface UserProgressDao {

    /**
     * REPLACE makes a repeated answer overwrite the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserProgress(UserProgress userProgress);

    @Query("SELECT * FROM user_progress WHERE quizId = :quizId")
    List<UserProgress> getUserProgressListByQuizId(long quizId);
}
