// Stand-in for com.google.android.gms.ads.AdError (play-services-ads, see MobileAds).
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, it has no getCode or getDomain accessor.
 */
public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"com.google.android.gms.ads\" }";
    }
}
