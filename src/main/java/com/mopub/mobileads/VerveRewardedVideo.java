/*
 * Adapts a Verve rewarded video to MoPub's rewarded-video custom event. checkAndInitializeSdk
 * builds the RewardedVideoAd from the appID server extra, and loadWithSdkInitialized requests an
 * ad for the zone extra. Verve's listener callbacks on this object then set hasAd and forward
 * load, start, click and close events to MoPubRewardedVideoManager under the appID. The zone and
 * activity saved at load time are what showVideo later uses, so a load must come before a show.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.LifecycleListener;
import com.verve.api.RewardedVideoAd;
import com.verve.listeners.IVerveAPIListener;

import java.util.Map;

public class VerveRewardedVideo extends CustomEventRewardedVideo implements IVerveAPIListener, CustomEventRewardedVideo.CustomEventRewardedVideoListener {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set true only by onAdReady and cleared by onAdFailed and onAdClosed; hasVideoAvailable
     * simply returns it.
     */
    private boolean hasAd;
    private String appID;
    private String zone;
    private Activity activity;


    @Override
    protected boolean checkAndInitializeSdk(Activity activity, Map<String, Object> map, Map<String, String> serverExtras) throws Exception {
        if (serverExtras != null) {
            if (serverExtras.containsKey("appID")) {
                appID = serverExtras.get("appID");
                // Built only when serverExtras carries appID; without it rewardedVideoAd stays
                // null and the next load reports ADAPTER_CONFIGURATION_ERROR. The method returns
                // false whether or not the ad object was built.
                rewardedVideoAd = new RewardedVideoAd(activity.getApplicationContext(), appID, this);
            }
        }
        return false;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {
        // Needs both the ad object from checkAndInitializeSdk and a zone extra; the activity and
        // zone are kept because showVideo needs them later.
        if (rewardedVideoAd != null && serverExtras.containsKey("zone")) {
            this.activity = activity;
            zone = serverExtras.get("zone");
            rewardedVideoAd.loadRewardedVideoAd(zone);
        } else {
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(VerveRewardedVideo.class, appID, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected String getAdNetworkId() {
        return appID;
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    protected boolean hasVideoAvailable() {
        return hasAd;
    }

    @Override
    protected void showVideo() {
        // Does nothing until a load has set zone and built the ad object.
        if (rewardedVideoAd != null && zone != null) {
            rewardedVideoAd.showRewardedVideoAd(zone, activity);
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onAdReady(String s) {
        hasAd = true;
        MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(VerveRewardedVideo.class, appID);
    }

    @Override
    public void onAdFailed(String s) {
        hasAd = false;
        MoPubRewardedVideoManager.onRewardedVideoLoadFailure(VerveRewardedVideo.class, appID, MoPubErrorCode.NO_FILL);
    }

    @Override
    public void onAdShown(String s) {
        MoPubRewardedVideoManager.onRewardedVideoStarted(VerveRewardedVideo.class, appID);
    }

    @Override
    public void onAdClicked(String s) {
        MoPubRewardedVideoManager.onRewardedVideoClicked(VerveRewardedVideo.class, appID);
    }

    @Override
    public void onAdClosed(String s) {
        hasAd = false;
        MoPubRewardedVideoManager.onRewardedVideoClosed(VerveRewardedVideo.class, appID);
    }

    @Override
    public void onAdRewarded(String s) {

    }
}
