/*
 * Collects a mobile number and email, checks that both are present and that the device is online,
 * then hands them with the current language to Belmevik.startBelmevik. A user already stored skips
 * the form and goes to the dashboard in a fresh task.
 */
package com.zalvono.trivia.sports.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.zalvono.trivia.sports.R;

/**
 * The app's registration class: takes mobile and email and starts the library with them
 * (Belmevik.startBelmevik registers the user). Splash routes every signed-up user here, so a
 * stored user goes straight on to the dashboard.
 */
public class RegisterActivity extends BelmevikActivity implements View.OnClickListener {
    private EditText etRegisterMobile, etRegisterEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtils.getUser(this) != null) {
            openDashBoard();
            // Returning before setContentView leaves the fields unset, which causes no trouble
            // because no click listener was attached.
            return;
        }
        setContentView(R.layout.activity_register);
        etRegisterMobile = findViewById(R.id.etRegisterMobile);
        etRegisterEmail = findViewById(R.id.etRegisterEmail);
        // a migrating user's old mobile and email, handed on by MigrationOldUserActivity
        etRegisterMobile.setText(getIntent().getStringExtra("mobile"));
        // A missing extra gives null, which TextView shows as empty text.
        etRegisterEmail.setText(getIntent().getStringExtra("email"));
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRegister) {
            String mobile = etRegisterMobile.getText().toString().trim();
            String email = etRegisterEmail.getText().toString().trim();
            // Inputs are trimmed first, so whitespace-only entries count as empty.
            if (mobile.isEmpty() || email.isEmpty()) {
                Toast.makeText(this, "Please enter your mobile number and email", Toast.LENGTH_LONG).show();
            } else if (!AndroidUtils.isInternetOn(this)) {
                Toast.makeText(this, Constants.PLEASE_CHECK_INTERNET, Toast.LENGTH_LONG).show();
            } else {
                // Passes the trimmed values together with the library's current language setting.
                Belmevik.getInstance().startBelmevik(mobile, email, Belmevik.getInstance().getBelmevikLanguage());
            }
        }
    }

    private void openDashBoard() {
        Intent intent = new Intent(this, BelmevikDashboard.class);
        // Clearing the task removes this screen and anything below it, so Back from the dashboard
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
