/*
 * Shows a white, non-cancelable dialog in which a tap on any of three text views closes the app. A
 * click dismisses the dialog, whose dismiss listener finishes the host; AppExit then calls
 * finishAffinity on the host and ends the process with System.exit(0). Both exit methods cast the
 * stored context to Activity.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belmevik.library.R;

public class DialogBelmevikUnavailable extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    Context context;

    public DialogBelmevikUnavailable(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.eu_country_code);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        findViewById(R.id.tvAppTxt).setOnClickListener(this);
        findViewById(R.id.tvAppTxtInfo).setOnClickListener(this);
        findViewById(R.id.tvAppTxtt).setOnClickListener(this);

        setOnDismissListener(this);
        // With cancel disabled, the back key and outside taps do nothing, so one of the three
        // texts is the only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // dismiss triggers onDismiss, which finishes the host, before AppExit tears down the task
        // and the process.
        dismiss();
        AppExit();
    }


    public void AppExit() {
        ((Activity) context).finishAffinity();
        System.exit(0);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ((Activity) context).finish();
    }
}
