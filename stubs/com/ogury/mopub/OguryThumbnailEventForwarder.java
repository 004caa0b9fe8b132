package com.ogury.mopub;

import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.ogury.ed.OguryAdListener;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): hands a thumbnail's events to MoPub's listeners. */
public class OguryThumbnailEventForwarder implements OguryAdListener {
    private final AdLifecycleListener.LoadListener loadListener;
    protected AdLifecycleListener.InteractionListener interactionListener;

    public OguryThumbnailEventForwarder(AdLifecycleListener.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setInteractionListener(AdLifecycleListener.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void onAdLoaded() {
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed() {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdDisplayed() {
        if (interactionListener != null) {
            interactionListener.onAdShown();
            interactionListener.onAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (interactionListener != null) {
            interactionListener.onAdDismissed();
        }
    }
}
