// Stand-in for com.google.android.gms.ads.nativead.NativeAd (play-services-ads). A filled request gives a
// plain placeholder ad: a "Test Ad" headline, a call to action and solid-colour icon and image.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final ResponseInfo responseInfo = StandInAds.newResponseInfo();
    private final Image icon = new Image(new ColorDrawable(Color.rgb(0x42, 0x85, 0xF4)));
    private final List<Image> images = Collections.singletonList(new Image(new ColorDrawable(Color.rgb(0x34, 0xA8, 0x53))));
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;

    /** Made by the stand-in AdLoader for a filled request. */
    public NativeAd(String adUnitId) {
    }

    public String getHeadline() {
        return "Test Ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** The first time the ad is bound to a NativeAdView counts as its impression. */
    void recordImpression() {
        if (!impressionRecorded) {
            impressionRecorded = true;
            StandInAds.reportImpression(() -> onPaidEventListener);
        }
    }

    public static class Image {
        private final Drawable drawable;

        private Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
