/*
 * Holds the string keys, parameter names and messages shared across the library. The top-level
 * fields name preference keys for reward, quiz, ad-watch and match state; NetworkConstant names
 * request fields; ADS names ad networks. Several fields are non-final statics, so any code can
 * reassign them at runtime. isSplash is a shared mutable flag rather than a key.
 */
package com.belmevik.library.utils;

public class Constants {

    /**
     * Preference keys for the Firebase Cloud Messaging token and whether it has been sent.
     */
    public static final String IS_FCM_UPDATED = "fcm_updated";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String CITY = "city";
    public static String matchesLive = "matchesLive";
    public static String DECREMENT_COIN = "decrement_coin";
    public static String DECREMENT_COIN_HOURLY = "decrement_coin_hourly";
    public static String Already_seen_ad = "Already_seen_ad";
    public static String Already_seen_ad_GameWallet = "Already_seen_ad_GameWallet";
    public static String Already_seen_ad_dialog_result = "Already_seen_ad_dialog_result";
    /**
     * Reward-completion keys for the hourly and cricket flows; each value is the key string
     * itself.
     */
    public static String Hourly_WATCH_REWARD_Video_DONE = "hourly_watch_reward_video_done" ;
    public static String Hourly_WATCH_REWARD_Interstitial_DONE = "hourly_watch_reward_video_done" ;
    public static String Cricket_WATCH_REWARD_Interstitial_DONE = "cricket_watch_reward_video_done" ;
    public static String Cricket_WATCH_REWARD_Video_DONE = "cricket_watch_reward_video_done" ;
    /**
     * Keys recording that an app-install task was finished in each flow.
     */
    public static String CONTEST_APPINSTALL_DONE = "contest_appinstall_done";
    public static String Hourly_APPINSTALL_DONE = "hourly_appinstall_done";
    public static String Cricket_APPINSTALL_DONE = "cricket_appinstall_done";
    public static String MATCH_APPINSTALL_DONE = "match_appinstall_done";
    public static final String EXAM_PREP_NEW_APPINSTALL_DONE = "EXAM_PREP_NEW_APPINSTALL_DONE";
    public static final String COMING_ACTIVITY = "coming_activity";
    public static String ISPREDICTION = "isprediction";
    public static String comingActivity = "comingActivity";
    public static String userProfile = "userProfile";
    /**
     * Process-wide flag that starts false and is changed by other code; it is not persisted.
     */
    public static Boolean isSplash=false;

    public static String QuePref = "Question";
    /**
     * Unlike the other keys, this value ends in an underscore.
     */
    public static final String WATCH_REWARDED_VIDEOS_ = "watch_rewarded_videos_";
    public static final String WATCH_REWARDED_VIDEOS_TIME = "watch_rewarded_videos_time";
    public static final String ALREADY_PLAYED_MATCHES = "already_played";
    public static final String INCOMPLETE_MATCHES = "not_yet_played";
    public static final String MATCH_PARCE = "match_parce";
    public static final String SHOW_INTERSTITIAL = "Interstitial";
    /**
     * Timestamp keys let each contest or quiz track when it was last played.
     */
    public static final String CRICKET_PREDICTION_TIMESTAMP = "cricket_prediction_timestamp";
    public static final String RULE_DONE = "Rule_DONE";
    public static String TODAY_WINNER_TIMESTAMP = "today_winner_timestamp";
    public static String BRAIN_GAME_CONTEST_TIMESTAMP = "brain_game_contest_timestamp";
    public static String HOURLY_QUIZ = "hourly_quiz";
    public static String VIDEO_QUIZ = "video_quiz";
    public static String CRICKET_QUIZ = "cricket_quiz";
    public static String HOURLY_QUIZ_TIMESTAMP = "hourly_quiz_timestamp";
    public static String VIDEO_QUIZ_TIMESTAMP = "video_quiz_timestamp";
    public static String CRICKET_QUIZ_TIMESTAMP = "cricket_quiz_timestamp";
    public static final String VIDEOCOINS = "VideoCoins";
    public static String REWARDED_VIDEO_WATCHED = "rewarded_video";
    public static String WINNERLIST = "winner_list";
    public static String Winner = "winner";
    public static final String PAN = "pan";
    public static final String NAME = "name";
    /**
     * User-facing text, shown for example by OpenWebApi as a Toast when there is no connection.
     */
    public static final String PLEASE_CHECK_INTERNET = "Please check your internet connection.";
    /**
     * Interface fields are implicitly public static final, so these ad network names cannot be
     * reassigned, unlike many outer fields.
     */
    public interface ADS {
        String ADMOB = "AdMob";
        String POKKT = "Pokkt";
        String MOBVISTA = "Mobvista";
        String FAN = "Fan";
        String IRONSOURCE = "IronSource";
        String INMOB = "InMobi";
    }

    /**
     * Field names used in server requests; PAN has the same value as the outer Constants.PAN.
     */
    public static class NetworkConstant {
        public static final String USER_ID = "userId";
        public static final String COIN = "coins";
        public static final String GAMETYPE = "gameType";
        public static final String MAPPED_BY = "mappedBy";
        public static final String CODEINVITE = "code";
        public static final String RECHARGE_AMOUNT = "amount";
        public static final String RECHARGE_MOBILE = "mobileno";
        public static final String APPNAME = "appName";
        public static final String REASON = "reason";
        public static final String QUIZ_ID = "quizId";
        public static final String CAMPAIGN_ID = "campaignId";
        public static final String GAID = "gaId";
        public static final String PAN = "pan";
        public static final String MOBILE = "mobile";
        public static final String FILE = "file";
    }
}
