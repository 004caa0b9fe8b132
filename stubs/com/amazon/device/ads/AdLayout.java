/*
 * Loads answer on the main looper without a network request, succeeding whenever an app key is set
 * and the app is registered, unlike Amazon's SDK, which fetches an ad.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/** Stand-in for Amazon's mobile ads SDK (an ad service, not available here): a banner view; a load answers later on the main looper. */
public class AdLayout extends View implements Ad {
    private final AdSize adSize;
    private DefaultAdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(AdRegistration.appKey)) {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError("no app key set"));
                } else if (!AdRegistration.registered) {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError("app not registered"));
                } else {
                    if (AdRegistration.loggingEnabled) {
                        Log.d("AmazonAds", "loaded " + (AdRegistration.testingEnabled ? "test " : "") + "ad "
                                + adSize.getWidth() + "x" + adSize.getHeight());
                    }
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
