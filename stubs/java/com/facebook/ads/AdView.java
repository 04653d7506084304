// Stand-in for com.facebook.ads.AdView (audience-network-sdk, see AudienceNetworkAds): a banner that,
// once loaded, shows a plain "Test Ad" placeholder and logs its impression when it is on screen.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Loads with no network request, filled or failed by StandInFan's placement id check, and taps on
 * the placeholder never call onAdClicked, unlike the SDK, which fetches creatives and reports
 * clicks.
 */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        StandInFan.load("banner", placementId,
                () -> {
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("Test Ad");
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setBackgroundColor(Color.rgb(0x42, 0x67, 0xB2));
                    placeholder.setTextColor(Color.WHITE);
                    int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
                    removeAllViews();
                    addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded(this);
                    }
                    logImpressionIfShown();
                },
                error -> {
                    if (listener != null) {
                        listener.onError(this, error);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpressionIfShown();
    }

    private void logImpressionIfShown() {
        if (loaded && !impressionLogged && isAttachedToWindow()) {
            impressionLogged = true;
            StandInFan.post(() -> {
                if (listener != null) {
                    listener.onLoggingImpression(this);
                }
            });
        }
    }

    /** After destroy the banner is empty and gives no more callbacks. */
    @Override
    public void destroy() {
        listener = null;
        loaded = false;
        removeAllViews();
    }
}
