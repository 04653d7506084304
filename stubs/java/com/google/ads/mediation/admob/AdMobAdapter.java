// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (play-services-ads): only its class literal is
// used, as the key of AdRequest network extras ("npa", "rdp").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
