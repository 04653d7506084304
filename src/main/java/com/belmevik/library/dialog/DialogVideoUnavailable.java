/*
 * Shows a simple untitled notice with a transparent background, whose single button logs an
 * analytics event and closes the dialog.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belmevik.library.R;
import com.belmevik.library.utils.AppConstantCountryCheckNew;

public class DialogVideoUnavailable extends Dialog implements View.OnClickListener {

    boolean videoUnavailable;
    public DialogVideoUnavailable(Context context) {
        super(context);
    }

    public DialogVideoUnavailable(Context context, boolean videoUnavailableNew ) {
        super(context);
        videoUnavailable = videoUnavailableNew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dropping the title has to happen before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_sdk_video_unavailable);

        findViewById(R.id.btnNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The event is logged before dismiss, so every tap on the button is recorded.
        AppConstantCountryCheckNew.logFirebaseEvent("TryLater_Video");
        dismiss();
    }

}
