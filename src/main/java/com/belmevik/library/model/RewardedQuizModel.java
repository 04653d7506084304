package com.belmevik.library.model;

/**
 * Status of a rewarded web quiz (statusCode 200 when it was played).
 */
public class RewardedQuizModel {
    private int statusCode;
    private String status;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }
}
