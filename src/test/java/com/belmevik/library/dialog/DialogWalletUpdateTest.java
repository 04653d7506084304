/*
 * Opens DialogWalletUpdate under three SDK languages. It checks that only the Hindi block shows
 * for "hi", that only the English block shows otherwise, and that showing the dialog clears
 * AppConstant.showDialog.
 */
package com.belmevik.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogWalletUpdateTest {

    /** Hindi shows only the Hindi block; any other language only the English one. */
    @Test
    public void languageChoosesTheBlock() {
        // A bare activity is enough to host the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "ta" shows that a language other than Hindi or English also falls back to the English
        // block.
        for (String code : new String[]{"hi", "en", "ta"}) {
            Belmevik.getInstance().setSDKLanguage(code);
            // Raised before every show so that assertFalse proves this particular show cleared it.
            AppConstant.showDialog = true;
            DialogWalletUpdate dialog = new DialogWalletUpdate(host);
            dialog.show();
            boolean hindi = code.equals("hi");
            assertEquals(hindi ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.rl_hindi).getVisibility());
            assertEquals(hindi ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.rl_english).getVisibility());
            assertFalse(AppConstant.showDialog);
            dialog.dismiss();
        }
    }
}
