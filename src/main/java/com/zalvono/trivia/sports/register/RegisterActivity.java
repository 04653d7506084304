package com.zalvono.trivia.sports.register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.model.SignUpModel;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.google.gson.Gson;
import com.zalvono.trivia.sports.R;

import retrofit2.Response;

/**
 * The app's registration class: registers the user by mobile and email and opens the library.
 * Splash routes every signed-up user here, so a stored user goes straight on to the dashboard.
 */
public class RegisterActivity extends BelmevikActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    private EditText etRegisterMobile, etRegisterEmail;
    private DialogProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtils.getUser(this) != null) {
            openDashBoard();
            return;
        }
        setContentView(R.layout.activity_register);
        etRegisterMobile = findViewById(R.id.etRegisterMobile);
        etRegisterEmail = findViewById(R.id.etRegisterEmail);
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRegister) {
            String mobile = etRegisterMobile.getText().toString().trim();
            String email = etRegisterEmail.getText().toString().trim();
            if (mobile.isEmpty() || email.isEmpty()) {
                Toast.makeText(this, "Please enter your mobile number and email", Toast.LENGTH_LONG).show();
            } else if (!AndroidUtils.isInternetOn(this)) {
                Toast.makeText(this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
            } else {
                register(mobile, email);
            }
        }
    }

    private void register(String mobile, String email) {
        showProgress();
        SignUpModel signUp = new SignUpModel();
        signUp.setMobile(mobile);
        signUp.setEmail(email);
        signUp.setInfo3("cricQ");
        String androidId = AndroidUtils.getAndroidId(this);
        signUp.setDeviceid(androidId);
        signUp.setSerialno(androidId);
        signUp.setManufacturer(Build.MANUFACTURER);
        signUp.setModel(AndroidUtils.getDeviceModelName());
        signUp.setAppVersion(getString(R.string.app_name) + AndroidUtils.getAppVersion(this));
        signUp.setLang(Belmevik.getInstance().getBelmevikLanguage().codeStr);
        signUp.setGaid(AppPreferenceManager.getManager().getString("googleAdId"));

        String encryptedData = null;
        try {
            String dynamicKey = new KeyEncryptionHelper().getDynamicKey("register_key");
            encryptedData = AESCrypto.encryptionUtil(dynamicKey, new Gson().toJson(signUp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().REGISTRATION_URL).create(ApiClient.ApiInterface.class);
        apiInterface.register(encryptedData).enqueue(new Callback<User>() {
            @Override
            public void success(Response<User> response) {
                dismissProgress();
                AppPreferenceManager.get(RegisterActivity.this).putObject("Sdk_user", response.body());
                // 7 = registered; Splash then routes straight back here and on to the library
                AppPreferenceManager.getManager().putInt("signUpStatus", 7);
                openDashBoard();
            }

            @Override
            public void failure(String errorStr, int code) {
                Logger.e(TAG, "register " + errorStr + code);
                dismissProgress();
                Toast.makeText(RegisterActivity.this, "" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFail(String errorMessage) {
                Logger.e(TAG, "register " + errorMessage);
                dismissProgress();
                Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openDashBoard() {
        Intent intent = new Intent(this, BelmevikDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void showProgress() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
            progress.setCancelable(false);
        }
        if (!progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    private void dismissProgress() {
        if (progress != null && !isFinishing()) {
            progress.dismiss();
        }
    }
}
