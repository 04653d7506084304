/*
 * Shows a rate-us dialog and, when the user taps its positive button, opens the app's store page.
 * The popup time is saved before the dialog is built, so it is recorded whether the user taps
 * "Rate now" or "Later".
 */
package com.belmevik.library.helper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belmevik.library.utils.AppPreferenceManager;

/**
 * The rate-us popup. Showing it records RATING_TAKEN_TIME, which the splash uses to re-arm the
 * popup after a day.
 */
public class RatingHelper {

    private final Context context;

    public RatingHelper(Context context) {
        this.context = context;
    }

    public void showLikePopUp() {
        // Saved first, so the splash sees the popup as shown even when the user only dismisses it.
        AppPreferenceManager.getManager().putLong("RATING_TAKEN_TIME", System.currentTimeMillis());
        new AlertDialog.Builder(context)
                .setTitle("Enjoying the quizzes?")
                .setMessage("Rate us on the Play Store.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore();
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    private void openStore() {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
