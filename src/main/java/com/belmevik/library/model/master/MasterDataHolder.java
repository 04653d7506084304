/*
 * Server configuration read with Gson: a nested quiz section, a prediction section and a set of
 * feature flags, all exposed through getters only. Missing booleans read false, and missing
 * strings, lists and sections read null, so callers must null-check getQuiz, getPrediction and
 * their lists. The class has an implicit no-argument constructor, so Gson runs the field
 * initializers and videoTime stays 30 when the JSON lacks it.
 */
package com.belmevik.library.model.master;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * App configuration from the server, stored by MasterDataService under "masterData".
 */
public class MasterDataHolder {
    private QuizData quiz;
    private PredictionData prediction;
    // minutes between two rewarded videos
    private long videoTime = 30;
    // app settings, stored by MasterDataService under these names
    private boolean appopenads;
    /**
     * The JSON key is "Interstitial" with a capital I; without this annotation the lower-case
     * field name would not match it and the flag would stay false.
     */
    @SerializedName("Interstitial")
    private boolean interstitial;
    private boolean allGameOn;
    private boolean deleteQuiz;
    private String splashChangeableText;

    public QuizData getQuiz() {
        return quiz;
    }

    public PredictionData getPrediction() {
        return prediction;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public boolean isAppopenads() {
        return appopenads;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public boolean isAllGameOn() {
        return allGameOn;
    }

    public boolean isDeleteQuiz() {
        return deleteQuiz;
    }

    public String getSplashChangeableText() {
        return splashChangeableText;
    }

    /**
     * The next mega quiz.
     */
    public static class QuizData {
        private List<String> megaQuizArray;
        private String megaQuizAmount;
        /**
         * Parsed by Gson's date handling; null when the key is missing.
         */
        private Date megaQuizDate;

        public List<String> getMegaQuizArray() {
            return megaQuizArray;
        }

        public String getMegaQuizAmount() {
            return megaQuizAmount;
        }

        public Date getMegaQuizDate() {
            return megaQuizDate;
        }
    }

    public static class PredictionData {
        private List<Banner> banners;

        public List<Banner> getBanners() {
            return banners;
        }
    }
}
