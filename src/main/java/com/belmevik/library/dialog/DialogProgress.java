/*
 * Shows a full-width progress dialog with a spinning WhorlView and an optional message. When
 * showText is true, the "10 Coins" part of the message is recoloured and bolded. onCreate sets the
 * layout, styles the text if requested, then starts the animation. showSelectedText repeats the
 * same styling, and the showText field governs whether it does anything.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belmevik.library.R;
import com.belmevik.library.widget.circleindicator.WhorlView;

public class DialogProgress extends Dialog {

    Context context;
    TextView textView;
    /**
     * Fixed in the constructor; decides in both onCreate and showSelectedText whether the message
     * and highlight are applied.
     */
    boolean showText;

    public DialogProgress(Context context, boolean showText) {
        super(context);
        this.showText = showText;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sdk_progress);
        textView = findViewById(R.id.tvPleaseWait);
        // The resolved sdk_please_wait_loading text must contain this substring; otherwise indexOf
        // returns -1 and setSpan throws.
        String coins = "10 Coins";
        if (showText) {
            textView.setText(R.string.sdk_please_wait_loading);
            // Context.getColor exists from API 23; older devices get the same colour through
            // ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(context.getColor(R.color.sdk_blackColor));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.sdk_blackColor));

            }
            setTvColors(textView, coins);
        }

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The spinner is started only when the window exists, after the layout is set.
            WhorlView whorlView = findViewById(R.id.whorlView);
            whorlView.start();
        }

    }

    public void showSelectedText(boolean showCoinText) {
        String coins = "10 Coins";
        if (showText) {
            textView = findViewById(R.id.tvPleaseWait);
            textView.setText(R.string.sdk_please_wait_loading);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(context.getColor(R.color.sdk_blackColor));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.sdk_blackColor));

            }
            setTvColors(textView, coins);
        }
    }

    /**
     * Finds the first occurrence of textBeBold and applies colour and bold spans over [start,
     * start + length); for the text "Get 10 Coins", start is 4 and the spans cover 4 to 12.
     */
    private void setTvColors(TextView tvShowCoins, String textBeBold) {
        String textTotal = tvShowCoins.getText().toString();
        SpannableString spannableString = new SpannableString(textTotal);
        int startIndexOfBold = textTotal.indexOf(textBeBold);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_coin_color)), startIndexOfBold, startIndexOfBold + textBeBold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfBold, startIndexOfBold + textBeBold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the plain text with the styled copy; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
        // inserted at the span edges unstyled.
        tvShowCoins.setText(spannableString);
    }
}
