// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads, see MobileAds).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    LoadAdError(int code, String message) {
        super(code, message);
    }
}
