// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public class InitializationStatus {
    private final String description;

    public InitializationStatus(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "InitializationStatus{" + description + "}";
    }
}
