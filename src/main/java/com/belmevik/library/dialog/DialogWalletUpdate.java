/*
 * On creation, shows the layout block for the current library language, Hindi when the code is
 * "hi" and English otherwise. It also sets AppConstant.showDialog to false. The dialog's onClick
 * only dismisses it.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.utils.AppConstant;

/**
 * Handling dialog for update wallet coins, shown in Hindi or English by the app language
 * */
public class DialogWalletUpdate extends Dialog implements View.OnClickListener {
    private  Context context;
    private TextView tv_wallet_update_coin_text;
    private TextView tv_congrats;
    private RelativeLayout rl_english;
    private RelativeLayout rl_hindi;
    private static final String TAG = "DialogWalletUpdate";
    public DialogWalletUpdate(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null)
        {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_update_wallet_coins);
        // The language code must not be null, since equals is called on it below.
        String languageType = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        Log.e("xxxx","-----------dialog---------"+languageType);
        rl_english = findViewById(R.id.rl_english);
        rl_hindi = findViewById(R.id.rl_hindi);
        // Hindi starts hidden, so for any code other than "hi" only the English block remains
        // visible.
        rl_hindi.setVisibility(View.GONE);
        if (languageType.equals("hi"))
        {
            rl_hindi.setVisibility(View.VISIBLE);
            rl_english.setVisibility(View.GONE);
        }

        // The flag is cleared once the dialog has been created.
        AppConstant.showDialog = false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
    /**
     * Colors the first occurrence of color_string within the view's current text. For the text
     * "You got 50 coins" and the string "50", start is 8 and end is 10. The string must occur in
     * the text for the span range to be valid.
     */
    private void setTvColors(TextView tv, String color_string) {
        String string = tv.getText().toString();
        SpannableString ss = new SpannableString(string);
        int start = string.indexOf(color_string);
        int end = start + color_string.length();
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_coin_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);


    }



}
