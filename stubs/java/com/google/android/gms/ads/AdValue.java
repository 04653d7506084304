// Stand-in for com.google.android.gms.ads.AdValue (play-services-ads, see MobileAds).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's precision type.
 */
public class AdValue {
    private final String currencyCode;
    private final long valueMicros;

    AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
