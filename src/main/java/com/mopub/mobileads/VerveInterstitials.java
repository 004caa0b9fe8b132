/*
 * Connects the Verve interstitial to MoPub's custom-event interstitial contract, with the class
 * acting as its own SDK listener. loadInterstitial stores the context and zone, creates an
 * InterstitialAd from appID, and loads it for that zone. showInterstitial later uses the same zone
 * and context to display the ad. SDK callbacks forward ready, failed, shown, clicked and closed
 * events to the stored MoPub listener; reward events are ignored.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.verve.api.InterstitialAd;
import com.verve.listeners.IVerveAPIListener;

import java.util.Map;

/**
 * Implementation of {@link CustomEventInterstitial} for the Verve SDK
 */

public class VerveInterstitials extends CustomEventInterstitial implements IVerveAPIListener {

    private CustomEventInterstitialListener customEventInterstitialListener;
    private InterstitialAd interstitialAd;

    /**
     * The context and zone are kept from loadInterstitial because showInterstitial needs both.
     */
    private Context context;
    private String zone;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // A null context or a null listener returns without loading and without any callback.
        if (context != null) {

            this.context = context;

            if (customEventInterstitialListener != null) {

                this.customEventInterstitialListener = customEventInterstitialListener;

                if (serverExtras != null) {

                    String appID = null;

                    if (serverExtras.containsKey("appID")) {
                        appID = serverExtras.get("appID");
                    }

                    if (serverExtras.containsKey("zone")) {
                        zone = serverExtras.get("zone");
                    }

                    // Both appID and zone must be present; otherwise the load fails with
                    // ADAPTER_CONFIGURATION_ERROR.
                    if (appID != null && zone != null) {
                        interstitialAd = new InterstitialAd(context, appID, this);
                        interstitialAd.loadInterstitialAd(zone);
                        return;
                    }
                }
                customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    @Override
    protected void showInterstitial() {
        // If no ad was created, this returns without reporting anything to MoPub.
        if (interstitialAd != null) {
            interstitialAd.showInterstitialAd(zone, context);
        }
    }

    @Override
    protected void onInvalidate() {
    }

    /**
     * Ready maps to loaded. Failed, shown, clicked and closed map to NO_FILL, shown, clicked and
     * dismissed, each checking for a listener first.
     */
    @Override
    public void onAdReady(String zone) {
        if (customEventInterstitialListener != null) {
            customEventInterstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onAdFailed(String zone) {
        if (customEventInterstitialListener != null) {
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    public void onAdShown(String zone) {
        if (customEventInterstitialListener != null) {
            customEventInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void onAdClicked(String zone) {
        if (customEventInterstitialListener != null) {
            customEventInterstitialListener.onInterstitialClicked();
        }
    }

    @Override
    public void onAdClosed(String zone) {
        if (customEventInterstitialListener != null) {
            customEventInterstitialListener.onInterstitialDismissed();
        }
    }

    @Override
    public void onAdRewarded(String s) {
    }
}
