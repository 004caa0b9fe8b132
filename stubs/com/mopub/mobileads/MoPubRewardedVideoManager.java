package com.mopub.mobileads;

import android.util.Log;

import com.mopub.common.MoPubReward;

/** Stand-in for MoPub's rewarded video manager (the ad mediation host, not available here): only the members this project calls; each report to the app is one log line. */
public class MoPubRewardedVideoManager {

    private static final String TAG = "MoPubRewardedVideoManager";

    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId) {
        report("onRewardedVideoLoadSuccess", customEventClass, adNetworkId, "");
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId, MoPubErrorCode errorCode) {
        report("onRewardedVideoLoadFailure", customEventClass, adNetworkId, " " + errorCode);
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId) {
        report("onRewardedVideoStarted", customEventClass, adNetworkId, "");
    }

    public static void onRewardedVideoClicked(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId) {
        report("onRewardedVideoClicked", customEventClass, adNetworkId, "");
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId) {
        report("onRewardedVideoClosed", customEventClass, adNetworkId, "");
    }

    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId, MoPubReward moPubReward) {
        report("onRewardedVideoCompleted", customEventClass, adNetworkId, " " + moPubReward.getLabel() + " " + moPubReward.getAmount());
    }

    public static void onRewardedVideoPlaybackError(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId, MoPubErrorCode errorCode) {
        report("onRewardedVideoPlaybackError", customEventClass, adNetworkId, " " + errorCode);
    }

    /**
     * Unlike MoPub, which hands these events to the app's rewarded video listener, nothing results
     * here but this log line.
     */
    private static void report(String event, Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId, String detail) {
        Log.d(TAG, event + " " + customEventClass.getSimpleName() + " " + adNetworkId + detail);
    }
}
