/*
 * Connects a rewarded ad SDK to MoPub's custom-event rewarded video contract. Unlike the banner
 * and interstitial adapters, it reports results through static MoPubRewardedVideoManager calls
 * keyed by this class and getThirdPartyId, not through a stored listener. checkAndInitializeSdk
 * only checks that an ad unit code is present. loadWithSdkInitialized reads the extras again, adds
 * the optional publisher id, and creates and loads a RewardedAd. showVideo and hasVideoAvailable
 * depend on that ad being loaded. onInvalidate detaches the listener and destroys the ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import co.dorlerio.ads.RewardedAd;
import co.dorlerio.ads.RewardedAdListener;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

import java.util.Map;

public class EnhanceAdsRewardedVideo extends CustomEventRewardedVideo {

    private final String TAG = "mopub_med::enhanceAds";
    private static final String adapterVersion = "0.0.2.0";
    private static final String AD_NETWORK_ID = "enhanceads";
    private static final String AD_UNIT_CODE_ID_KEY = "adUnitCode";
    private static final String PUBLISHER_ID_KEY = "publisherId";
    private String adUnitCode;
    /**
     * -1 means no publisher id was supplied; only values above -1 reach the ad.
     */
    private int publisherId = -1;
    private RewardedAd rewardedAd;
    private boolean initialized;

    public EnhanceAdsRewardedVideo() {
    }

    @Override
    public boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {
        // This only stores adUnitCode and checks that it is present. Returning false on a missing
        // key reports the SDK as not set up; no other setup is done here.
        try {
            if (serverExtras != null && serverExtras.containsKey(AD_UNIT_CODE_ID_KEY)) {
                adUnitCode = serverExtras.get(AD_UNIT_CODE_ID_KEY);
            } else {
                throw new Exception("Missing \"" + AD_UNIT_CODE_ID_KEY + "\".");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {

        // Repeats the ad unit code check and also reads publisherId. A missing key or an
        // unparsable id is reported to the manager as a load failure with INTERNAL_ERROR.
        try {
            if (serverExtras != null && serverExtras.containsKey(AD_UNIT_CODE_ID_KEY)) {
                adUnitCode = serverExtras.get(AD_UNIT_CODE_ID_KEY);
            } else {
                throw new Exception("Missing \"" + AD_UNIT_CODE_ID_KEY + "\".");
            }

            if (serverExtras.containsKey(PUBLISHER_ID_KEY)) {
                publisherId = Integer.parseInt(serverExtras.get(PUBLISHER_ID_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(EnhanceAdsRewardedVideo.class, getThirdPartyId(), MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        rewardedAd = new RewardedAd(activity, adUnitCode);

        if (publisherId > -1) {
            rewardedAd.setPublisherId(publisherId);
        }

        rewardedAd.setAdListener(adListener);
        rewardedAd.loadAd();
    }

    /**
     * Joins the network name and the ad unit code, so adUnitCode "abc" gives "enhanceads_abc".
     * Every manager callback and getAdNetworkId use this id, so adUnitCode must stay the same
     * between a load and its callbacks.
     */
    private String getThirdPartyId() {
        return AD_NETWORK_ID + "_" + adUnitCode;
    }

    @Override
    protected boolean hasVideoAvailable() {
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    protected void showVideo() {
        // Without a loaded ad, this reports a playback error to the manager instead of calling
        // showAd.
        if (hasVideoAvailable()) {
            rewardedAd.showAd();
        } else {
            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(EnhanceAdsRewardedVideo.class, getThirdPartyId(), MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        }
    }

    @Override
    protected String getAdNetworkId() {
        return getThirdPartyId();
    }

    @Override
    protected void onInvalidate() {
        // No listener field needs clearing, because callbacks go through the static manager.
        // Nulling rewardedAd makes hasVideoAvailable return false afterwards.
        if (rewardedAd != null) {
            rewardedAd.setAdListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // Returning null means no Activity lifecycle events are forwarded to this adapter.
        return null;
    }

    /**
     * Each SDK event becomes a manager call under the same id. A failed load maps to NO_FILL, and
     * an SDK error maps to INTERNAL_ERROR with its code only logged. Opened, clicked and closed
     * map to started, clicked and closed.
     */
    private RewardedAdListener adListener = new RewardedAdListener() {
        @Override
        public void onRewarded() {
            logDebug("onRewarded");
            // Each onRewarded grants a reward with an empty label and an amount of 1.
            MoPubReward moPubReward = MoPubReward.success("", 1);
            MoPubRewardedVideoManager.onRewardedVideoCompleted(EnhanceAdsRewardedVideo.class, getThirdPartyId(), moPubReward);
        }

        @Override
        public void onAdLoaded() {
            logDebug("onAdLoaded");
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(EnhanceAdsRewardedVideo.class, getThirdPartyId());
        }

        @Override
        public void onAdFailedToLoad() {
            logDebug("onAdFailedToLoad");
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(EnhanceAdsRewardedVideo.class, getThirdPartyId(), MoPubErrorCode.NO_FILL);
        }

        @Override
        public void onAdError(final int errorCode) {
            logDebug("onAdError [errorCode: " + errorCode + "]");
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(EnhanceAdsRewardedVideo.class, getThirdPartyId(), MoPubErrorCode.INTERNAL_ERROR);
        }

        @Override
        public void onAdOpened() {
            logDebug("onAdOpened");
            MoPubRewardedVideoManager.onRewardedVideoStarted(EnhanceAdsRewardedVideo.class, getThirdPartyId());
        }

        @Override
        public void onAdClicked() {
            logDebug("onAdClicked");
            MoPubRewardedVideoManager.onRewardedVideoClicked(EnhanceAdsRewardedVideo.class, getThirdPartyId());
        }

        @Override
        public void onAdClosed() {
            logDebug("onAdClosed");
            MoPubRewardedVideoManager.onRewardedVideoClosed(EnhanceAdsRewardedVideo.class, getThirdPartyId());
        }
    };

    private void logDebug(final String msg) {
        Log.d(TAG, "[Rewarded] " + msg);
    }

    public static String getAdapterVersion() {
        return adapterVersion;
    }
}
