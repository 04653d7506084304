/*
 * Plain dialog showing a caller-supplied message with a single OK button.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmevik.library.R;

/**
 * Tells the user the device clock is wrong; OK dismisses (the caller decides what follows).
 */
public class DialogIncorrectTime extends Dialog {

    /**
     * Held until onCreate, because the views do not exist at construction.
     */
    private final String message;

    public DialogIncorrectTime(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_incorrect_time);
        ((TextView) findViewById(R.id.incorrectTimeMessage)).setText(message);
        findViewById(R.id.incorrectTimeOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
