/*
 * Runs the data-preferences screen, which has two panels. The first panel, with an opt-out button,
 * shows until the user opts out; after that the second panel shows on this and every later visit,
 * based on a stored flag. Opting out stores that flag, turns off tracking through helper calls and
 * clears the saved ad id. Inside the sorry-to-see-you-go text, the privacy-policy phrase is made
 * bold and tappable and opens the in-app browser. Back and close both just finish the screen.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.library.R;
import com.belmevik.library.activity.history.BrowserActivity;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.views.AppTextView;

public class ManageDataPreferencesActivity extends BelmevikActivity implements View.OnClickListener {

    ImageView ivBtnBack;

    Button btnOtpOut;
    AppTextView btnClose;

    AppTextView txtWeUseDevice, txtYouHaveTheRight, txtWeAreSorryToSee;
    ConstraintLayout constraintLayoutOne, constraintLayoutTwo;
    /**
     * Set in onCreate before setListener runs, so the link spans below can read colour resources
     * through it.
     */
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_data_preference);
        context = this;
        // Must follow setContentView, because setListener looks up every view by id and would get
        // null before the layout is set.
        setListener();
    }


    private void setListener() {
        ivBtnBack = findViewById(R.id.ivBtnBack);
        btnOtpOut = findViewById(R.id.btnOtpOut);
        btnClose = findViewById(R.id.btnClose);

        txtWeUseDevice = findViewById(R.id.txtWeUseDevice);
        txtYouHaveTheRight = findViewById(R.id.txtYouHaveTheRight);
        txtWeAreSorryToSee = findViewById(R.id.txtWeAreSorryToSee);
        constraintLayoutOne = findViewById(R.id.constraintLayoutOne);
        constraintLayoutTwo = findViewById(R.id.constraintLayoutTwo);

        ivBtnBack.setOnClickListener(this);
        btnOtpOut.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        String titleTermsText = getString(R.string.we_re_sorry_to_see_you_go);
        // The app name is passed three times, so the format string can use up to three
        // placeholders for it.
        String titleTerms = String.format(titleTermsText, getString(R.string.app_name), getString(R.string.app_name), getString(R.string.app_name));

        // Only the opt-out tap in this class writes true here. When it is already true, the screen
        // opens in the same state the opt-out tap leaves it in: second panel shown, button hidden.
        boolean isConsentAlready = SharedPrefController.getSharedPreferencesController(context).getBooleanValue("IS_CONSENT_CLICK_ON_OK");
        if (isConsentAlready) {
            constraintLayoutOne.setVisibility(View.GONE);
            constraintLayoutTwo.setVisibility(View.VISIBLE);
            btnOtpOut.setVisibility(View.GONE);
        } else {
            constraintLayoutOne.setVisibility(View.VISIBLE);
            constraintLayoutTwo.setVisibility(View.GONE);
            btnOtpOut.setVisibility(View.VISIBLE);
        }


        txtWeUseDevice.setText(getString(R.string.we_use_device_identifiers_like_cookies));
        txtYouHaveTheRight.setText(R.string.you_have_the_right_two_opt_out);

        // The privacy phrase is located inside the formatted message, so its position depends on
        // the translated strings.
        setBoldClickableString(getString(R.string.privacy_policy), titleTerms, txtWeAreSorryToSee);
    }


    private void setBoldClickableString(String clickableValue, String wholeValue, AppTextView yourTextView) {
        SpannableString spannableString = new SpannableString(wholeValue);
        // The search runs on a lowercased copy, so a lowercase phrase still matches text that
        // differs only in case. For example, whole "Read our Privacy Policy" and phrase "privacy
        // policy" give start 9 and end 23.
        int startIndexOfLink = wholeValue.toLowerCase().indexOf(clickableValue);
        int endIndex = startIndexOfLink + clickableValue.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Calling super first applies the default link styling; the colour is then
                // overridden to white.
                ds.setColor(context.getResources().getColor(R.color.white));
            }
        }, startIndexOfLink, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yourTextView.setText(spannableString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        yourTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Same span logic as the bold version, but the link is underlined instead of bold.
     */
    private void setUnderlinedClickableString(String clickableValue, String wholeValue, AppTextView yourTextView) {
        SpannableString spannableString = new SpannableString(wholeValue);
        int startIndexOfLink = wholeValue.toLowerCase().indexOf(clickableValue);
        int endIndex = startIndexOfLink + clickableValue.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(context.getResources().getColor(R.color.white));
            }
        }, startIndexOfLink, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yourTextView.setText(spannableString);
        yourTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBtnBack) {
            finish();
        } else if (id == R.id.btnOtpOut) {
            // Switches to the post-opt-out state at once, matching what the stored flag produces
            // on the next launch.
            constraintLayoutOne.setVisibility(View.GONE);
            constraintLayoutTwo.setVisibility(View.VISIBLE);
            btnOtpOut.setVisibility(View.GONE);

            SharedPrefController.getSharedPreferencesController(context).setBoolean("IS_CONSENT_CLICK_ON_OK", true);
            // Stores a second consent flag as false next to the clicked flag.
            SharedPrefController.getSharedPreferencesController(context).setBoolean("IS_CONSENT_ALLOW_DENY", false);

            AppConstantCountryCheckNew.callSingularStopSdk(context);
            AppConstantCountryCheckNew.stopFirebaseAnalytics(context);
            // The ad id is cleared through a separate preference store from the consent flags.
            AppPreferenceManager.getManager().putString("googleAdId", "");
            SharedPrefController.getSharedPreferencesController(context).setBoolean("isUniqueLaunchForSended", false);

        } else if (id == R.id.btnClose) {
            // Close reuses the back button's handler, so both end in finish().
            ivBtnBack.performClick();
        }

    }


    private void openPrivacy() {
        Intent intent = new Intent(this, BrowserActivity.class);
        // Passes a fixed privacy-page address to the browser screen under BrowserActivity.URL_TAG.
        intent.putExtra(BrowserActivity.URL_TAG, "https://app.example/privacy-int.html");
        startActivity(intent);
    }
}
