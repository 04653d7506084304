/*
 * A mutable pair: a count and a launch time in milliseconds, with plain getters and setters.
 */
package com.belmevik.library.model;

/**
 * Launch-day counter for the Singular launch events.
 */
public class LaunchDayStatus {
    private int count;
    /**
     * Held as a long millisecond value; stays 0 until set.
     */
    private long launchDateMilli;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLaunchDateMilli() {
        return launchDateMilli;
    }

    public void setLaunchDateMilli(long launchDateMilli) {
        this.launchDateMilli = launchDateMilli;
    }
}
