package com.belmevik.library.ad.interstitialhelper;

import com.belmevik.library.admob.AdMobController;

/**
 * Reports the course of an interstitial. onAdEnd always arrives, with isAdFailed true when no ad
 * could be shown.
 */
public interface AdCallBackListener {

    void onAdProgressStart(int type);

    void onAdEndProgress(int type);

    void onAdShow();

    void onAdEnd(AdMobController.ADScreen adScreen, boolean isAdFailed);
}
