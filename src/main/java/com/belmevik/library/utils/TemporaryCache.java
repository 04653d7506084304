/*
 * Holds quiz lists and counters in one lazily created instance that lives only as long as the
 * process. Nothing is persisted, so every value is back to null, 0 or false after a restart. Only
 * the creation of the instance is synchronized; the fields themselves are plain and read and
 * written without locking.
 */
package com.belmevik.library.utils;

import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.belmevik.library.zalvoNo.model.ZalvoNoUserCount;

import java.util.List;

/**
 * In-memory data kept for the life of the process.
 */
public class TemporaryCache {
    private static TemporaryCache temporaryCache;

    // device clock differs from the server by more than two minutes
    public boolean isIncorrectTime;

    /**
     * Null until something sets it; the getter hands back the same list reference that was stored.
     */
    private List<ZalvoNo> zalvoNoData;
    private List<ZalvoNoUserCount> zalvoNoUserCount;
    private int ratingTakenCount;
    private int zalvoNoRatingTakenCount;
    /**
     * ZalvoNoInfoActivity reads this, adds one and writes it back each time a quiz is finished.
     */
    private int hourlyQuizPlayCount;

    public static synchronized TemporaryCache getInstance() {
        if (temporaryCache == null) {
            temporaryCache = new TemporaryCache();
        }
        return temporaryCache;
    }

    public List<ZalvoNo> getZalvoNoData() {
        return zalvoNoData;
    }

    public void setZalvoNoData(List<ZalvoNo> zalvoNoData) {
        this.zalvoNoData = zalvoNoData;
    }

    public List<ZalvoNoUserCount> getZalvoNoUserCount() {
        return zalvoNoUserCount;
    }

    public void setZalvoNoUserCount(List<ZalvoNoUserCount> zalvoNoUserCount) {
        this.zalvoNoUserCount = zalvoNoUserCount;
    }

    public int getRatingTakenCount() {
        return ratingTakenCount;
    }

    public void setRatingTakenCount(int ratingTakenCount) {
        this.ratingTakenCount = ratingTakenCount;
    }

    public int getZalvoNoRatingTakenCount() {
        return zalvoNoRatingTakenCount;
    }

    public void setZalvoNoRatingTakenCount(int zalvoNoRatingTakenCount) {
        this.zalvoNoRatingTakenCount = zalvoNoRatingTakenCount;
    }

    public int getHourlyQuizPlayCount() {
        return hourlyQuizPlayCount;
    }

    public void setHourlyQuizPlayCount(int hourlyQuizPlayCount) {
        this.hourlyQuizPlayCount = hourlyQuizPlayCount;
    }
}
