/*
 * Runs the app's startup work behind a splash screen, then routes to the next onboarding or
 * register screen. onCreate shows the splash text and starts analytics and many background
 * services. It also clears a games folder, records the first launch of each day and stops early
 * for a blocked country or an old-user migration. On other paths it ends with the encryption job,
 * launch-count events, quiz cache cleanup and a rating reset. Each onResume calls
 * checkValidateCountry, which stores the country code and calls callDashboard. callDashboard
 * either opens the next screen at once or posts runnable for 5 s later, and onPause removes
 * runnable again. The signUpStatus field, read in onCreate, decides which screen is opened, and
 * onPostResume separately fetches remote config to log an A/B screen event.
 */
package com.belmevik.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.JobIntentService;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belmevik.library.CredentialHelper;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.activity.quizRoom.service.EncryptionIntentService;
import com.belmevik.library.campaign.UserCompletedCampaignService;
import com.belmevik.library.chromecustomtab.StripDataService;
import com.belmevik.library.zalvoNo.ZalvoNoIntentService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.dialog.DialogBelmevikUnavailable;
import com.belmevik.library.helper.migration.MigrateOldUserHelper;
import com.belmevik.library.helper.migration.MigrationOldUserActivity;
import com.belmevik.library.launchQuizGame.GameLaunchService;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.model.LaunchDayStatus;
import com.belmevik.library.model.User;
import com.belmevik.library.quizService.VideoCleanerService;
import com.belmevik.library.service.BellowOeroService;
import com.belmevik.library.service.FirstRechargeService;
import com.belmevik.library.service.ForceCheckService;
import com.belmevik.library.service.LaunchTrackerService;
import com.belmevik.library.service.MasterDataRedemptions;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.views.AppTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SplashActivity extends BelmevikActivity {
    /**
     * Folder under the external storage root that onCreate deletes, with its contents, each time
     * the splash is created.
     */
    public static String GAME_FOLDER_NAME = ".belmevik_games";

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * runnable and finishrunnable run on the main looper.
     */
    Handler splashHandler = new Handler();
    /**
     * Text shown under the logo, read in onCreate from the "splashChangeableText" preference with
     * an empty default.
     */
    String splashText = "";
    AppTextView tv_splashText;
    public static String ARG_SDK = "fromSdk";

    /**
     * Static, so it lives as long as the process and is shared by every splash instance; onCreate
     * fills it only while it is empty, so repeated launches add no duplicates.
     */
    public static List<String> deshboardModelList = new ArrayList<>();

    private Context context;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Closes the splash; openNextScreen posts it 5 s after starting the next screen so that screen
     * is already in front when this one finishes.
     */
    Runnable finishrunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /**
     * Set from the remote config key "group_a" after a successful fetch in onPostResume; it only
     * chooses which A/B event is logged.
     */
    private boolean experiment1_variant;
    private String TAG = "SplashActivity";
    MigrateOldUserHelper migrateOldUserHelper;
    AppPreferenceManager appPreferenceManager;
    /**
     * Onboarding stage read from the "signUpStatus" preference; 0, 7 and 9 are the values tested
     * here, and any other value leads to the register screen.
     */
    int signUpStatus;

    /**
     * Posted with a 5 s delay by callDashboard. signUpStatus 0 opens the language screen, 9 the
     * new registration intro, and any other value the register class. The splash finishes
     * afterwards. When isCountryBlocked is set it shows the unavailable dialog instead and never
     * routes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("=======check=====" + isCountryBlocked);
            if (!isCountryBlocked) {
                if (signUpStatus == 0) {
                    Logger.e(TAG, "Language open");
                    openLanguage();
                } else {
                    if (signUpStatus == 9) {
                        Logger.e(TAG, "openNewRegistrarion: ");
                        openNewRegistrarion();
                    } else {
                        openRegister();
                    }
                }
                // Finishing after the start call takes the splash off the back stack, so Back from
                // the next screen does not return here.
                finish();
            } else {
                System.out.println("****======else=====");

                DialogBelmevikUnavailable dialogBelmevikUnavailable = new DialogBelmevikUnavailable(SplashActivity.this);
                dialogBelmevikUnavailable.show();
                dialogBelmevikUnavailable.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // System.exit ends the whole process, not just this activity, so no other
                        // screen opens after a blocked-country dialog.
                        System.exit(0);
                    }
                });
            }
        }
    };

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    /**
     * Deletes a folder tree depth first: each subfolder is emptied by recursion, then files are
     * removed, then the folder itself. Only the result of the final delete of path is returned.
     * For a missing path exists() is false and path.delete() returns false. If listFiles gives
     * null, for example when path is a plain file, the method returns true and leaves path in
     * place.
     */
    public boolean deleteDirectory(File path) {
        if( path.exists() ) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            // The results of the inner deletes are ignored; a child that cannot be removed shows
            // up only as a false from the final path.delete().
            for(int i=0; i<files.length; i++) {
                if(files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                }
                else {
                    files[i].delete();
                }
            }
        }
        return( path.delete() );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Belmevik.getInstance().setLanguageLocale();
        Logger.e(TAG, "OnCreate is called ");
        // Any exception from layout, analytics or remote config setup is only printed; onCreate
        // then goes on to assign context and run the remaining steps.
        try {
            Constants.isSplash = true;
            setContentView(R.layout.activity_sdk_splash);
            splashText = AppPreferenceManager.get(context).getString("splashChangeableText", "");
            tv_splashText = findViewById(R.id.tv_splashText);

            // In the US the changeable text is hidden; elsewhere it is shown, and it is empty when
            // no text has been stored.
            if (CountryCheckConfigNew.commonCountryCode.equalsIgnoreCase("US")) {
                tv_splashText.setVisibility(View.GONE);
            } else {
                tv_splashText.setText(splashText);
            }

            //initialized apps fly
            initializeAppsFlyer();

            // marks the app as in use; BelmevikApplication clears it when the app goes to the background
            AppPreferenceManager.getManager().putBoolean("apprecent", true);
            //Start the launch service

            Logger.e(TAG, "startLaunchService");

            if (deshboardModelList.isEmpty()) {
                deshboardModelList.add("Play Quiz");
                deshboardModelList.add("Vs Battle");
                deshboardModelList.add("Brain Test");
                deshboardModelList.add("Prediction");
                deshboardModelList.add("Cricket Quiz");
                deshboardModelList.add("Exam Prep");
                deshboardModelList.add("Word Power");
                deshboardModelList.add("IPL");
                deshboardModelList.add("Celeb Quiz");
                deshboardModelList.add("Image Quiz");
                deshboardModelList.add("Video Quiz");
            }

            startLaunchService();

            try {
                // Defaults from the XML resource are what getBoolean returns until a fetched
                // config is activated in onPostResume.
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // context is assigned only here, so the helpers called later that build intents or read
        // preferences through context depend on this line having run first.
        context = this;
        BelmevikDashboard.cricketAlarmOpen = false;
        // With a storage root of "/storage/emulated/0" the path becomes
        // "/storage/emulated/0/.belmevik_games".
        String gameFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GAME_FOLDER_NAME;
        deleteDirectory(new File(gameFolderPath));
        try {
            initializeFirebase();
            ForceCheckService.startForceCheck(this);
            boolean dayCheck = false;
            // "Splash_Screen_2" keeps the time of the first splash of the last day it was written.
            // dayCheck is true only when that time has the same year and day-of-year as now, in
            // the default time zone. A stored 0 means never written and leaves dayCheck false.
            long timeInMillis = SharedPrefController.getSharedPreferencesController(this).getLongValue("Splash_Screen_2");
            if (timeInMillis != 0) {
                final Calendar currentCal = Calendar.getInstance();
                Calendar lastTimeCal = Calendar.getInstance();
                lastTimeCal.setTimeInMillis(timeInMillis);
                dayCheck = currentCal.get(Calendar.YEAR) == lastTimeCal.get(Calendar.YEAR)
                        && currentCal.get(Calendar.DAY_OF_YEAR) == lastTimeCal.get(Calendar.DAY_OF_YEAR);
            }

            appPreferenceManager = AppPreferenceManager.getManager();
            // signUpStatus is read before any early return, so callDashboard, openNextScreen and runnable
            // (all reached from onResume) see the stored value even when onCreate stops at the
            // country check.
            signUpStatus = appPreferenceManager.getInt("signUpStatus");
            // Written only on the first create of a new day. Example: a stored 09:00 today is kept
            // on a later launch today, while a stored time from yesterday is replaced by now.
            if (!dayCheck) {
                SharedPrefController.getSharedPreferencesController(this).setLongValue("Splash_Screen_2", System.currentTimeMillis());
            }

            MasterDataRedemptions.getRedeemptionMasterData();
            startZalvoNoService();
            callCustomCromApi();
            // BellowOeroService is started only below API 26 (Android 8.0).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                bellowOeroService();
            }

            // For Bangla, Kannada, Tamil and Telugu the SDK language is switched to English before
            // master data loads, then the profile update runs and the locale is reapplied. Every
            // other language, and a null code, starts master data directly. startMasterData runs
            // exactly once on each path.
            String tempLanguage = Belmevik.getInstance().getBelmevikLanguage().codeStr;
            if (tempLanguage != null) {
                if (tempLanguage.equalsIgnoreCase(Belmevik.BelmevikLanguage.BANGLA.codeStr)
                        || tempLanguage.equalsIgnoreCase(Belmevik.BelmevikLanguage.KANNADA.codeStr)
                        || tempLanguage.equalsIgnoreCase(Belmevik.BelmevikLanguage.TAMIL.codeStr)
                        || tempLanguage.equalsIgnoreCase(Belmevik.BelmevikLanguage.TELUGU.codeStr)) {
                    Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                    startMasterData();
                    AndroidUtils.startUpdateUserProfile();
                    Belmevik.getInstance().setLanguageLocale();
                } else {
                    startMasterData();
                }

            } else {
                startMasterData();
            }

            // When isCountryBlocked is set, the unavailable dialog is shown and dismissing it ends
            // the process. The return skips user setup and the onCreate tail. onResume still runs,
            // and runnable shows the same dialog again on this flag.
            if (isCountryBlocked) {
                DialogBelmevikUnavailable dialogBelmevikUnavailable = new DialogBelmevikUnavailable(this);
                dialogBelmevikUnavailable.show();
                dialogBelmevikUnavailable.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        System.exit(0);
                    }
                });
                return;
            }

            // FirstRechargeService starts only when a user is already stored.
            startServiceForUserRedeemState();
            User user = AndroidUtils.getUser(context);

            migrateOldUserHelper = new MigrateOldUserHelper(context);

            AndroidUtils.googleAdId(this);
            ImageView ivBelmevik = findViewById(R.id.ivBelmevik);
            AndroidUtils.rotateImage(ivBelmevik, 0, 3000L);

            // Migration path: there is no current user, but an old signup exists. The old profile
            // is rebuilt from the old database into an AddVerifyUser, stored under
            // "oldUserModelOb", and belmevikUserTypeStatus is set to 1. Control then passes to
            // MigrationOldUserActivity. The return leaves onCreate, so the encryption job, launch
            // event, quiz table drop and rating reset at the end of onCreate do not run on this
            // path.
            if (user == null && migrateOldUserHelper.isUserAlreadySignedUp()) {
                migrateOldUserHelper.getLanguage();
                String oldUserName = MigrateOldUserHelper.getDataFromDb(context, "USER_NAME");
                String oldUserMobile = MigrateOldUserHelper.getDataFromDb(context, "USER_MOBILE");
                String oldUserCity = MigrateOldUserHelper.getDataFromDb(context, "USER_CITY");
                String oldUserEmail = MigrateOldUserHelper.getDataFromDb(context, "USER_EMAIL");

                String oldUserLanguage = migrateOldUserHelper.getLanguage();
                Logger.e(TAG, "Name " + oldUserName);
                Logger.e(TAG, "Mobile " + oldUserMobile);
                Logger.e(TAG, "city " + oldUserCity);

                String manufacture = AndroidUtils.getDeviceBrandName();
                String model = AndroidUtils.getDeviceModelName();
                Logger.e(TAG, manufacture + "Manufacture");

                AddVerifyUser oldUserModel = new AddVerifyUser();

                oldUserModel.setFirstName(oldUserName);
                oldUserModel.setMobile(oldUserMobile);
                oldUserModel.setEmail(oldUserEmail);
                oldUserModel.setModel(model);
                oldUserModel.setManufacturer(manufacture);
                String androidId = AndroidUtils.getAndroidId(context);
                final String appVersionName = AndroidUtils.getAppVersion(context);
                // An empty version name leaves the app version unset on the migrated profile.
                if (appVersionName.length() > 0) {
                    oldUserModel.setAppVersion(appVersionName);
                }
                // The Android ID fills both the device id and the serial number; a null or empty
                // ID leaves both unset.
                if (androidId != null && androidId.length() > 0) {
                    oldUserModel.setDeviceid(androidId);
                    oldUserModel.setSerialno(androidId);
                }

                AppPreferenceManager.getManager().putObject("oldUserModelOb", oldUserModel);
                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 1);

                String googleAdId = AppPreferenceManager.getManager().getString("googleAdId");

                if (googleAdId != null && googleAdId.length() > 0) {
                    AndroidUtils.googleAdId(this);
                } else
                    AndroidUtils.googleAdId(this);

                // The language from the old install becomes the SDK language before the migration
                // screen opens.
                Belmevik.getInstance().setSDKLanguage(oldUserLanguage);
                AndroidUtils.startActivity(context, MigrationOldUserActivity.class);
                finish();
                return;
            }

            // When launched with the "fromSdk" extra set to true and no stored user, the splash
            // closes here without routing and without running the onCreate tail.
            if (isFromSDK() && AndroidUtils.getUser(context) == null) {
                openSdkLogin();
                finish();
                return;
            }
            VideoCleanerService.startService();

            // signUpStatus is read again at the end of setup, so callDashboard and runnable use
            // the last value stored under "signUpStatus".
            appPreferenceManager = AppPreferenceManager.getManager();
            signUpStatus = appPreferenceManager.getInt("signUpStatus");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The encryption work starts whether or not a user is stored.
        startEncryptionJobIntent(context);

        // Launch-count events are tracked only for stored users.
        if (AndroidUtils.getUser(context) != null) {
            sendLaunchSingularEvent();
        }
        // drop QuizTable
        dropQuizTable();
        checkRatingTakenTime();
    }

    /**
     * Initialises AppsFlyer with the dev key and no conversion listener, then starts tracking for
     * this activity with the same key; debug logging is switched on.
     */
    private void initializeAppsFlyer() {
        AppsFlyerLib.getInstance().init(CredentialHelper.appsFlyerDevKey(), null, this);
        AppsFlyerLib.getInstance().start(this, CredentialHelper.appsFlyerDevKey());
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Starts StripDataService through context, which onCreate assigns before calling this.
     */
    public void callCustomCromApi() {
        Intent intent = new Intent(context, StripDataService.class);
        startService(intent);
    }


    /**
     * A missing "zalvoNoSyncTime" reads as 0, so the elapsed time is always large and the service
     * starts. Example: a sync 20 minutes ago with the list already cached starts nothing, while
     * one 31 minutes ago starts the service. This method does not write the sync time itself.
     */
    public void startZalvoNoService() {
        long lastSyncTime = AppPreferenceManager.getManager().getLong("zalvoNoSyncTime", 0L);
        // sync again after 30 minutes, or when this process has no list yet
        if ((System.currentTimeMillis() - lastSyncTime) > 1800000L || TemporaryCache.getInstance().getZalvoNoData() == null) {
            ZalvoNoIntentService.startZalvoNoIntentService(context);
        }
    }

    /**
     * Returns false when there are no extras or the "fromSdk" key is absent; otherwise it returns
     * the boolean stored under that key.
     */
    private boolean isFromSDK() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(ARG_SDK)) {
            return extras.getBoolean(ARG_SDK);
        }
        return false;
    }

    /**
     * Starts the master data, wallet, user campaign and game launch services in that order;
     * onCreate calls it exactly once through the language check.
     */
    private void startMasterData() {
        //Start master data service
        Intent i = new Intent(context, MasterDataService.class);
        startService(i);
        WalletIntentService.startService(false);
        getUserCampaign();
        startGameLaunchService();
    }

    // fetch campaign given to user completed or not
    private void getUserCampaign() {
        Intent intent = new Intent(Belmevik.getInstance().application, UserCompletedCampaignService.class);
        startService(intent);
    }

    private void openSdkLogin() {
        if (splashHandler != null) {
            splashHandler.removeCallbacks(null);
        }
    }

    /**
     * Runs each time the splash returns to the front, so the routing post that onPause cancelled
     * is scheduled again through checkValidateCountry and callDashboard.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Logger.e(TAG, "onResume is called ");
        checkValidateCountry(SplashActivity.this);
    }

    /**
     * Loads the intro screen by class name. If that class is not in the app, the exception is
     * printed and no screen opens. When called from runnable, the splash still finishes right
     * after; when called from openNextScreen, finishrunnable closes it 5 s later.
     */
    public void openNewRegistrarion() {

        try {
            startActivity(new Intent(this, Class.forName("com.zalvono.trivia.sports.newflowIntro.IntroQuestionActivity")));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void openRegister() {
        Class registerClass = Belmevik.getInstance().getRegisterClass();
        startActivity(new Intent(context, registerClass));
    }

    /**
     * Any exception while starting the language screen is printed, and the caller still finishes
     * the splash or posts finishrunnable.
     */
    private void openLanguage() {
        try {
            Class languageClass = Belmevik.getInstance().getLanguageClass();
            startActivity(new Intent(context, languageClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
        if (splashHandler != null) {
            Logger.e(TAG, "splashHandler");
            // The pending routing is cancelled here; onResume posts it again through callDashboard.
            splashHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Any running instance is stopped before a new start request is sent, so the service is
     * created afresh if it was running.
     */
    private void startGameLaunchService() {
        Intent intent = new Intent(this, GameLaunchService.class);
        stopService(intent);
        startService(intent);
    }

    private void startLaunchService() {
        Intent intent = new Intent(Belmevik.getInstance().application, LaunchTrackerService.class);
        startService(intent);
    }

    /**
     * Deletes the cached quiz data while the "deleteQuiz" flag is false. This method never sets
     * the flag, so the delete repeats on every create until other code sets it.
     */
    public void dropQuizTable() {

        boolean isTableDroped = AppPreferenceManager.getManager().getBoolean("deleteQuiz");

        Logger.d("isTableDropedS", "" + isTableDroped);
        if (!isTableDroped) {
            Logger.d("isTableDropedS", "" + isTableDroped);
            LocalCacheManager.getInstance().deleteQuiz();
        }
    }

    // start bellowOreo Service
    private void bellowOeroService() {
        Intent intent = new Intent(this, BellowOeroService.class);
        startService(intent);
    }

    private void startServiceForUserRedeemState() {
        if (AndroidUtils.getUser(context) != null) {
            Intent intent = new Intent(context, FirstRechargeService.class);
            startService(intent);
        }
    }

    /**
     * finishrunnable closes the splash 5 s after the next screen opens. It does not check
     * isCountryBlocked the way runnable does.
     */
    public void openNextScreen() {
        if (splashHandler != null) {
            splashHandler.postDelayed(finishrunnable, 5000L);
        }
        // Same routing as runnable: 0 opens the language screen, 9 the intro screen and any other
        // value the register screen, without checking isCountryBlocked.
        if (signUpStatus == 0) {
            Logger.e(TAG, "Language open");
            openLanguage();
        } else {
            if (signUpStatus == 9) {
                openNewRegistrarion();
            } else {
                openRegister();
            }
        }
    }

    /**
     * Returns true when lastTimeToShow has the same year and day-of-year as now, and false for 0
     * or any other day. Example: a value from yesterday at 23:50 checked at 00:10 today has a
     * different day-of-year, so it returns false.
     */
    private boolean isDayOver(long lastTimeToShow) {
        if (lastTimeToShow != 0) {
            final Calendar currentCal = Calendar.getInstance();
            Calendar lastTimeCal = Calendar.getInstance();
            lastTimeCal.setTimeInMillis(lastTimeToShow);

            return currentCal.get(Calendar.YEAR) == lastTimeCal.get(Calendar.YEAR)
                    && currentCal.get(Calendar.DAY_OF_YEAR) == lastTimeCal.get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Initialises the default Firebase app and asks for the FCM token asynchronously. The callback
     * arrives later; on success the token is stored under "userFcmId" and passed to the event
     * logger, and on failure the exception is only printed.
     */
    private void initializeFirebase() {
        try {
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                if (task.getException() != null) {
                                    task.getException().printStackTrace();
                                }
                                return;
                            }

                            // Get new FCM registration token
                            if (task.isSuccessful()) {
                                String token = task.getResult();
                                Logger.e(TAG, "new token" + token);
                                AppPreferenceManager.getManager().putString("userFcmId", token);
                                Belmevik.getInstance().eventLogger.onFirebaseToken(token);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Singular Launch events
    private void sendLaunchSingularEvent() {
        // The launch count in "saveSingularEvents" rises once per calendar day. The first stored
        // launch sets count 1 and sends nothing. Example: count 1 saved yesterday becomes 2 today,
        // is saved with the current time and sends "2nd_launch". Another launch later today finds
        // isDayOver true and changes nothing.
        int lastLaunchCount;
        if (appPreferenceManager == null) {
            appPreferenceManager = AppPreferenceManager.getManager();
        }
        LaunchDayStatus savedLaunchData = appPreferenceManager.getObject("saveSingularEvents", LaunchDayStatus.class);
        if (savedLaunchData == null) {
            // first launch click
            savedLaunchData = new LaunchDayStatus();
            savedLaunchData.setCount(1);
            savedLaunchData.setLaunchDateMilli(System.currentTimeMillis());
            appPreferenceManager.putObject("saveSingularEvents", savedLaunchData);
        } else {
            long savedLaunchDataMili = savedLaunchData.getLaunchDateMilli();

            Date lastLaunchFinishDate = new Date(savedLaunchDataMili);
            Date todayDate = new Date(System.currentTimeMillis());

            // Day-of-month values from the deprecated Date.getDate, in the default time zone; they
            // only choose between the two branches below.
            int lastLaunchDate = lastLaunchFinishDate.getDate();
            int todayLaunchDate = todayDate.getDate();

            // The count rises at most once per calendar day. The else branch covers a later month
            // on the same or an earlier day-of-month and does the same increment as the first
            // branch.
            if (!isDayOver(savedLaunchDataMili)) {
                if (todayLaunchDate > lastLaunchDate) {
                    lastLaunchCount = savedLaunchData.getCount() + 1;
                    savedLaunchData.setCount(lastLaunchCount);
                    Logger.e(TAG, "user count= " + lastLaunchCount);
                    savedLaunchData.setLaunchDateMilli(System.currentTimeMillis());
                    appPreferenceManager.putObject("saveSingularEvents", savedLaunchData);
                    sendSingularEvent(lastLaunchCount);
                } else {
                    lastLaunchCount = savedLaunchData.getCount();
                    Logger.e(TAG, "last count = " + lastLaunchCount);
                    lastLaunchCount += 1;
                    savedLaunchData.setCount(lastLaunchCount);
                    savedLaunchData.setLaunchDateMilli(System.currentTimeMillis());
                    appPreferenceManager.putObject("saveSingularEvents", savedLaunchData);
                    sendSingularEvent(lastLaunchCount);
                }
            }
        }
    }

    /**
     * Only counts 2, 7, 14 and 17 send an event; any other count sends nothing. Since the count
     * rises once per launch day, "7th_launch" fires on the seventh distinct day with a launch.
     */
    private void sendSingularEvent(int lastLaunchCount) {
        if (lastLaunchCount == 2) {
            AppConstantCountryCheckNew.callSingularEvents("2nd_launch");
        } else if (lastLaunchCount == 7) {
            AppConstantCountryCheckNew.callSingularEvents("7th_launch");

        } else if (lastLaunchCount == 14) {
            AppConstantCountryCheckNew.callSingularEvents("14th_launch");

        } else if (lastLaunchCount == 17) {
            AppConstantCountryCheckNew.callSingularEvents("17th_launch");
        }
    }

    /**
     * Returns the characters of input in a random order with the same length, using
     * Collections.shuffle and its default random source. An empty string gives an empty string.
     */
    public String shuffle(String input) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder(input.length());
        Collections.shuffle(characters);
        for (char c : characters) {
            output.append(c);
        }
        return output.toString();
    }

    /**
     * API 31 and up, and anything below API 26, start EncryptionIntentService directly, while API
     * 26 to 30 enqueue EncryptionJobIntentService under its job id. SecurityException,
     * IllegalStateException, such as from a start the platform does not allow in the background,
     * and any other exception are only printed.
     */
    public void startEncryptionJobIntent(Context context) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                startService(new Intent(context, EncryptionIntentService.class));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobIntentService.enqueueWork(context, EncryptionJobIntentService.class, EncryptionJobIntentService.Encryption_JOB_ID,
                        new Intent(context, EncryptionJobIntentService.class));
            } else {
                startService(new Intent(context, EncryptionIntentService.class));
            }
        } catch (SecurityException secE) {
            secE.printStackTrace();
        } catch (IllegalStateException exec) {
            exec.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing "RATING_TAKEN_TIME" reads as 0, so the count is reset. Example: a time from 25
     * hours ago exceeds the 86400000 ms (24 h) window and resets the count to 0. This method does
     * not update the stored time.
     */
    public void checkRatingTakenTime() {

        Logger.d(TAG, "checkRatingTakenTime");
        long lastSyncTime = AppPreferenceManager.getManager().getLong("RATING_TAKEN_TIME", 0L);
        Logger.d(TAG, "Rating Sync Time : " + new Date(lastSyncTime));
        // reset once a day has passed
        if ((System.currentTimeMillis() - lastSyncTime) > 86400000L) {
            Logger.d(TAG, "Resetting Rating Taken Count");
            TemporaryCache.getInstance().setRatingTakenCount(0);
        }
    }

    /**
     * Fetches remote config on every post-resume with a 3600 s minimum interval, so values fetched
     * less than an hour ago are reused from the cache. On success it activates them, reads
     * "group_a" and logs the A or B screen event; a failure is only logged.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.fetch(3600L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        mFirebaseRemoteConfig.activate();

                        try {
                            experiment1_variant = mFirebaseRemoteConfig.getBoolean("group_a");

                            if (experiment1_variant) {
                                // reward user with the Variant A treatment
                                AppConstantCountryCheckNew.logFirebaseEvent("AB_screen_view_A");

                            } else {
                                // otherwise, the control group treatment
                                AppConstantCountryCheckNew.logFirebaseEvent("AB_screen_view_B");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "Fetch failed");
            }
        });
    }

    /**
     * Stores the current country code under "country_code" on every resume. The first branch runs
     * when the build is not in the India group and either not in the managed-preferences group or
     * the consent OK was clicked. Every other case takes the else branch, which sets
     * "countryIsValid", overwrites "FIRST_CHECK_TIME" with now, routes and then starts the
     * Singular, Firebase Analytics and AppsFlyer SDKs. Example: India group false,
     * managed-preferences group true and no consent click gives the else branch.
     */
    private void checkValidateCountry(Context context) {

        SharedPrefController.getSharedPreferencesController(context)
                .setString("country_code", CountryCheckConfigNew.commonCountryCode);
        if (!CountryCheckConfigNew.groupIndiaApk
                && (!CountryCheckConfigNew.groupTwoManagePreferencesApk
                || SharedPrefController.getSharedPreferencesController
                (context).getBooleanValue("IS_CONSENT_CLICK_ON_OK"))) {
            // call dashboard
            callDashboard();
        } else {
            SharedPrefController.getSharedPreferencesController
                    (context).setBoolean("countryIsValid", true);
            SharedPrefController.getSharedPreferencesController
                    (context).setLongValue("FIRST_CHECK_TIME", System.currentTimeMillis());
            // call dashboard
            callDashboard();
            // call singular sdk
            AppConstantCountryCheckNew.callSingularSdk(context);
            // call firebase Analytics
            AppConstantCountryCheckNew.callFirebaseAnalytics(context);
            // call  apps fly sdk
            AppConstantCountryCheckNew.initializeAppsFlyerSdk(getApplicationContext());
        }

    }

    void callDashboard() {
        // Only status 7 with BelmevikUnavailable unset goes straight to openNextScreen. Every other case
        // waits 5 s for runnable.
        if (signUpStatus == 7) {
            Logger.e(TAG, "onResume is loadAd ");
            if (!SharedPrefController.getSharedPreferencesController(SplashActivity.this)
                    .getBooleanValue("BelmevikUnavailable")) {
                openNextScreen();
            } else {
                // Each resume posts runnable once; onPause removes it, so a pause followed by a
                // resume leaves one pending routing, not two.
                if (splashHandler != null) {
                    splashHandler.postDelayed(runnable, 5000L);
                }
            }
        } else {
            if (splashHandler != null) {
                splashHandler.postDelayed(runnable, 5000L);
            }
        }
    }
}
