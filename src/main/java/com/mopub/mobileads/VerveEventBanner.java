/*
 * Connects the Verve banner view to MoPub's custom-event banner contract. The class is its own SDK
 * listener. loadBanner takes appID and zone from server extras and a size name from local extras,
 * then builds a BannerAdView and loads it for that zone. SDK callbacks then forward ready, failed
 * and clicked events to the stored MoPub listener. Shown, closed and rewarded events are ignored.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.verve.ad.AdSize;
import com.verve.api.adview.BannerAdView;
import com.verve.listeners.IVerveAPIListener;

import java.util.Map;

/**
 * Implementation of {@link CustomEventBanner} for the Verve SDK
 */

public class VerveEventBanner extends CustomEventBanner implements IVerveAPIListener {

    private CustomEventBannerListener customEventBannerListener;
    private BannerAdView bannerAdView;

    @Override
    protected void loadBanner(final Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // With no listener there is nowhere to report a result, so the method returns without
        // loading anything.
        if (customEventBannerListener != null) {

            this.customEventBannerListener = customEventBannerListener;

            if (serverExtras != null && localExtras != null) {

                // Requires appID and zone in server extras and a "size" entry in local extras. If
                // any of these is missing, control falls through to ADAPTER_CONFIGURATION_ERROR.
                if (serverExtras.containsKey("appID") && serverExtras.containsKey("zone")) {

                    String appID = serverExtras.get("appID");
                    String zone = serverExtras.get("zone");
                    AdSize size = null;

                    if (localExtras.containsKey("size")) {

                        String sizeName = (String)localExtras.get("size");

                        // Only the names "banner" and "tablet_banner" are matched to an AdSize.
                        if (sizeName.equals("banner")) {
                            size = AdSize.BANNER;
                        } else if (sizeName.equals("tablet_banner")) {
                            size = AdSize.TABLET_BANNER;
                        }

                        bannerAdView = new BannerAdView(context, appID, size, this);
                        bannerAdView.loadBannerAd(zone);
                        return;
                    }
                }
            }
            customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    public void onAdReady(String zone) {
        if (customEventBannerListener != null) {
            // The loaded BannerAdView is handed to MoPub as the view to display.
            customEventBannerListener.onBannerLoaded(bannerAdView);
        }
    }

    @Override
    public void onAdFailed(String zone) {
        if (customEventBannerListener != null) {
            // Any failure reported by the SDK is passed on as NO_FILL.
            customEventBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    public void onAdShown(String s) {
    }

    @Override
    public void onAdClicked(String s) {
        if (customEventBannerListener != null) {
            customEventBannerListener.onBannerClicked();
        }
    }

    @Override
    public void onAdClosed(String s) {
    }

    @Override
    public void onAdRewarded(String s) {
    }
}
