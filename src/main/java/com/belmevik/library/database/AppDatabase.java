/*
 * Room database holding the quiz and user_progress tables, opened by LocalCacheManager, which
 * reaches each table through its DAO getter.
 */
package com.belmevik.library.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.dao.UserProgressDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;

/**
 * Version 1 with no exported schema; DateConverter lets the Date fields be stored as numbers.
 */
@Database(entities = {Quiz.class, UserProgress.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    public abstract QuizDao getQuizDao();

    public abstract UserProgressDao getUserProgressDao();
}
