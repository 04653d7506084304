package com.belmevik.library.admob;

import java.util.ArrayList;

/**
 * Result of an AdMob banner/native load. onAdError hands back the caller's priority list so it
 * can try the next network.
 */
public interface AdMobAdListener {

    void onAdSuccess();

    void onAdError(ArrayList<String> backFillList);
}
