package com.belmevik.library.zalvoNo.model;

/**
 * Number of users who joined the cricket quiz with id cricketId.
 */
public class ZalvoNoUserCount {
    private long cricketId;
    private Integer userJoinedCount;

    public long getCricketId() {
        return cricketId;
    }

    public Integer getUserJoinedCount() {
        return userJoinedCount;
    }
}
