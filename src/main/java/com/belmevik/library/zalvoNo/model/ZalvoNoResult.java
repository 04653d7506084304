package com.belmevik.library.zalvoNo.model;

/**
 * The user's score and rank in one cricket quiz, as computed by the server.
 */
public class ZalvoNoResult {
    private int userRank;
    private int score;

    public int getUserRank() {
        return userRank;
    }

    public int getScore() {
        return score;
    }
}
