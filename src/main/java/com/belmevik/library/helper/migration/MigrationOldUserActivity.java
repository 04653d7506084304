/*
 * Shows the old app's profile, read back from preferences, and on Continue opens the host's
 * registration screen with the old mobile and email as extras. It then finishes itself. When
 * nothing is stored, the text views keep their layout defaults and registration opens without
 * extras.
 */
package com.belmevik.library.helper.migration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

/**
 * Shows the profile found in the old app's database (stored by the splash under
 * "oldUserModelOb") and lets the user continue into registration with its mobile and email.
 */
public class MigrationOldUserActivity extends BelmevikActivity {
    private static final String TAG = "MigrationOldUserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_old_user);

        // Null when nothing was stored under this key; the text fields and the extras below are
        // both skipped in that case.
        final AddVerifyUser oldUser = AppPreferenceManager.getManager().getObject("oldUserModelOb", AddVerifyUser.class);
        if (oldUser != null) {
            ((TextView) findViewById(R.id.tv_old_user_name)).setText(oldUser.getFirstName());
            ((TextView) findViewById(R.id.tv_old_user_mobile)).setText(oldUser.getMobile());
            ((TextView) findViewById(R.id.tv_old_user_email)).setText(oldUser.getEmail());
        }

        findViewById(R.id.btn_old_user_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(TAG, "continue to register");
                // The registration class comes from the Belmevik singleton, so the host app
                // chooses which screen opens.
                Intent intent = new Intent(MigrationOldUserActivity.this, Belmevik.getInstance().getRegisterClass());
                if (oldUser != null) {
                    // Either value may itself be null if the old profile lacked it; the extra is
                    // still added under its key.
                    intent.putExtra("mobile", oldUser.getMobile()).putExtra("email", oldUser.getEmail());
                }
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back in
                // registration does not return here.
                finish();
            }
        });
    }
}
