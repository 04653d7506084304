/*
 * A plain holder for one favourite topic built with all its values at once; only the topic name
 * and its priority can be read back, and nothing can be changed after construction.
 */
package com.belmevik.library.adapter;

/**
 * One favourite topic offered on the US first-run screen.
 */
public class FavouriteTopicModel {
    private int id;
    private String topicName;
    private int priority;
    private boolean active;
    private String appName;

    public FavouriteTopicModel(int id, String topicName, int priority, boolean active, String appName) {
        this.id = id;
        this.topicName = topicName;
        this.priority = priority;
        this.active = active;
        this.appName = appName;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getPriority() {
        return priority;
    }
}
