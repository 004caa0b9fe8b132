package com.verve.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.verve.listeners.IVerveAPIListener;

/** Stand-in for Verve's ad SDK (an ad service, not available here): only the members this project calls. */
public class RewardedVideoAd {

    private final IVerveAPIListener mListener;

    public RewardedVideoAd(Context context, String appID, IVerveAPIListener listener) {
        mListener = listener;
    }

    public void loadRewardedVideoAd(final String zone) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zone)) {
                mListener.onAdFailed(zone);
            } else {
                mListener.onAdReady(zone);
            }
        });
    }

    /**
     * Fires all three at once, playing nothing; a real ad waits for the user.
     */
    public void showRewardedVideoAd(String zone, Activity activity) {
        mListener.onAdShown(zone);
        mListener.onAdRewarded(zone);
        mListener.onAdClosed(zone);
    }
}
