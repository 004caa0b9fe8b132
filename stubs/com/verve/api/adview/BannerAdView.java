package com.verve.api.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.verve.ad.AdSize;
import com.verve.listeners.IVerveAPIListener;

/** Stand-in for Verve's ad SDK (an ad service, not available here): only the members this project calls. */
public class BannerAdView extends View {

    private final IVerveAPIListener mListener;
    private final AdSize mAdSize;
    private String mZone;

    public BannerAdView(Context context, String appID, AdSize adSize, IVerveAPIListener listener) {
        super(context);
        mListener = listener;
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    /**
     * Any non-empty zone succeeds and the view stays empty; a real banner fetches and draws an ad.
     */
    public void loadBannerAd(final String zone) {
        mZone = zone;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zone)) {
                mListener.onAdFailed(zone);
            } else {
                mListener.onAdReady(zone);
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        mListener.onAdClicked(mZone);
        return true;
    }
}
