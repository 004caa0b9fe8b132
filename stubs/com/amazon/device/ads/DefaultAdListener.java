package com.amazon.device.ads;

/** Stand-in for Amazon's mobile ads SDK (an ad service, not available here): a listener that ignores every event. */
public class DefaultAdListener {
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    public void onAdFailedToLoad(Ad ad, AdError adError) {
    }

    public void onAdCollapsed(Ad ad) {
    }

    public void onAdExpanded(Ad ad) {
    }
}
