// Stand-in for com.facebook.ads.NativeAdView (audience-network-sdk, see AudienceNetworkAds): renders a
// loaded NativeAd as a plain template view (icon, headline, call to action).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a fixed template and logs the impression at render time, not when shown on screen as the
 * SDK does.
 */
public class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setBackgroundColor(Color.rgb(0x42, 0x67, 0xB2));
        view.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView headline = new TextView(context);
        headline.setText(nativeAd.getAdHeadline());
        view.addView(headline, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button callToAction = new Button(context);
        callToAction.setText(nativeAd.getAdCallToAction());
        view.addView(callToAction);
        nativeAd.logImpression();
        return view;
    }
}
