package com.verve.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.verve.listeners.IVerveAPIListener;

/** Stand-in for Verve's ad SDK (an ad service, not available here): only the members this project calls. */
public class InterstitialAd {

    private final IVerveAPIListener mListener;

    public InterstitialAd(Context context, String appID, IVerveAPIListener listener) {
        mListener = listener;
    }

    public void loadInterstitialAd(final String zone) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zone)) {
                mListener.onAdFailed(zone);
            } else {
                mListener.onAdReady(zone);
            }
        });
    }

    /**
     * Fires shown and closed together, unlike real ads.
     */
    public void showInterstitialAd(String zone, Context context) {
        mListener.onAdShown(zone);
        mListener.onAdClosed(zone);
    }
}
