// Stand-in for com.google.android.gms.ads.OnPaidEventListener (play-services-ads, see MobileAds).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
