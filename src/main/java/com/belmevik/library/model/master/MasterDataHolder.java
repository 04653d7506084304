package com.belmevik.library.model.master;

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

    public QuizData getQuiz() {
        return quiz;
    }

    public PredictionData getPrediction() {
        return prediction;
    }

    public long getVideoTime() {
        return videoTime;
    }

    /**
     * The next mega quiz.
     */
    public static class QuizData {
        private List<String> megaQuizArray;
        private String megaQuizAmount;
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
