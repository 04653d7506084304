package com.belmevik.library.rewardedVideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.belmevik.library.R;
import com.belmevik.library.activity.MiniQuizRewardedVideoActivity;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rewarded videos over a network priority list. initAdPreference hands the list to the
 * activity's loadAd, which tries its first network; a network that fails hands the rest of the
 * list back to loadAd, and an empty list ends with "video unavailable".
 */
public class RewardedVideoController {

    private static final String TAG = RewardedVideoController.class.getSimpleName();
    /**
     * Network order when the caller gives none. Only AdMob has an SDK in this build; the others
     * fail over to the next entry.
     */
    private static final String[] DEFAULT_AD_PREFERENCE = {Constants.ADS.ADMOB, Constants.ADS.IRONSOURCE, Constants.ADS.FAN, Constants.ADS.MOBVISTA};

    private Activity activity;
    private WeakReference<RewardeVideosListener> listenerWeakReference;
    private RewardedAd rewardedAd;
    /**
     * The list given to the activity; the activity removes each network it tries, so this holds
     * the networks still left.
     */
    private ArrayList<String> adPreferenceList = new ArrayList<>();

    public RewardedVideoController(Activity activity, RewardeVideosListener rewardeVideosListener) {
        this.activity = activity;
        listener(rewardeVideosListener);
    }

    public WeakReference<RewardeVideosListener> listener(RewardeVideosListener rewardeVideosListener) {
        listenerWeakReference = new WeakReference<>(rewardeVideosListener);
        return listenerWeakReference;
    }

    public void initializer(Activity activity, RewardeVideosListener rewardeVideosListener) {
        this.activity = activity;
        listener(rewardeVideosListener);
        MobileAds.initialize(activity);
    }

    /**
     * Resolves the network order (the given one, or the default when null) and starts it.
     */
    public void initAdPreference(String section, ArrayList<String> preferenceList) {
        if (preferenceList != null) {
            adPreferenceList = new ArrayList<>(preferenceList);
        } else {
            adPreferenceList = new ArrayList<>(Arrays.asList(DEFAULT_AD_PREFERENCE));
        }
        Logger.e(TAG, section + " ad preference " + adPreferenceList);
        loadNextNetwork(adPreferenceList);
    }

    private void loadNextNetwork(ArrayList<String> remainingList) {
        if (activity instanceof EarnCoinInstallCampaignActivity)
            ((EarnCoinInstallCampaignActivity) activity).loadAd(remainingList);
        else
            ((MiniQuizRewardedVideoActivity) activity).loadAd(remainingList);
    }

    public static String getAdID(ADScreen adScreen, Context context) {
        switch (adScreen) {
            case APP_AdMOBREWARDED_MINIQUIZ:
            default:
                return context.getString(R.string.ad_unit_mini_quiz_rewarded);
        }
    }

    /**
     * Loads an AdMob rewarded ad and, with isShowOnLoad, shows it as soon as it arrives. The
     * reward goes to rewardData, closing to adMobClosed; a failed load or show tries the next
     * network. Returns the ad held so far (the load itself completes later).
     */
    public RewardedAd InstallRewardAd(final String section, final Activity activity, String adId,
                                      final WeakReference<RewardeVideosListener> listener, final boolean isShowOnLoad) {
        Logger.e(TAG, section + " load admob rewarded " + adId);
        RewardedAd.load(activity, adId, AppConstantCountryCheckNew.getAdRequest(activity), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        if (listener != null && listener.get() != null) {
                            listener.get().adMobClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Logger.e(TAG, section + " admob rewarded failed to show");
                        rewardedAd = null;
                        loadNextNetwork(adPreferenceList);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Logger.d(TAG, section + " admob rewarded shown");
                    }
                });
                if (isShowOnLoad) {
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            if (listener != null && listener.get() != null) {
                                listener.get().rewardData(rewardItem);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger.e(TAG, section + " admob rewarded failed " + loadAdError.getMessage());
                rewardedAd = null;
                loadNextNetwork(adPreferenceList);
            }
        });
        return rewardedAd;
    }

    /**
     * No IronSource SDK in this build: the load fails and the next network is tried.
     */
    public void loadIronSource(String section, ArrayList<String> remainingList, WeakReference<RewardeVideosListener> listener) {
        Logger.e(TAG, section + " IronSource unavailable");
        loadNextNetwork(remainingList);
    }

    /**
     * No Vungle SDK in this build: the load fails and the next network is tried.
     */
    public void loadVungleAd(String section, ArrayList<String> remainingList) {
        Logger.e(TAG, section + " Vungle unavailable");
        loadNextNetwork(remainingList);
    }

    /**
     * No MobVista SDK in this build: the load fails and the next network is tried.
     */
    public void loadMobVistaRewardAd(Activity activity, String section, WeakReference<RewardeVideosListener> listener, ArrayList<String> remainingList) {
        Logger.e(TAG, section + " Mobvista unavailable");
        loadNextNetwork(remainingList);
    }

    /**
     * No FAN rewarded SDK in this build: the load fails and the next network is tried.
     */
    public void loadFanRewardAd(Activity activity, String section, WeakReference<RewardeVideosListener> listener, ArrayList<String> remainingList) {
        Logger.e(TAG, section + " Fan rewarded unavailable");
        loadNextNetwork(remainingList);
    }

    public enum ADScreen {
        APP_AdMOBREWARDED_MINIQUIZ
    }

    public interface RewardeVideosListener {
        void adFanClosed();

        void rewardData(RewardItem rewardItem);

        void rewardinMobiData(Object rewardItem);

        void rewardunityData(String rewardItem);

        void adMobVistaCompleted();

        void adFanCompleted();

        void adinMobiClosed();

        void adUnityClosed();

        void adMobClosed();

        void adPokktCompleted();

        void ironSourceClosed();

        void ironSourceComplete();

        void adVungleComplete();

        void adMobTutorialClose();
    }
}
