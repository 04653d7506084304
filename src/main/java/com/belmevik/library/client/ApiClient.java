/*
 * Caches one Retrofit per base URL in a static map; all of them share one lazily built OkHttp
 * client with 30 second timeouts and one Gson that reads and writes Date as UTC text. Callers get
 * a Retrofit through get(baseUrl) and create ApiInterface from it. Endpoints return a Call, an
 * Observable of Response, or a Single, depending on how the caller consumes them.
 */
package com.belmevik.library.client;

import android.os.Handler;
import android.os.Looper;

import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.model.RewardedQuizModel;
import com.belmevik.library.model.TimeData;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.zalvoNo.model.RankBreakup;
import com.belmevik.library.zalvoNo.model.ZalvoNo;
import com.belmevik.library.zalvoNo.model.ZalvoNoQuestions;
import com.belmevik.library.zalvoNo.model.ZalvoNoResult;
import com.belmevik.library.zalvoNo.model.ZalvoNoUserCount;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * One Retrofit per base URL, sharing one OkHttp client.
 */
public class ApiClient {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Keyed by the exact baseUrl string; Retrofit needs a base URL whose path ends in "/", and
     * builder rejects one that does not.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();
    private static OkHttpClient okHttpClient;

    // Dates travel as "yyyy-MM-dd HH:mm:ss" in UTC.
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        // Writes through the same pattern and UTC zone that read uses, so a value
                        // read and written back keeps the same text.
                        out.value(dateFormat().format(value));
                    }
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    String value = in.nextString();
                    try {
                        return dateFormat().parse(value);
                    } catch (ParseException e) {
                        // A value that does not match the pattern fails the whole response's
                        // parse, not just this field.
                        throw new JsonParseException("Bad date " + value, e);
                    }
                }
            })
            .create();

    /**
     * A new instance per call because SimpleDateFormat is not thread-safe, while the shared Gson
     * may run on several threads.
     */
    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * synchronized guards both the map and the lazy client creation.
     */
    public static synchronized Retrofit get(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            // Scalars first, so String/number bodies are not parsed as JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    // Call callbacks on the main thread, as Retrofit does on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Retrofit builds the implementation from these annotations; Observable methods of Response
     * emit non-2xx replies as values rather than errors, and without a scheduler the request runs
     * on the subscribing thread.
     */
    public interface ApiInterface {
        @GET("rewarded_quiz/status")
        Call<RewardedQuizModel> getRewardQuiz(@Query("handshakeKey") String handshakeKey);

        // body = the new coin balance as text
        @FormUrlEncoded
        @POST("user/update_coin")
        Observable<Response<ResponseBody>> UpdateCoinOnServer(@Field("userId") String userId, @Field("coins") String coins, @Field("reason") String reason, @Field("appName") String appName);

        /**
         * The scalars converter reads this plain numeric body; a non-2xx reply reaches the Single
         * as an error.
         */
        @GET("quiz/total_user")
        Single<Integer> getTotalUser(@Query("quizId") String quizId);

        @GET("time")
        Observable<Response<TimeData>> getCurrentTime();

        /**
         * The whole request goes as one encrypted "data" form field.
         */
        @FormUrlEncoded
        @POST("user/social_login")
        Call<User> socialLogin(@Field("data") String encryptedBody);

        @FormUrlEncoded
        @POST
        Call<User> getGuestLogin(@Url String path, @Field("data") String encryptedBody);

        // REGISTRATION_URL; body = SignUpModel JSON encrypted with the "register_key"
        @FormUrlEncoded
        @POST("user/register")
        Call<User> register(@Field("data") String encryptedBody);

        // ENCRYPTION_URL; key name -> key
        @GET("encryption/keys")
        Observable<Response<Map<String, String>>> getEncryptionKeys(@Query("userId") String userId);

        /**
         * Parsed by the shared Gson, so Date fields in the master data use the UTC format.
         */
        @GET("master/data")
        Observable<Response<MasterDataHolder>> getMasterData();

        /**
         * Raw body; the caller parses it.
         */
        @GET("master/redemptions")
        Observable<Response<ResponseBody>> getRedemptionMasterData();

        // body = balance as text
        @GET("user/coins")
        Observable<Response<ResponseBody>> getWalletCoins(@Query("userId") String userId);

        /**
         * Quiz dates arrive through the shared UTC Date adapter.
         */
        @GET("quiz/list")
        Observable<Response<List<Quiz>>> getQuizList(@Query("userId") String userId);

        /**
         * Questions for one quiz, selected by quizId.
         */
        @GET("quiz/questions")
        Observable<Response<List<QuizQuestion>>> getQuizQuestions(@Query("quizId") String quizId);

        // body = the new balance
        @FormUrlEncoded
        @POST("quiz/join")
        Observable<Response<ResponseBody>> joinQuiz(@Field("userId") String userId, @Field("quizId") String quizId);

        // HOURLY_QUIZ_BASE_URL
        @GET("cricket/list")
        Observable<Response<List<ZalvoNo>>> getZalvoNoList();

        /**
         * Player counts for the cricket quizzes, parsed as a list.
         */
        @GET("cricket/user_count")
        Observable<Response<List<ZalvoNoUserCount>>> getZalvoNoUserCount();

        /**
         * Questions for one cricket quiz, selected by quizId.
         */
        @GET("cricket/questions")
        Observable<Response<List<ZalvoNoQuestions>>> getZalvoNoQuestions(@Query("quizId") String quizId);

        // HOURLY_QUIZ_BASE_SCORE_URL_V2
        @FormUrlEncoded
        @POST("cricket/score")
        Observable<Response<ResponseBody>> submitZalvoNoScore(@Field("userId") String userId, @Field("quizId") String quizId, @Field("score") String score);

        /**
         * The user's score and rank in one quiz, selected by user and quiz.
         */
        @GET("cricket/rank")
        Observable<Response<List<ZalvoNoResult>>> getZalvoNoScoreAndRank(@Query("userId") String userId, @Query("quizId") String quizId);

        /**
         * Rank breakup list for one quiz.
         */
        @GET("cricket/rank_breakup")
        Observable<Response<List<RankBreakup>>> getZalvoNoRankBreakup(@Query("quizId") String quizId);

        // launch, install, campaign and first-recharge trackers
        @FormUrlEncoded
        @POST("track/event")
        Observable<Response<ResponseBody>> trackEvent(@Field("userId") String userId, @Field("event") String event, @Field("deviceid") String deviceId);

        // returns the stored user
        @FormUrlEncoded
        @POST("user/update_profile")
        Call<User> updateProfile(@Field("userId") String userId, @Field("lang") String lang, @Field("gaid") String gaid, @Field("fcmId") String fcmId);

        // body "true" when an update is forced
        @GET("app/force_check")
        Observable<Response<ResponseBody>> forceCheck(@Query("appVersion") String appVersion);
    }
}
