/*
 * Opens a URL in a Custom Tab with a coloured toolbar, a visible title and a share menu item. A
 * static isLoading flag makes further calls do nothing until a 200 ms delayed reset runs.
 */
package com.belmevik.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.belmevik.library.R;

public class CustomChromeTab {
   /**
    * Shared by all callers; it is true from the start of an open until the delayed reset clears
    * it.
    */
   static boolean isLoading;

    /**
     * The unnamed Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread such as the main thread.
     */
    public static void customChromeTabOpen(final Context mContext, String urlString) {
        if (!isLoading) {
            isLoading = true;
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(mContext, R.color.sdk_darkBlue));
            builder.addDefaultShareMenuItem();
            CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsInten = customTabsIntent.build();
            Intent intent = customTabsInten.intent;
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent1 = builder.build();
            // A null URL skips the launch but still sets the lock for 200 ms.
            if (urlString != null)
                intent.setData(Uri.parse(urlString));
            if (urlString != null) {
                try {
                    // Launch failures, such as having no app to handle the URL, are printed, and
                    // the lock still resets afterwards.
                    customTabsIntent1.launchUrl(mContext, Uri.parse(urlString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Debounce repeated taps for a short moment
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 200);

        }
    }
}
