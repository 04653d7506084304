package com.belmevik.library.zalvoNo.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One cricket quiz as served by the cricket list API. Serializable because it travels in Intents.
 */
public class ZalvoNo implements Serializable {
    private long id;
    private String name;
    private String imageUrl;
    private Date startTime;
    private Date endTime;
    private int userCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
