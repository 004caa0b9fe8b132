package com.ogury.ed;

/** Stand-in for Ogury's ad SDK (an ad service, not available here): what an Ogury ad reports. */
public interface OguryAdListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();
}
