package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

/** Stand-in for MoPub's base adapter class (the ad mediation host, not available here): only the members this project calls, plus the host's load/show calls. */
public abstract class BaseAd {

    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;
    boolean mAutomaticImpressionAndClickTracking = true;

    protected abstract void load(Context context, AdData adData) throws Exception;

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    protected abstract void onInvalidate();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    protected void show() {
    }

    protected View getAdView() {
        return null;
    }

    protected void setAutomaticImpressionAndClickTracking(boolean enable) {
        mAutomaticImpressionAndClickTracking = enable;
    }

    /** How the MoPub host loads an adapter. */
    public final void internalLoad(Context context, AdLifecycleListener.LoadListener loadListener, AdData adData) {
        mLoadListener = loadListener;
        try {
            if (context instanceof Activity) {
                checkAndInitializeSdk((Activity) context, adData);
            }
            load(context, adData);
        } catch (Exception e) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    /** How the MoPub host shows an adapter; a banner's view is returned for the host to put on screen. */
    public final View internalShow(AdLifecycleListener.InteractionListener interactionListener) {
        mInteractionListener = interactionListener;
        show();
        return getAdView();
    }
}
