package com.ogury.mopub;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdLifecycleListener;
import com.ogury.ed.OguryOptinVideoAdListener;
import com.ogury.ed.OguryReward;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): hands an opt-in video's events, its reward too, to MoPub's listeners. */
public class OguryOptinVideoEventForwarder extends OguryThumbnailEventForwarder implements OguryOptinVideoAdListener {

    public OguryOptinVideoEventForwarder(AdLifecycleListener.LoadListener loadListener) {
        super(loadListener);
    }

    @Override
    public void onAdRewarded(OguryReward reward) {
        if (interactionListener != null) {
            interactionListener.onAdComplete(MoPubReward.success(reward.getName(), reward.getValue()));
        }
    }
}
