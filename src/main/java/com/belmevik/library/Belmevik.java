/*
 * Holds one process-wide Belmevik instance, which initialize builds from the host Application, an
 * EventLogger and an AppUrls object, and which other code reaches through getInstance.
 * startBelmevik encrypts a sign-up payload and posts it to REGISTRATION_URL. On success it stores
 * the returned user, records the chosen language and a sign-up status, and launches SplashActivity
 * in a new task. The SDK language is kept both in belmevikLanguage and in preferences under
 * sdkLanguage: initialize restores it, setSDKLanguage keeps the two in step, and setLanguageLocale
 * and onFirebaseToken read it. The registration and language classes are only held here for
 * callers to set and read.
 */
package com.belmevik.library;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.activity.alarm.AppUrls;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.appOpenAd.AppOpenManager;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.helper.EventLogger;
import com.belmevik.library.helper.LocaleHelper;
import com.belmevik.library.model.SignUpModel;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Library entry point: holds the server URLs, the host application and the SDK language.
 */
public class Belmevik {
    private static final String TAG = "Belmevik";
    private static final String KEY_SDK_LANGUAGE = "sdkLanguage";

    /**
     * The single instance; it stays null until initialize runs, so getInstance returns null before
     * that.
     */
    private static Belmevik belmevik;

    /**
     * Copied once from AppUrls in initialize. They are public and not final, so any code holding
     * the instance can read or overwrite them.
     */
    public String REGISTRATION_URL, BASE_URL, ENCRYPTION_URL, ENCRYPTION_VERSION_THIRD_URL,
            ENCRYPTION_VERSION_FOURTH_URL, HOURLY_QUIZ_BASE_URL, HOURLY_QUIZ_V2_URL,
            HOURLY_QUIZ_BASE_SCORE_URL_V2, BASE_URL_OLD, BASE_URL_V4, BASE_URL_V5, HOURLY_QUIZ_V3_URL,
            HOURLY_QUIZ_V4_URL, BATTEL_BASE_URL_V1, ENC_BATTEL_BASE_URL_V1,
            HOURLY_QUIZ_SCORE_BASE_URL_US_V3, MATCH_URL;

    public Application application;
    public EventLogger eventLogger;
    // Also knows the activity on screen, which a dialog shown from the application needs.
    public AppOpenManager appOpenManager;

    // true while a quiz game is being played
    public static boolean isGameStart;
    public static boolean isappOpenadShow;
    public static boolean isViaEmailLogin;
    /**
     * Read and cleared in the registration success callback, so the welcome bonus is credited once
     * each time this flag is set to true.
     */
    public static boolean isFromPhoneRegister;
    // values stored under "popupstatus" after a social login
    public static int isFreshUserWithIntroQuestion = 1;
    public static int isOldhUser = 2;

    private Class registrationClass;
    private Class languageClass;
    /**
     * English until initialize or setSDKLanguage replaces it with the stored or given code.
     */
    private BelmevikLanguage belmevikLanguage = BelmevikLanguage.ENGLISH;

    /**
     * codeStr is the code that is stored in preferences, sent in the sign-up payload, passed to
     * LocaleHelper and used as the push channel name; fromCode maps it back to a constant.
     */
    public enum BelmevikLanguage {
        ENGLISH("en"), HINDI("hi"), BANGLA("bn"), KANNADA("kn"), TAMIL("ta"), TELUGU("te");

        public final String codeStr;

        BelmevikLanguage(String codeStr) {
            this.codeStr = codeStr;
        }
    }

    /**
     * Private, so initialize is the only way an instance comes into being.
     */
    private Belmevik() {
    }

    /**
     * Every call builds a new instance and replaces the previous one, including a new
     * AppOpenManager. The instance is published before its language and appOpenManager are set.
     */
    public static void initialize(Application application, EventLogger eventLogger, AppUrls appUrls) {
        Belmevik belmevik = new Belmevik();
        belmevik.application = application;
        belmevik.eventLogger = eventLogger;
        belmevik.REGISTRATION_URL = appUrls.getREGISTRATION_URL();
        belmevik.BASE_URL = appUrls.getBASE_URL();
        belmevik.ENCRYPTION_URL = appUrls.getENCRYPTION_URL();
        belmevik.ENCRYPTION_VERSION_THIRD_URL = appUrls.getENCRYPTION_VERSION_THIRD_URL();
        belmevik.ENCRYPTION_VERSION_FOURTH_URL = appUrls.getENCRYPTION_VERSION_FOURTH_URL();
        belmevik.HOURLY_QUIZ_BASE_URL = appUrls.getHOURLY_QUIZ_BASE_URL();
        belmevik.HOURLY_QUIZ_V2_URL = appUrls.getHOURLY_QUIZ_V2_URL();
        belmevik.HOURLY_QUIZ_BASE_SCORE_URL_V2 = appUrls.getHOURLY_QUIZ_BASE_SCORE_URL_V2();
        belmevik.BASE_URL_OLD = appUrls.getBASE_URL_OLD();
        belmevik.BASE_URL_V4 = appUrls.getBASE_URL_V4();
        belmevik.BASE_URL_V5 = appUrls.getBASE_URL_V5();
        belmevik.HOURLY_QUIZ_V3_URL = appUrls.getHOURLY_QUIZ_V3_URL();
        belmevik.HOURLY_QUIZ_V4_URL = appUrls.getHOURLY_QUIZ_V4_URL();
        belmevik.BATTEL_BASE_URL_V1 = appUrls.getBATTEL_BASE_URL_V1();
        belmevik.ENC_BATTEL_BASE_URL_V1 = appUrls.getENC_BATTEL_BASE_URL_V1();
        belmevik.HOURLY_QUIZ_SCORE_BASE_URL_US_V3 = appUrls.getHOURLY_QUIZ_SCORE_BASE_URL_US_V3();
        belmevik.MATCH_URL = appUrls.getMATCH_URL();
        Belmevik.belmevik = belmevik;
        // A stored "ta" gives TAMIL; a missing value or a code matching no constant gives ENGLISH.
        belmevik.belmevikLanguage = fromCode(AppPreferenceManager.get(application).getString(KEY_SDK_LANGUAGE));
        // Process-level app open ad; it stands aside while "appopenads" sends the app to BeforeSplashActivity.
        belmevik.appOpenManager = new AppOpenManager(application);
    }

    public static Belmevik getInstance() {
        return belmevik;
    }

    /**
     * Registers the user by mobile and email, stores the user, the language and sign-up status 7,
     * then starts the library on its splash screen (with ARG_SDK it closes itself when no user is
     * signed in).
     */
    public void startBelmevik(String mobile, String email, final BelmevikLanguage language) {
        Logger.d(TAG, "startBelmevik " + mobile + " " + email);
        SignUpModel signUp = new SignUpModel();
        signUp.setMobile(mobile);
        signUp.setEmail(email);
        signUp.setInfo3("cricQ");
        // The same Android ID fills both the deviceid and serialno fields.
        String androidId = AndroidUtils.getAndroidId(application);
        signUp.setDeviceid(androidId);
        signUp.setSerialno(androidId);
        signUp.setManufacturer(Build.MANUFACTURER);
        signUp.setModel(AndroidUtils.getDeviceModelName());
        // The app name and version are joined with no separator.
        signUp.setAppVersion(application.getString(R.string.app_name) + AndroidUtils.getAppVersion(application));
        signUp.setLang(language.codeStr);
        signUp.setGaid(AppPreferenceManager.get(application).getString("googleAdId"));
        String encryptedData = null;
        try {
            // The key comes from KeyEncryptionHelper under the label "register_key", and the whole
            // SignUpModel is encrypted as Gson JSON.
            String dynamicKey = new KeyEncryptionHelper().getDynamicKey("register_key");
            encryptedData = AESCrypto.encryptionUtil(dynamicKey, new Gson().toJson(signUp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The call runs asynchronously. The success, failure or onNetworkFail method below handles
        // the outcome, each working on the application context.
        ApiClient.get(REGISTRATION_URL).create(ApiClient.ApiInterface.class).register(encryptedData).enqueue(new Callback<User>() {
            @Override
            public void success(Response<User> response) {
                // The response body is stored under Sdk_user as it arrives.
                AppPreferenceManager.get(application).putObject("Sdk_user", response.body());
                // the email and mobile route after the intro gets the welcome bonus, as the others do
                if (isFromPhoneRegister) {
                    isFromPhoneRegister = false;
                    AndroidUtils.creditCoins(application, AppPreferenceManager.get(application).getInt("introcoinbonus"), "WELCOME_BONUS", null);
                }
                // The language is saved only after a successful registration; a failed call leaves
                // the earlier SDK language in place.
                setSDKLanguage(language.codeStr);
                // 7 = registered: the splash goes on at once to the register class, which opens the
                // dashboard for a stored user
                AppPreferenceManager.get(application).putInt("signUpStatus", 7);
                Intent intent = new Intent(application, SplashActivity.class);
                intent.putExtra(SplashActivity.ARG_SDK, true);
                // Needed because the start comes from the Application context, which has no task
                // of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }

            @Override
            public void failure(String errorStr, int code) {
                Logger.e(TAG, "register " + errorStr + code);
                // The user sees only the numeric code; the error text goes to the log.
                Toast.makeText(application, "" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFail(String errorMessage) {
                Logger.e(TAG, "register " + errorMessage);
                Toast.makeText(application, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public BelmevikLanguage getBelmevikLanguage() {
        return belmevikLanguage;
    }

    /**
     * Codes without a BelmevikLanguage constant fall back to English.
     */
    public void setSDKLanguage(String code) {
        // For example, setSDKLanguage("HI") matches HINDI because the match ignores case, and the
        // constant's own "hi" is what gets stored.
        belmevikLanguage = fromCode(code);
        AppPreferenceManager.get(application).putString(KEY_SDK_LANGUAGE, belmevikLanguage.codeStr);
    }

    /**
     * Applies the current language to the application context. It does not run by itself when
     * setSDKLanguage changes the language.
     */
    public void setLanguageLocale() {
        LocaleHelper.setLocale(application, belmevikLanguage.codeStr);
    }

    /**
     * Keeps the token, sends it to the server with the user's profile and subscribes the user to
     * the push channel of the SDK language.
     */
    public void onFirebaseToken(String token) {
        AppPreferenceManager.get(application).putString("userFcmId", token);
        AndroidUtils.startUpdateUserProfile();
        // The channel follows the language at the moment the token arrives; a later language
        // change does not resubscribe here.
        eventLogger.subscribeToChannel(belmevikLanguage.codeStr);
    }

    public void setRegistrationClass(Class registrationClass) {
        this.registrationClass = registrationClass;
    }

    public Class getRegisterClass() {
        return registrationClass;
    }

    public void setLanguageClass(Class languageClass) {
        this.languageClass = languageClass;
    }

    public Class getLanguageClass() {
        return languageClass;
    }

    /**
     * A linear, case-insensitive scan over the six constants. A null code matches nothing, because
     * equalsIgnoreCase(null) is false, so it falls through to ENGLISH.
     */
    private static BelmevikLanguage fromCode(String code) {
        for (BelmevikLanguage language : BelmevikLanguage.values()) {
            if (language.codeStr.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return BelmevikLanguage.ENGLISH;
    }
}
