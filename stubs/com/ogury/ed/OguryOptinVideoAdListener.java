package com.ogury.ed;

/** Stand-in for Ogury's ad SDK (an ad service, not available here): what an opt-in video reports, rewards included. */
public interface OguryOptinVideoAdListener extends OguryAdListener {
    void onAdRewarded(OguryReward reward);
}
