// Stand-in for com.google.android.gms.ads.ResponseInfo (play-services-ads, see MobileAds).
package com.google.android.gms.ads;

/**
 * Keeps only the adapter class name.
 */
public class ResponseInfo {
    private final String mediationAdapterClassName;

    ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
