/*
 * A plain holder of seventeen URL strings with one getter and one setter each. Nothing is
 * validated or defaulted, so a URL that is never set stays null and is copied as null into
 * Belmevik by initialize. Callers fill it through the setters before handing it to initialize.
 * After that the values live in Belmevik's public fields, so later setter calls on this object no
 * longer reach them.
 */
package com.belmevik.library.activity.alarm;

/**
 * Server URLs handed to Belmevik.initialize, which copies them into its public fields.
 */
public class AppUrls {
    /**
     * Becomes the base URL of the encrypted registration call made in Belmevik.startBelmevik.
     */
    private String REGISTRATION_URL;
    /**
     * Becomes the base URL of the join-quiz request sent from the dashboard.
     */
    private String BASE_URL;
    private String ENCRYPTION_URL;
    private String ENCRYPTION_VERSION_THIRD_URL;
    private String ENCRYPTION_VERSION_FOURTH_URL;
    private String HOURLY_QUIZ_BASE_URL;
    private String HOURLY_QUIZ_V2_URL;
    private String HOURLY_QUIZ_BASE_SCORE_URL_V2;
    private String BASE_URL_OLD;
    private String BASE_URL_V4;
    private String BASE_URL_V5;
    private String HOURLY_QUIZ_V3_URL;
    private String HOURLY_QUIZ_V4_URL;
    private String BATTEL_BASE_URL_V1;
    private String ENC_BATTEL_BASE_URL_V1;
    private String HOURLY_QUIZ_SCORE_BASE_URL_US_V3;
    /**
     * The last of the seventeen fields; each has a Belmevik field of the same name that initialize
     * fills by calling the matching getter once.
     */
    private String MATCH_URL;

    /**
     * Each accessor pair only reads or writes its own field, and the accessor names keep the
     * upper-case field names with their underscores.
     */
    public String getREGISTRATION_URL() {
        return REGISTRATION_URL;
    }

    public void setREGISTRATION_URL(String REGISTRATION_URL) {
        this.REGISTRATION_URL = REGISTRATION_URL;
    }

    public String getBASE_URL() {
        return BASE_URL;
    }

    public void setBASE_URL(String BASE_URL) {
        this.BASE_URL = BASE_URL;
    }

    public String getENCRYPTION_URL() {
        return ENCRYPTION_URL;
    }

    public void setENCRYPTION_URL(String ENCRYPTION_URL) {
        this.ENCRYPTION_URL = ENCRYPTION_URL;
    }

    public String getENCRYPTION_VERSION_THIRD_URL() {
        return ENCRYPTION_VERSION_THIRD_URL;
    }

    public void setENCRYPTION_VERSION_THIRD_URL(String ENCRYPTION_VERSION_THIRD_URL) {
        this.ENCRYPTION_VERSION_THIRD_URL = ENCRYPTION_VERSION_THIRD_URL;
    }

    public String getENCRYPTION_VERSION_FOURTH_URL() {
        return ENCRYPTION_VERSION_FOURTH_URL;
    }

    public void setENCRYPTION_VERSION_FOURTH_URL(String ENCRYPTION_VERSION_FOURTH_URL) {
        this.ENCRYPTION_VERSION_FOURTH_URL = ENCRYPTION_VERSION_FOURTH_URL;
    }

    public String getHOURLY_QUIZ_BASE_URL() {
        return HOURLY_QUIZ_BASE_URL;
    }

    public void setHOURLY_QUIZ_BASE_URL(String HOURLY_QUIZ_BASE_URL) {
        this.HOURLY_QUIZ_BASE_URL = HOURLY_QUIZ_BASE_URL;
    }

    public String getHOURLY_QUIZ_V2_URL() {
        return HOURLY_QUIZ_V2_URL;
    }

    public void setHOURLY_QUIZ_V2_URL(String HOURLY_QUIZ_V2_URL) {
        this.HOURLY_QUIZ_V2_URL = HOURLY_QUIZ_V2_URL;
    }

    public String getHOURLY_QUIZ_BASE_SCORE_URL_V2() {
        return HOURLY_QUIZ_BASE_SCORE_URL_V2;
    }

    public void setHOURLY_QUIZ_BASE_SCORE_URL_V2(String HOURLY_QUIZ_BASE_SCORE_URL_V2) {
        this.HOURLY_QUIZ_BASE_SCORE_URL_V2 = HOURLY_QUIZ_BASE_SCORE_URL_V2;
    }

    public String getBASE_URL_OLD() {
        return BASE_URL_OLD;
    }

    public void setBASE_URL_OLD(String BASE_URL_OLD) {
        this.BASE_URL_OLD = BASE_URL_OLD;
    }

    public String getBASE_URL_V4() {
        return BASE_URL_V4;
    }

    public void setBASE_URL_V4(String BASE_URL_V4) {
        this.BASE_URL_V4 = BASE_URL_V4;
    }

    public String getBASE_URL_V5() {
        return BASE_URL_V5;
    }

    public void setBASE_URL_V5(String BASE_URL_V5) {
        this.BASE_URL_V5 = BASE_URL_V5;
    }

    public String getHOURLY_QUIZ_V3_URL() {
        return HOURLY_QUIZ_V3_URL;
    }

    public void setHOURLY_QUIZ_V3_URL(String HOURLY_QUIZ_V3_URL) {
        this.HOURLY_QUIZ_V3_URL = HOURLY_QUIZ_V3_URL;
    }

    public String getHOURLY_QUIZ_V4_URL() {
        return HOURLY_QUIZ_V4_URL;
    }

    public void setHOURLY_QUIZ_V4_URL(String HOURLY_QUIZ_V4_URL) {
        this.HOURLY_QUIZ_V4_URL = HOURLY_QUIZ_V4_URL;
    }

    public String getBATTEL_BASE_URL_V1() {
        return BATTEL_BASE_URL_V1;
    }

    public void setBATTEL_BASE_URL_V1(String BATTEL_BASE_URL_V1) {
        this.BATTEL_BASE_URL_V1 = BATTEL_BASE_URL_V1;
    }

    public String getENC_BATTEL_BASE_URL_V1() {
        return ENC_BATTEL_BASE_URL_V1;
    }

    public void setENC_BATTEL_BASE_URL_V1(String ENC_BATTEL_BASE_URL_V1) {
        this.ENC_BATTEL_BASE_URL_V1 = ENC_BATTEL_BASE_URL_V1;
    }

    public String getHOURLY_QUIZ_SCORE_BASE_URL_US_V3() {
        return HOURLY_QUIZ_SCORE_BASE_URL_US_V3;
    }

    public void setHOURLY_QUIZ_SCORE_BASE_URL_US_V3(String HOURLY_QUIZ_SCORE_BASE_URL_US_V3) {
        this.HOURLY_QUIZ_SCORE_BASE_URL_US_V3 = HOURLY_QUIZ_SCORE_BASE_URL_US_V3;
    }

    public String getMATCH_URL() {
        return MATCH_URL;
    }

    /**
     * Setters return nothing, so each URL is set with a separate call before the object is passed
     * on.
     */
    public void setMATCH_URL(String MATCH_URL) {
        this.MATCH_URL = MATCH_URL;
    }
}
