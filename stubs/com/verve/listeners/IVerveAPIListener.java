package com.verve.listeners;

/** Stand-in for Verve's ad SDK (an ad service, not available here): only the members this project calls. */
public interface IVerveAPIListener {
    void onAdReady(String zone);

    void onAdFailed(String zone);

    void onAdShown(String zone);

    void onAdClicked(String zone);

    void onAdClosed(String zone);

    void onAdRewarded(String zone);
}
