// Stand-in for com.google.android.gms.ads.nativead.NativeAdOptions (play-services-ads).
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    private final boolean customMuteThisAdRequested;

    private NativeAdOptions(boolean customMuteThisAdRequested) {
        this.customMuteThisAdRequested = customMuteThisAdRequested;
    }

    @Override
    public String toString() {
        return "NativeAdOptions{customMuteThisAd=" + customMuteThisAdRequested + "}";
    }

    /**
     * Only the custom-mute option; the SDK's builder offers more, such as AdChoices placement.
     */
    public static class Builder {
        private boolean customMuteThisAdRequested;

        public Builder setRequestCustomMuteThisAd(boolean requested) {
            this.customMuteThisAdRequested = requested;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(customMuteThisAdRequested);
        }
    }
}
