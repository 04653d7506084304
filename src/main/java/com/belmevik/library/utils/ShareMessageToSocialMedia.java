package com.belmevik.library.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.R;

/**
 * Shares an invitation to the app through one messaging app.
 */
public class ShareMessageToSocialMedia {
    public static String WhatsUpPackage = "com.whatsapp";

    private final Context context;

    public ShareMessageToSocialMedia(Context context) {
        this.context = context;
    }

    /**
     * Falls back to the system chooser when packageName is not installed.
     */
    public void shareTextUrl(String packageName) {
        String text = context.getString(R.string.app_name) + " market://details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The package is cleared first, so the chooser lists every app that handles a
            // plain-text send.
            intent.setPackage(null);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
        }
    }
}
