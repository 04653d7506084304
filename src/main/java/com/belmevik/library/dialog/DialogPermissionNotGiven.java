/*
 * Shows a full-width dialog with numbered steps for granting two permissions from app settings. It
 * picks one of two fixed texts based on the "selectedLanguage" preference. Pressing btnNext
 * dismisses the dialog and then calls the OpenSettingListener, so setSettingListener must be
 * called before the user can tap the button.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.utils.AppPreferenceManager;

public class DialogPermissionNotGiven extends Dialog {

    TextView tvHeader;

    /**
     * Shown only when the stored language equals "hi", ignoring case.
     */
    String textHi = "CricQ \u092a\u0930 \u0915\u094d\u0935\u093f\u091c\u093c \u0916\u0947\u0932\u0924\u0947 \u0930\u0939\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f, \u0906\u092a\u0915\u094b \u0926\u094b \u0905\u0928\u0941\u092e\u0924\u093f\u092f\u094b\u0902 \u0915\u0940 \u0905\u0928\u0941\u092e\u0924\u093f \u0926\u0947\u0928\u0940 \u0939\u094b\u0917\u0940\u0964 \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u091a\u0930\u0923\u094b\u0902 \u0915\u093e \u092a\u093e\u0932\u0928 \u0915\u0930\u0947\u0902:\n" +
            "\n" +
            "1. \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092a\u0930 \u0939\u094b\u092e \u092c\u091f\u0928 \u0926\u092c\u093e\u090f\u0902 \u0914\u0930 \u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 \u0921\u094d\u0930\u0949\u0905\u0930 \u092a\u0930 CricQ \u0910\u092a \u0915\u0947 \u0906\u0907\u0915\u0928 \u0915\u094b \u091f\u0948\u092a \u0915\u0930\u0915\u0947 \u0939\u094b\u0932\u094d\u0921 \u0915\u0930\u0947\u0902\n" +
            "2. app info \u092a\u0930 \u091f\u0948\u092a \u0915\u0930\u0947\u0902\n" +
            "3. permissions \u092a\u0930 \u091f\u0948\u092a \u0915\u0930\u0947\u0902\n" +
            "4. Contact \u0914\u0930 storage permission \u0915\u094b \u0905\u0928\u0941\u092e\u0924\u093f \u0926\u0947\u0902";

    /**
     * Shown for every other language value.
     */
    String textEn = "To keep playing quizzes on CricQ, you need to allow two permissions. Follow the steps given below:\n" +
            "\n" +
            "1. Press the home button on your device and tap and hold the CricQ app icon in the app drawer\n" +
            "2. Tap on app info\n" +
            "3. Tap on permissions\n" +
            "4. Allow contacts & storage permission";
    /**
     * Assigned only through setSettingListener; nothing sets a default.
     */
    private OpenSettingListener settingListener;


    /**
     * Raised once per btnNext tap, after the dialog has been dismissed; the caller decides what to
     * open.
     */
    public interface OpenSettingListener {
        void onOk();
    }

    public void setSettingListener(OpenSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    public DialogPermissionNotGiven(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Wrapped in try because requestWindowFeature throws once content exists; on failure,
            // the error is printed and onCreate goes on with the title bar kept.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_permission_not_given);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The preference is read on each onCreate through AppPreferenceManager for this dialog's
        // context.
        String language = AppPreferenceManager.get(getContext()).getString("selectedLanguage");

        tvHeader = findViewById(R.id.tvHeader);
        // Any other value, including an empty or missing one, falls back to the English text.
        if ("hi".equalsIgnoreCase(language)) {
            tvHeader.setText(textHi);
        } else {
            tvHeader.setText(textEn);
        }
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onOk, so the listener runs while the dialog is
                // already closing.
                dismiss();
                settingListener.onOk();
            }
        });

    }
}
