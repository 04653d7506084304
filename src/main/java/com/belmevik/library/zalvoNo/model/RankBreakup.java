package com.belmevik.library.zalvoNo.model;

/**
 * One line of a cricket quiz's prize table: a rank ("1") or rank range ("2-5") and its prize.
 */
public class RankBreakup {
    private String rank;
    private long prize;

    public String getRank() {
        return rank;
    }

    public long getPrize() {
        return prize;
    }
}
