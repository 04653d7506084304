// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads, see MobileAds). It carries the
// network extras (e.g. "npa"/"rdp" for AdMobAdapter) that the load logs with the request.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only network extras, keyed by adapter class in insertion order; the SDK's keywords,
 * content URL and other request settings are absent.
 */
public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    @Override
    public String toString() {
        StringBuilder extras = new StringBuilder();
        for (Map.Entry<Class<?>, Bundle> entry : networkExtras.entrySet()) {
            extras.append(' ').append(entry.getKey().getSimpleName()).append(':');
            for (String key : entry.getValue().keySet()) {
                extras.append(' ').append(key).append('=').append(entry.getValue().get(key));
            }
        }
        return "AdRequest{extras:" + extras + "}";
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtrasBundle) {
            networkExtras.put(adapterClass, networkExtrasBundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashMap<>(networkExtras));
        }
    }
}
