/*
 * Simulates a rewarded ad with the same state flow as the interstitial. loadAd goes through
 * AD_LOADING to AD_LOADED after a one-second delay on the main thread, and showAd passes a loaded
 * ad to FullscreenAd. Unlike the interstitial, it forwards the reward callback to the listener as
 * onRewarded, alongside the closed and clicked events.
 */
package co.dorlerio.ads.backfill_test;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.dorlerio.ads.backfill_test.activity.FullscreenAd;

public class RewardedAd {
    private RewardedAdListener adListener;
    private Context context;
    private Handler handler;
    private boolean m_isConfigured;
    private AdState adState = AdState.IDLE;

    public RewardedAd(Context context) {
        this.context   = context;
        this.m_isConfigured  = true;
    }

    public void setAdListener(RewardedAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener == null)
            return;

        if (!m_isConfigured)
        {
            // Sends AD_NOT_INITIALIZED (2). The constructor sets m_isConfigured to true, so an
            // instance built there does not take this path.
            if (adListener != null)
                adListener.onAdError(AdError.AD_NOT_INITIALIZED);
            return;
        }

        adState = AdState.AD_LOADING;
        adListener.onAdLoading();

        if (handler == null)
            handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the listener is cleared before the delay ends, adState stays at AD_LOADING.
                if (adListener != null) {
                    adState = AdState.AD_LOADED;
                    adListener.onAdLoaded();
                }
            }
        }, 1000);
    }

    public void showAd(Activity activity) {
        if (adState != AdState.AD_LOADED)
            return;

        adState = AdState.AD_SHOWING;
        // onAdOpened fires before FullscreenAd is asked to show anything.
        adListener.onAdOpened();

        FullscreenAd.showRewardedAd(activity, new FullscreenAd.Listener() {
            @Override
            public void onComplete() {
                // adState is left at AD_SHOWING after the ad closes; loadAd or destroy moves it
                // on.
                if (adListener != null)
                    adListener.onAdClosed();
            }

            @Override
            public void onClicked() {
                if (adListener != null)
                    adListener.onAdClicked();
            }

            @Override
            public void onRewarded() {
                if (adListener != null)
                    adListener.onRewarded();
            }
        });
    }

    public boolean isLoaded() {
        return adState == AdState.AD_LOADED;
    }

    private void throwException(String message) {
        try {
            throw new Exception(message);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void destroy() {
        try {
            this.adListener = null;
            adState = AdState.IDLE;
            if (handler != null) {
                // Cancels a pending load so onAdLoaded cannot arrive after destroy.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }
}
