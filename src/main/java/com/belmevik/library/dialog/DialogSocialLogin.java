package com.belmevik.library.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.sociallogin.SocialLoginActivity;
import com.belmevik.library.utils.AppConstant;

/**
 * An Activity shown as a dialog: asks a guest to log in with a social account. However it closes,
 * it sets AppConstant.isDialogClosed so the screen below can go on.
 */
public class DialogSocialLogin extends BelmevikActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_social_login);
        findViewById(R.id.socialLoginNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DialogSocialLogin.this, SocialLoginActivity.class);
                // SocialLoginActivity reads this key whenever extras are present.
                intent.putExtra("COMMING_FROM", "EXISTING_USER");
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.socialLoginLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Set before the screen below resumes, which happens before this one is destroyed.
        AppConstant.isDialogClosed = true;
        super.finish();
    }
}
