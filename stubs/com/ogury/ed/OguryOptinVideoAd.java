package com.ogury.ed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for Ogury's ad SDK (an ad service, not available here): a load answers later on the main looper. */
public class OguryOptinVideoAd {
    // The reward the stand-in ad unit grants for a watched video.
    private static final OguryReward REWARD = new OguryReward("reward", 1);

    private final String adUnitId;
    private OguryOptinVideoAdListener listener;
    private boolean loaded;

    public OguryOptinVideoAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryOptinVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(adUnitId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fires displayed, rewarded and closed at once; the real SDK spreads them over playback.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdDisplayed();
            listener.onAdRewarded(REWARD);
            listener.onAdClosed();
        }
    }
}
