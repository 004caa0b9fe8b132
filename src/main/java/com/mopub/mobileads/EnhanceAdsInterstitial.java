/*
 * Connects an interstitial ad SDK to MoPub's custom-event interstitial contract. loadInterstitial
 * requires an Activity context. It reads the ad unit code and an optional publisher id from server
 * extras, then creates and loads an InterstitialAd. SDK events reach the stored MoPub listener
 * through adListener. showInterstitial may only display the ad once the SDK reports it loaded.
 * onInvalidate detaches the listener and destroys the ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.dorlerio.ads.InterstitialAd;
import co.dorlerio.ads.InterstitialAdListener;

import java.util.Map;

public class EnhanceAdsInterstitial extends CustomEventInterstitial {

    private final String TAG = "mopub_med::enhanceAds";
    private static final String adapterVersion = "0.0.2.0";
    private static final String AD_UNIT_CODE_ID_KEY = "adUnitCode";
    private static final String PUBLISHER_ID_KEY = "publisherId";
    private CustomEventInterstitialListener mCustomEventInterstitialListener;
    private String adUnitCode;
    /**
     * -1 means no publisher id was supplied; only values above -1 are set on the ad.
     */
    private int publisherId = -1;
    private InterstitialAd interstitialAd;

    public EnhanceAdsInterstitial() {
    }

    @Override
    protected void loadInterstitial(final Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // Only an Activity context is accepted. Any other context, including null, fails at once
        // with ADAPTER_CONFIGURATION_ERROR.
        if (!(context instanceof Activity)) {
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // A missing adUnitCode key or a publisherId that Integer.parseInt cannot read, such as
        // "12x", ends the load with ADAPTER_CONFIGURATION_ERROR.
        try {
            if (serverExtras != null && serverExtras.containsKey(AD_UNIT_CODE_ID_KEY)) {
                adUnitCode = serverExtras.get(AD_UNIT_CODE_ID_KEY);
            } else {
                throw new Exception("Missing \"" + AD_UNIT_CODE_ID_KEY + "\".");
            }

            if (serverExtras.containsKey(PUBLISHER_ID_KEY)) {
                publisherId = Integer.parseInt(serverExtras.get(PUBLISHER_ID_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // The listener is stored only after the extras are accepted, so adListener reports to the
        // caller of this load.
        mCustomEventInterstitialListener = customEventInterstitialListener;
        interstitialAd = new InterstitialAd(context, adUnitCode);

        if (publisherId > -1) {
            interstitialAd.setPublisherId(publisherId);
        }

        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    @Override
    protected void showInterstitial() {

        // Showing requires a finished load. A call before onAdLoaded, or after onInvalidate has
        // cleared the ad, reports VIDEO_PLAYBACK_ERROR instead of showing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.showAd();
        } else {
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            }
        }
    }

    @Override
    protected void onInvalidate() {
        // The listener is detached before destroy so that no late SDK callback is forwarded.
        // Nulling interstitialAd makes a later showInterstitial report failure.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
            mCustomEventInterstitialListener = null;
        }
    }

    /**
     * Events map as follows: loaded to loaded, a failed load to NETWORK_NO_FILL, an SDK error to
     * INTERNAL_ERROR (its code is only logged), opened to shown, clicked to clicked, and closed to
     * dismissed. Each callback checks for a null listener, because onInvalidate may have cleared
     * it.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded() {
            logDebug("onAdLoaded");
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad() {
            logDebug("onAdFailedToLoad");
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onInterstitialFailed(
                        MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdError(final int errorCode) {
            logDebug("onAdError [errorCode: " + errorCode + "]");
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        }

        @Override
        public void onAdOpened() {
            logDebug("onAdOpened");
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onInterstitialShown();
            }
        }

        @Override
        public void onAdClicked() {
            logDebug("onAdClicked");
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onInterstitialClicked();
            }
        }

        @Override
        public void onAdClosed() {
            logDebug("onAdClosed");
            if (mCustomEventInterstitialListener != null) {
                mCustomEventInterstitialListener.onInterstitialDismissed();
            }
        }
    };

    private void logDebug(final String msg) {
        Log.d(TAG, "[Intersitial] " + msg);
    }

    public static String getAdapterVersion() {
        return adapterVersion;
    }
}
