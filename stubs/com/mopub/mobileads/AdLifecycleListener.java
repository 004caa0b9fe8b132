package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

/** Stand-in for MoPub's ad lifecycle callbacks (the ad mediation host, not available here): only the members this project calls. */
public interface AdLifecycleListener {

    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdFailed(MoPubErrorCode errorCode);

        void onAdShown();

        void onAdClicked();

        void onAdImpression();

        void onAdComplete(MoPubReward moPubReward);

        void onAdDismissed();
    }
}
