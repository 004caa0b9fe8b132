/*
 * Ads are available whenever HyprMX is initialized, with no network load, and showing displays
 * nothing: it calls onAdStarted then onAdClosed with the reward validated.
 */
package com.hyprmx.android.sdk.placement;

import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXErrors;
import com.hyprmx.android.sdk.core.HyprMXState;

/** Stand-in for HyprMX's ad SDK (an ad service, not available here): a placement has an ad once HyprMX is initialized. */
public class Placement {
    private PlacementListener listener;
    private boolean adAvailable;

    public Placement setPlacementListener(PlacementListener listener) {
        this.listener = listener;
        return this;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adAvailable = HyprMX.INSTANCE.getInitializationState() == HyprMXState.INITIALIZATION_COMPLETE;
                if (listener == null) {
                    return;
                }
                if (adAvailable) {
                    listener.onAdAvailable(Placement.this);
                } else {
                    listener.onAdNotAvailable(Placement.this);
                }
            }
        });
    }

    public boolean isAdAvailable() {
        return adAvailable;
    }

    public void showAd() {
        if (!adAvailable) {
            if (listener != null) {
                listener.onAdDisplayError(this, HyprMXErrors.NO_AD_AVAILABLE);
            }
            return;
        }
        adAvailable = false;
        if (listener != null) {
            listener.onAdStarted(this);
            listener.onAdClosed(this, true);
        }
    }
}
