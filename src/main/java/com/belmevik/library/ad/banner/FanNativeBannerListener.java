package com.belmevik.library.ad.banner;

import java.util.ArrayList;

/**
 * Result of a FAN banner load. onFanAdError hands back the caller's priority list for the
 * fallback.
 */
public interface FanNativeBannerListener {

    void onFanAdError(ArrayList<String> backFillList);

    void onFanAdLoadded();
}
