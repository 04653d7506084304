/*
 * Runs a sign-in screen that offers Google, Facebook, email/phone registration and guest login,
 * shown after an intro quiz whose score and coin bonus it reads from preferences to build the
 * header. A button click stores the chosen login type in selectLoginType, and the flow starts only
 * once storage permission is granted; otherwise permission is requested and
 * onRequestPermissionsResult resumes the same flow from that field. Social callbacks and the guest
 * path build a signup model, serialize it with Gson, encrypt it with AESCrypto and post it through
 * ApiClient. On success the returned User is stored under "Sdk_user", a user type status is saved,
 * and for signup status 8 a welcome bonus coin update runs before or alongside opening the
 * dashboard. One progress dialog field is shared by these flows and is dismissed on failure,
 * completion or destroy.
 */
package com.belmevik.library.sociallogin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.dialog.DialogPermissionNotGiven;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.SignUpModel;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.AppSignatureHelper;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as listener for view clicks, Google and Facebook sign-in results, ad callbacks, Google API
 * connection failures and the permission dialog's settings button, so external helpers report back
 * into this activity.
 */
public class SocialLoginActivity extends BelmevikActivity implements View.OnClickListener, GoogleSignInHelper.OnGoogleSignInListener, FacebookHelper.OnFbSignInListener, AdMobAdListener, FanNativeBannerListener, GoogleApiClient.OnConnectionFailedListener, DialogPermissionNotGiven.OpenSettingListener {
    static public String TAG = SocialLoginActivity.class.getSimpleName();
    /**
     * Holds "google", "facebook", "guestcricq" or "emailandphone" and is set before a permission
     * request, so onRequestPermissionsResult can resume the flow the user tapped; it stays empty
     * until one of those buttons is clicked, and then no flow is resumed.
     */
    public String selectLoginType = "";
    Context context;
    TextView tv_google, tv_facebook, tv_joinwith_email_and_mobile, tv_wellplayed, tv_correctQuestion, tv_coin, tv_splashText, tv_GuestLogin;
    ImageView iv_googleLogin, iv_facebookLogin;
    GoogleSignInHelper googleSignInHelper;
    FacebookHelper facebookHelper;
    String condistion = "";
    /**
     * Read from the "COMMING_FROM" extra; the value "EXISTING_USER" hides the quiz score and coin
     * views in onCreate.
     */
    String comingfrom = "";
    /**
     * Collects the subscriptions from the coin update calls so they can be disposed as a group.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The one progress dialog used by guest and social login; showProgressVideo creates or reuses
     * it, and onDismissProgress dismisses it and sets it back to null.
     */
    private DialogProgress progress;
    TextView add;
    String profileImg, splashText, deviceManfacturer, deviceName;
    /**
     * True on the email/phone path and false on the others; UpdateCoin opens the dashboard only
     * while it is false.
     */
    boolean isRegister = false;
    String gaId, androidId;
    /**
     * Set in onRequestPermissionsResult after a denial; once true, the guest button shows the
     * settings dialog instead of asking for permission again.
     */
    boolean permissionDeny = false;
    DialogPermissionNotGiven dialogPermissionNotGiven;
    PermissonHelper permissonHelper;
    /**
     * correctQes is the intro quiz count stored under "correct_question" and picks the header
     * message; introCoinBonus is both shown in the header and sent to the server as the welcome
     * bonus.
     */
    int correctQes, introCoinBonus;
    /**
     * Signup status from the "signUpStatus" preference; the value 8 adds a welcome bonus coin
     * update after login and marks the phone register path on the email button.
     */
    int status;

    /**
     * For each string in path, finds its first occurrence in the spannable's text and colors that
     * range; strings not found are skipped and later repeats are not colored. Example: text "You
     * won 50 coins" with path {"50 coins"} gives indexOf 8, so the span covers 8 to 8 + 8 = 16.
     */
    public static void setColorForPath(Spannable spannable, String[] path, int color) {
        for (int i = 0; i < path.length; i++) {
            String str = spannable.toString();
            int i1 = str.indexOf(path[i]);
            if (i1 != -1) {
                spannable.setSpan(new ForegroundColorSpan(color), i1, (path[i].length() + i1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns whatever installer package name the PackageManager reports for the given package,
     * which can be null for apps not installed through a store.
     */
    static String getParentPackageName(PackageManager pm, String packageName) {
        return pm.getInstallerPackageName(packageName);
    }

    /**
     * Ad network list passed to the FAN banner helper for backfill; initAdPreference fills it.
     */
    private ArrayList<String> adList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);
        context = this;
        // initUI runs first because the header code below writes to the text views it looks up.
        initUI();
        initAd();
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        // The quiz count and bonus decide the header text below; status is kept for the login
        // success handlers.
        correctQes = AppPreferenceManager.getManager().getInt("correct_question", 0);
        status = AppPreferenceManager.getManager().getInt("signUpStatus", 0);
        introCoinBonus = AppPreferenceManager.get(context).getInt("introcoinbonus");
        Log.d(TAG, "ramonCreate: " + introCoinBonus);

        // Both helpers receive this activity as listener, so their results come back through
        // OnGSignInSuccess and OnFbSignInComplete.
        facebookHelper = new FacebookHelper(this, this);
        googleSignInHelper = new GoogleSignInHelper(this, this);
        googleSignInHelper.connect();
        // The ad id, Android id and device values are read once here and copied into the social
        // signup model on each social login.
        gaId = AppPreferenceManager.getManager().getString("googleAdId");
        androidId = AndroidUtils.getAndroidId(this);
        deviceName = AndroidUtils.getDeviceModelName();
        deviceManfacturer = Build.MANUFACTURER;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comingfrom = bundle.getString("COMMING_FROM");
        }
        // Header choice example: correctQes 2 shows good_job with your_got_question1 formatted
        // with 2, 1 shows not_bad, and any other value such as 0 or 3 shows well_played and hides
        // the question line.
        if (comingfrom.equals("EXISTING_USER")) {
            tv_wellplayed.setVisibility(View.GONE);
            tv_correctQuestion.setVisibility(View.GONE);
            tv_coin.setVisibility(View.GONE);
        } else {
            if (correctQes == 2) {
                tv_wellplayed.setText(getString(R.string.good_job));
                tv_correctQuestion.setText(Html.fromHtml(getString(R.string.your_got_question1, correctQes)));
            } else if (correctQes == 1) {
                tv_wellplayed.setText(getString(R.string.not_bad));
                tv_correctQuestion.setText(Html.fromHtml(getString(R.string.your_got_question1, correctQes)));
            } else {
                tv_wellplayed.setText(getString(R.string.well_played));
                tv_correctQuestion.setText(correctQes + "");
                tv_correctQuestion.setVisibility(View.GONE);
            }
            // The coin line is built from the your_coin resource with the bonus, then
            // changeTextColor recolors the bonus phrase inside it.
            tv_coin.setText(Html.fromHtml(context.getString(R.string.your_coin, introCoinBonus)));
            changeTextColor(tv_coin, tv_coin.getText().toString());
        }
        splashText = AppPreferenceManager.get(context).getString("splashChangeableText", "");
        tv_splashText = findViewById(R.id.tv_splashText);
        // When the group-two flag is set the splash text is hidden; otherwise the stored
        // "splashChangeableText" value is shown, which defaults to empty.
        if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
            tv_splashText.setVisibility(View.GONE);
        } else {
            tv_splashText.setText(splashText);
        }
    }

    /**
     * Finds the views and registers this activity as click listener on the two login images and
     * four text buttons, so onClick dispatches all of them by view id.
     */
    public void initUI() {

        tv_google = findViewById(R.id.tv_google);
        tv_facebook = findViewById(R.id.tv_facebook);
        tv_joinwith_email_and_mobile = findViewById(R.id.tv_joinwith_email_and_mobile);
        tv_wellplayed = findViewById(R.id.tv_wellplayed);
        tv_correctQuestion = findViewById(R.id.tv_correctQuestion);
        tv_coin = findViewById(R.id.tv_coin);
        tv_splashText = findViewById(R.id.tv_splashText);
        add = findViewById(R.id.add);
        iv_googleLogin = findViewById(R.id.iv_googleLogin);
        iv_facebookLogin = findViewById(R.id.iv_facebookLogin);

        iv_googleLogin.setOnClickListener(this);
        iv_facebookLogin.setOnClickListener(this);
        tv_google.setOnClickListener(this);
        tv_facebook.setOnClickListener(this);
        tv_joinwith_email_and_mobile.setOnClickListener(this);
        tv_GuestLogin = findViewById(R.id.tv_GuestLogin);
        tv_GuestLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_google) {
            AppConstantCountryCheckNew.logFirebaseEvent("Google_Login_Screen");
            isRegister = false;
            selectLoginType = "google";
            if (isPermissionGiven()) {
                gotoGoogleLogin();
            } else {
                permissonHelper.getRuntimeAccountPermissions();
            }

        } else if (view.getId() == R.id.tv_facebook) {
            AppConstantCountryCheckNew.logFirebaseEvent("FB_Login_Screen");
            selectLoginType = "facebook";
            isRegister = false;
            if (isPermissionGiven()) {
                gotoFaceBookLogin();
            } else {
                permissonHelper.getRuntimeAccountPermissions();
            }

        } else if (view.getId() == R.id.add) {
            logout();
        } else if (view.getId() == R.id.tv_GuestLogin) {
            // The guest button has three outcomes: permission already granted starts the guest
            // request when online, an earlier denial opens the settings dialog, and otherwise a
            // media permission request is made through checkPermission.
            if (isPermissionGiven()) {
                isRegister = false;
                selectLoginType = "guestcricq";
                if (AndroidUtils.isInternetOn(context)) {
                    // The progress dialog is shown before the request so a second tap cannot start
                    // another guest login while it runs; it is cleared by the callbacks or when
                    // the activity is destroyed.
                    showProgressVideo(true);
                    callGestUserApi();
                } else {
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else if (permissionDeny) {
                permissionIsNotGiven();
            } else {
                selectLoginType = "guestcricq";
                checkPermission();
            }
        } else if (view.getId() == R.id.tv_joinwith_email_and_mobile) {
            isRegister = true;
            selectLoginType = "emailandphone";
            AppConstantCountryCheckNew.logFirebaseEvent("Number_Login_Screen");
            // For signup status 8 with no earlier email login, the phone register flag is set
            // here; gotoRegister then sets isViaEmailLogin to true.
            if (status == 8 && !Belmevik.isViaEmailLogin) {
                Belmevik.isFromPhoneRegister = true;
            }
            if (isPermissionGiven()) {

                gotoRegister();

            } else {
                permissonHelper.getRuntimeAccountPermissions();
            }
        }

    }

    /**
     * Repeats the guest start path when permission is already granted; otherwise asks for media
     * permissions, and the answer arrives in onRequestPermissionsResult, which resumes the guest
     * flow using selectLoginType.
     */
    public void checkPermission() {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        if (isPermissionGiven()) {
            isRegister = false;
            selectLoginType = "guestcricq";
            if (AndroidUtils.isInternetOn(context)) {
                showProgressVideo(true);
                callGestUserApi();
            } else {
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {

            // API level 33 (Android 13) and above use getRuntimeMediaPermissions13, older versions
            // getRuntimeMediaPermissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Log.e("PPPPPPppppp", "************if***********");
                permissonHelper.getRuntimeMediaPermissions13();
            } else {
                Log.e("PPPPpppppp", "************else***********");
                permissonHelper.getRuntimeMediaPermissions();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isDenied ends the loop at the first permission denied without a rationale;
        // isLoginStarted keeps the resumed login from starting once per granted permission.
        // Example: with two permissions both granted, the selected flow starts once on the first
        // and the second is passed over.
        boolean isDenied = false;
        boolean isLoginStarted = false;

        // will check shouldShowRequestPermissionRationale if user is deny semi permanent
        for (String permission : permissions) {
            // A permission that still shows a rationale counts as a soft denial: permissionDeny
            // becomes true and the loop continues, so a later granted permission in the same
            // result can still start the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(SocialLoginActivity.this, permission)) {
                permissionDeny = true;
                Log.e("Permission: ", "User Has Denied Permission");
            } else {
                // will check PermissionChecker on permission if user is deny permanent
                if (PermissionChecker.checkCallingOrSelfPermission(SocialLoginActivity.this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    Log.e("Permission: ", "User Has Denied Permission with Don't Ask Again");
                    isDenied = true;
                    break;
                } else if (!isLoginStarted) {
                    // Granted: continue the login the user tapped before the system prompt
                    // appeared, once for the whole request.
                    isLoginStarted = true;
                    if (selectLoginType.equalsIgnoreCase("google")) {
                        gotoGoogleLogin();
                    } else if (selectLoginType.equalsIgnoreCase("facebook")) {
                        gotoFaceBookLogin();
                    } else if (selectLoginType.equalsIgnoreCase("guestcricq")) {
                        showProgressVideo(true);
                        callGestUserApi();
                    } else if (selectLoginType.equalsIgnoreCase("emailandphone")) {
                        gotoRegister();
                    }
                    Log.e("Permission: ", "User Has Allowed Permission");
                }
            }
        }

        // a "don't ask again" denial also marks the permission as denied, so the settings dialog is offered next time
        if (!isDenied) {
            Log.e("Permission: ", "Dont'Ask False");
        } else {
            permissionDeny = true;
            Log.e("Permission: ", "Dont'Ask True");
        }

    }

    /**
     * Builds a new dialog on each call and registers this activity as its listener, so its OK
     * button reaches onOk; it is shown non-cancelable and only while the activity is not
     * finishing.
     */
    private void permissionIsNotGiven() {
        dialogPermissionNotGiven = new DialogPermissionNotGiven(context);
        dialogPermissionNotGiven.setSettingListener(this);
        if (!isFinishing()) {
            dialogPermissionNotGiven.show();
            dialogPermissionNotGiven.setCancelable(false);
        }
    }

    /**
     * Dismisses the settings dialog if permissionIsNotGiven has built one; before that it does
     * nothing.
     */
    private void permissionIsNotGivendismiss() {
        if (dialogPermissionNotGiven != null) {
            dialogPermissionNotGiven.dismiss();
        }
    }

    /**
     * Creates the helper when missing so the check works even before onCreate has set it; all four
     * login paths are gated on this storage permission result.
     */
    public boolean isPermissionGiven() {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        return permissonHelper.isStoragePermissionGranted();
    }

    /**
     * The Facebook result returns through onActivityResult, which forwards it to facebookHelper
     * and then to OnFbSignInComplete.
     */
    private void gotoFaceBookLogin() {
        facebookHelper.connect();
    }

    /**
     * The Google result returns through onActivityResult to googleSignInHelper and then to
     * OnGSignInSuccess or OnGSignInError.
     */
    public void gotoGoogleLogin() {
        googleSignInHelper.signIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards the start event so the Google helper can act on the activity lifecycle.
        googleSignInHelper.onStart();
    }

    @Override
    public void OnGSignInSuccess(GoogleSignInAccount data) {

        if (data != null) {
            try {
                String displayName = data.getDisplayName();
                String email = data.getEmail();
                // profileImg holds the string form of a drawable object and is not part of the
                // request model.
                profileImg = String.valueOf(getResources().getDrawable(R.drawable.sdk_img_user_avatar));
                SocialSignupModel signUp = new SocialSignupModel();
                signUp.setFirstName(displayName);
                signUp.setInfo1("cricQ_google");
                signUp.setEmail(email);
                signUp.setGaid(gaId);
                signUp.setSerialno(androidId);
                signUp.setDeviceid(androidId);
                signUp.setManufacturer(deviceManfacturer);
                signUp.setModel(deviceName);
                signUp.setInfo3("cricQ");

                if (AndroidUtils.isInternetOn(context))
                    socialLogin(signUp);
                else
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        googleSignInHelper.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnFbSignInComplete(GraphResponse response, String error) {

        if (error == null) {
            try {
                JSONObject data = response.getJSONObject();
                if (response != null) {
                    SocialSignupModel signUp = new SocialSignupModel();
                    String fname = data.getString("name");
                    String email = data.getString("email");
                    profileImg = String.valueOf(getResources().getDrawable(R.drawable.sdk_img_user_avatar));

                    signUp.setFirstName(fname);
                    signUp.setInfo1("cricQ_facebook");
                    signUp.setEmail(email);
                    signUp.setGaid(gaId);
                    signUp.setSerialno(androidId);
                    signUp.setDeviceid(androidId);
                    signUp.setManufacturer(deviceManfacturer);
                    signUp.setModel(deviceName);
                    signUp.setInfo3("cricQ");

                    socialLogin(signUp);
                } else {
                    Toast.makeText(SocialLoginActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Log.i("error", e.getMessage());
            }
        }
    }

    /**
     * Loads the register activity by class name at runtime, so this code compiles without a direct
     * reference to it; the "sociallogin" extra tells it where the user came from, and this screen
     * finishes. If the class cannot be found, the stack trace is printed and the user stays here.
     */
    public void gotoRegister() {
        try {
            Belmevik.isViaEmailLogin = true;
            Class<?> registerClass = Class.forName("com.zalvono.trivia.sports.register.RegisterActivity");
            Intent intent = new Intent(this, registerClass);
            intent.putExtra("sociallogin", "SocialLogin");
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the coin amount and reason with the user id and service package name, doing network
     * work on the io scheduler and delivering results on the main thread. On HTTP 200 the body is
     * parsed as a balance and stored; for example a body of " 150\n" trims to 150. A non-200 reply
     * stores nothing and opens nothing.
     */
    public void UpdateCoin(String reason, final int coin) {
        String userId = AndroidUtils.getUserId(context);
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        String packageName = getString(R.string.sdk_app_name_service);
        apiInterface.UpdateCoinOnServer(userId, String.valueOf(coin), reason, packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the composite lets it be disposed together
                        // with the other coin calls.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> uploadData) {
                        try {
                            if (
                                    uploadData.code() == 200) {
                                String s = uploadData.body().string();
                                if (s != null) {
                                    // A negative balance is not stored. Any exception in this
                                    // block, such as a body that is not a number, also skips
                                    // openDashBoard; onComplete still closes the progress dialog,
                                    // so the guest button can be used again.
                                    long coins = Long.parseLong(s.trim());
                                    if (coins >= 0) {
                                        SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", coins);
                                    }
                                }

                                // The guest path calls this with isRegister false, so the
                                // dashboard opens only after the balance has been stored.
                                if (!isRegister) {
                                    openDashBoard();
                                }

                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onDismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog is dismissed both on completion and on error, so the
                        // screen is usable again whichever way the call ends.
                        onDismissProgress();
                    }
                });
    }

    @Override
    public void onAdError(ArrayList<String> backFillAdIds) {

    }

    /**
     * Same server call as UpdateCoin with the fixed reason "WELCOME_BONUS", but it neither
     * navigates nor touches the progress dialog: socialLogin opens the dashboard itself right
     * after starting it, so this call runs alongside navigation. On error or a non-200 reply the
     * stored balance is left as it was.
     */
    public void UpdateSocialCoin(final int coin) {
        String userId = AndroidUtils.getUserId(context);
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        String packageName = getString(R.string.sdk_app_name_service);
        apiInterface.UpdateCoinOnServer(userId, String.valueOf(coin), "WELCOME_BONUS", packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> uploadData) {
                        try {
                            if (uploadData.code() == 200) {
                                String s = uploadData.body().string();
                                if (s != null) {
                                    long coins = Long.parseLong(s.trim());
                                    if (coins >= 0) {
                                        SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", coins);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the task and starts the dashboard with "firstLaunch" set to true, then starts the
     * tutorial right after it and finishes this screen, so the tutorial opens above the dashboard
     * and back does not return to sign-in.
     */
    public void openDashBoard() {
        Intent intent = new Intent(this, BelmevikDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("firstLaunch", true);
        startActivity(intent);

        AndroidUtils.startActivity(this, TutorialActivity.class);
        finish();
    }

    /**
     * With state false and a dialog already present, that dialog is reused; in every other case a
     * new dialog replaces the field. Example: the guest path passes true and gets a fresh dialog,
     * while socialLogin passes false and reuses the current one when there is one. It is shown
     * non-cancelable, only when not finishing and not already showing.
     */
    public void showProgressVideo(boolean state) {
        if (!state && progress != null) {
            progress.showSelectedText(false);
        } else {
            progress = new DialogProgress(context, false);
        }
        if (!isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
                progress.showSelectedText(false);
            }
        }

    }

    /**
     * Dismisses, cancels and clears the dialog, ignoring exceptions such as a window that has
     * already gone; once the field is null, later calls do nothing.
     */
    public void onDismissProgress() {
        try {
            if (progress != null) {
                progress.dismiss();
                progress.cancel();
                progress = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity, for example when
        // openDashBoard finishes this screen mid-request.
        onDismissProgress();
    }

    /**
     * Serializes the social model with Gson, encrypts it and posts it to the V5 base URL. On
     * success the User is stored under "Sdk_user", and its user tag picks popupstatus and
     * belmevikUserTypeStatus before the dashboard opens; a tag other than FRESH_USER or OLD_USER
     * only dismisses the progress dialog and leaves the user on this screen.
     */
    public void socialLogin(SocialSignupModel signUp) {
        showProgressVideo(false);
        String encryptedData = null;
        try {
            // The testing flag chooses between a key looked up by name in KeyEncryptionHelper with
            // encryptionUtil, and the encryptPlainText pair with a key passed inline.
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String dynamicKey = keyEncryptionHelper.getDynamicKey("social_register_key");
                encryptedData = AESCrypto.encryptionUtil(dynamicKey, new Gson().toJson(signUp));
                String decryptedText = AESCrypto.decryptUtils(dynamicKey, encryptedData);
                Logger.e(TAG, " decrypt sam " + encryptedData);
                Logger.e(TAG, "encrypt sam" + decryptedText);
            } else {
                encryptedData = AESCrypto.encryptPlainText(new Gson().toJson(signUp), "SOCIAL_REGISTER_KEY_PLACEHOLDER");
                String decryptedText = AESCrypto.decryptPlainText("SOCIAL_REGISTER_KEY_PLACEHOLDER", encryptedData);
                Logger.e(TAG, "encrypt" + decryptedText);
                Logger.e(TAG, " decrypt" + encryptedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Social login goes to BASE_URL_V5, while the coin updates use BASE_URL.
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL_V5).create(ApiClient.ApiInterface.class);
        apiInterface.socialLogin(encryptedData).enqueue(new Callback<User>() {
            @Override
            public void success(Response<User> response) {
                onDismissProgress();
                Logger.e(TAG, "response.body()" + new Gson().toJson(response.body().toString()));
                User userData = response.body();
                AppPreferenceManager.get(SocialLoginActivity.this).putObject("Sdk_user", userData);
                // Signup status 8 sets the phone register flag and starts the welcome bonus update
                // before navigating, so the bonus request runs while the dashboard opens.
                if (status == 8) {
                    Belmevik.isFromPhoneRegister = true;
                    UpdateSocialCoin(introCoinBonus);
                    if (userData.getUserTag().equalsIgnoreCase("FRESH_USER")) {
                        AppPreferenceManager.get(SocialLoginActivity.this).putInt("popupstatus", Belmevik.isFreshUserWithIntroQuestion);
                        // belmevikUserTypeStatus is 3 for fresh users and 2 for old users, matching
                        // the guest login mapping.
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
                        openDashBoard();
                    } else if (userData.getUserTag().equalsIgnoreCase("OLD_USER")) {
                        AppPreferenceManager.get(SocialLoginActivity.this).putInt("popupstatus", Belmevik.isOldhUser);
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);
                        openDashBoard();
                    }

                } else {
                    // Without status 8 the same tag mapping is applied with no bonus call.
                    if (userData.getUserTag().equalsIgnoreCase("FRESH_USER")) {
                        AppPreferenceManager.get(SocialLoginActivity.this).putInt("popupstatus", Belmevik.isFreshUserWithIntroQuestion);
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
                        openDashBoard();
                    } else if (userData.getUserTag().equalsIgnoreCase("OLD_USER")) {
                        AppPreferenceManager.get(SocialLoginActivity.this).putInt("popupstatus", Belmevik.isOldhUser);
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);
                        openDashBoard();
                    }
                }
            }

            @Override
            public void failure(String errorStr, int code) {
                Logger.e(TAG, "error" + errorStr + code);
                // Failures only dismiss the progress dialog, leaving the user on this screen to
                // try again.
                onDismissProgress();
            }

            @Override
            public void onNetworkFail(String errorMessage) {
                Logger.e(TAG, "network failure");
                onDismissProgress();
            }
        });
    }

    /**
     * Signs out of Google only; the Facebook session is not touched here.
     */
    public void logout() {
        googleSignInHelper.signOut();

    }

    /**
     * Recolors the bonus phrase using the button background color. Example: introCoinBonus 50
     * makes the phrase "50 coins", which gets colored if it appears in the text; phrases not found
     * are skipped by setColorForPath.
     */
    public void changeTextColor(TextView view, String words) {
        SpannableString textS = new SpannableString(words);
        String[] word = new String[]{String.valueOf(R.string.your_coin), introCoinBonus + " coins"};
        setColorForPath(textS, word, getResources().getColor(R.color.sdk_btn_background));
        view.setText(textS);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * Appends "ADMOB" on each call; initAd calls it once per onCreate, so the list holds one entry
     * per creation of this activity.
     */
    public void initAdPreference() {
        adList.add("ADMOB");
    }

    /**
     * Fills the ad list, starts the Firebase remote configuration setup, then loads the AdMob
     * native ad.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper remote = new FirebaseConfiguarationHelper(context);
        remote.initFirebaseConfigurationSetting();
        loadAdMobAd();
    }

    /**
     * When the FAN banner fails, AdMob is loaded instead into its own layout.
     */
    @Override
    public void onFanAdError(ArrayList<String> backFillAdIds) {
        Logger.e(TAG, "Lang---error fan");
        loadAdMobAd();
    }

    /**
     * Builds a FAN banner for the registration placement in native_ad_container, passing adList
     * for backfill, and sets this activity as listener so errors reach onFanAdError.
     */
    private void loadFanAd() {
        String AD_ID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_REGISTRATION, context);
        Logger.e(TAG, "fan ad id " + AD_ID);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, AD_ID);
        LinearLayout adView = findViewById(R.id.native_ad_container);
        fanBannerAdHelper.loadBannerAd(adView, adList);
        fanBannerAdHelper.setFanAdListener(this);
    }


    /**
     * Shows an open-bidding native ad in OBmainLayout, using the ad unit id from the
     * New_Continue_Native_OB string resource.
     */
    private void loadAdMobAd() {
        AdMobController helper = new AdMobController(context);
        AdMobController.getAdID(AdMobController.ADScreen.New_Continue_Native_OB, context);
        helper.displayNativeAdForOpenBidding(context, findViewById(R.id.OBmainLayout), getResources().getString(R.string.New_Continue_Native_OB));
    }


    @Override
    public void onAdSuccess() {

    }


    /**
     * Builds a guest SignUpModel and posts it encrypted. Whether the user has opted in decides
     * both the model and the endpoint: opted-in users send the Android id and ad id to BASE_URL_V5
     * at "user/guest_login_cricQ", while others send blank device fields and an empty ad id to
     * BASE_URL at "user/guest_login_us".
     */
    private void callGestUserApi() {
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(context);
        ArrayList<String> sign = appSignatureHelper.getAppSignatures();
        final SignUpModel signUp = new SignUpModel();
        signUp.setFirstName("Guest User");
        signUp.setInfo3("cricQ");
        signUp.setLastName("");
        String hash = "";
        if (sign.size() > 0) {
            hash = sign.get(0);
        }

        String androidId = "";
        String gaId = "";
        // Without opt-in the device and serial ids are blank and info1 carries the US variant, so
        // no device identifiers are sent.
        if (!AndroidUtils.isOptIN(this)) {
            signUp.setDeviceid("");
            signUp.setSerialno("");
            signUp.setInfo1("guestcricq_US");
        } else {
            androidId = AndroidUtils.getAndroidId(context);
            // The device id is set only when the Android id is present and non-empty, while the
            // serial number takes the id as it is.
            if (androidId != null && androidId.length() > 0) {
                signUp.setDeviceid(androidId);
            }
            signUp.setInfo1("guestcricq");
            signUp.setSerialno(androidId);
            gaId = AppPreferenceManager.getManager().getString("googleAdId");
        }

        AndroidUtils.getInstallerPackageName(context);
        String manufacturer = AndroidUtils.getDeviceBrandName();
        String model = AndroidUtils.getDeviceModelName();

        String version = AndroidUtils.getAppVersion(context);
        // The app name and version are joined with no separator, for example name "Quiz" and
        // version "1.2" give "Quiz1.2"; an empty version leaves the field unset.
        if (version.length() > 0) {
            signUp.setAppVersion(context.getString(R.string.app_name) + version);
        }
        signUp.setManufacturer(manufacturer);
        signUp.setModel(model);
        String belmevikLang = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        signUp.setLang(belmevikLang);
        Logger.e(TAG, "gaId=" + gaId);
        signUp.setGaid(gaId);

        String encryptedData = null;
        try {
            // Same key choice as in socialLogin, with the guest key name in testing and the guest
            // inline key otherwise.
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String dynamicKey = keyEncryptionHelper.getDynamicKey("guest_register_key");
                encryptedData = AESCrypto.encryptionUtil(dynamicKey, new Gson().toJson(signUp));
                String decryptedText = AESCrypto.decryptUtils(dynamicKey, encryptedData);
                Logger.e(TAG, " decrypt sam " + encryptedData);
                Logger.e(TAG, "encrypt sam" + decryptedText);
            } else {
                encryptedData = AESCrypto.encryptPlainText(new Gson().toJson(signUp), "GUEST_REGISTER_KEY_PLACEHOLDER");
                String decryptedText = AESCrypto.decryptPlainText("GUEST_REGISTER_KEY_PLACEHOLDER", encryptedData);
                Logger.e(TAG, "encrypt" + decryptedText);
                Logger.e(TAG, " decrypt" + encryptedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.ApiInterface apiInterface = ApiClient.get(AndroidUtils.isOptIN(context) ? Belmevik.getInstance().BASE_URL_V5 : Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        apiInterface.getGuestLogin(AndroidUtils.isOptIN(context) ? "user/guest_login_cricQ" : "user/guest_login_us", encryptedData).enqueue(new Callback<User>() {
            @Override
            public void success(Response<User> response) {
                // The server status sets belmevikUserTypeStatus: FRESH_USER and NEW_USER map to 3
                // and OLD_USER to 2, and any other value leaves the stored status unchanged.
                if (response.code() == 200) {
                    Log.d("guestcricq", response.body().toString());
                    AppConstantCountryCheckNew.logFirebaseEvent("Continue_Guest_Screen");
                    AppPreferenceManager.get(context).putObject("Sdk_user", response.body());
                    if (response.body().getStatus().equalsIgnoreCase("FRESH_USER"))
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
                    else if (response.body().getStatus().equalsIgnoreCase("OLD_USER"))
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);
                    else if (response.body().getStatus().equalsIgnoreCase("NEW_USER"))
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
                    getInstallerPackageName();
                    // With status 8 the dashboard opens from UpdateCoin after the bonus balance is
                    // stored; otherwise it opens at once and finishing the activity dismisses the
                    // progress dialog through onDestroy.
                    if (status == 8) {
                        UpdateCoin("WELCOME_BONUS", introCoinBonus);
                    } else {
                        openDashBoard();
                    }
                }

            }

            @Override
            public void failure(String errorStr, int code) {
                Logger.d("tag", errorStr);
                // The toast shows only the numeric error code.
                Toast.makeText(context, "" + code, Toast.LENGTH_SHORT).show();
                onDismissProgress();
            }

            @Override
            public void onNetworkFail(String errorMessage) {
                Logger.d("tag", errorMessage);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                onDismissProgress();
            }
        });
    }

    @Override
    public void onOk() {
        openSettingDialog();
    }

    /**
     * Shows the permission message, then opens the app details settings for "package:" plus this
     * package name; if no activity handles that screen, the general manage-applications list opens
     * instead.
     */
    public void openSettingDialog() {
        try {
            //To open Setting screen which give access permission manually.
            AndroidUtils.showToastMessages(this, 0, getString(R.string.permission_message));
            Intent intentSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intentSetting.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intentSetting);
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(
                    Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }

    }

    /**
     * Returns the fixed value "OtherSource" whatever the actual installer is.
     */
    private String getInstallerPackageName() {
        return "OtherSource";
    }

    @Override
    public void OnGSignInError(String error) {

    }

}
