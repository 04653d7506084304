/*
 * Room row for one quiz, keyed by the server's id. LocalCacheManager merges local flags into it on
 * insert and selects rows by startTime.
 */
package com.belmevik.library.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A live quiz as served by quiz/list and stored locally. alarm and userJoinedThisGame are local
 * state; the server does not send them.
 */
@Entity(tableName = "quiz")
public class Quiz {

    @PrimaryKey
    private long id;
    private String name;
    private String quizType;
    /**
     * Summed over the day's quizzes into a long in getQuizList.
     */
    private long prizeMoney;
    private long entryCoins;
    /**
     * Stored as epoch millis through DateConverter, which lets the DAO compare it with long times.
     */
    private Date startTime;
    /**
     * Written through QuizDao.setAlarm and carried over from the stored row on each re-insert.
     */
    private boolean alarm;
    private boolean forceAlarm;
    /**
     * Copied from the stored row on every server insert, so it survives list refreshes.
     */
    private boolean userJoinedThisGame;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public long getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(long prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public long getEntryCoins() {
        return entryCoins;
    }

    public void setEntryCoins(long entryCoins) {
        this.entryCoins = entryCoins;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isForceAlarm() {
        return forceAlarm;
    }

    public void setForceAlarm(boolean forceAlarm) {
        this.forceAlarm = forceAlarm;
    }

    public boolean isUserJoinedThisGame() {
        return userJoinedThisGame;
    }

    public void setUserJoinedThisGame(boolean userJoinedThisGame) {
        this.userJoinedThisGame = userJoinedThisGame;
    }
}
