/*
 * Connects a banner ad SDK to MoPub's custom-event banner contract. loadBanner reads the ad unit
 * code and an optional publisher id from server extras. It then picks an ad size from the width
 * and height MoPub puts in local extras, and builds and loads a BannerAd. The BannerAd reports
 * back through adListener, which forwards each event to the MoPub listener stored during the load.
 * onInvalidate detaches adListener and destroys the ad, and from then on events are no longer
 * forwarded.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import co.dorlerio.ads.BannerAd;
import co.dorlerio.ads.BannerAdListener;

import java.util.Map;

public class EnhanceAdsBanner extends CustomEventBanner {

    /**
     * The same tag is used by all three EnhanceAds adapters; logDebug adds a "[Banner]" prefix to
     * tell their messages apart.
     */
    private final String TAG = "mopub_med::enhanceAds";
    private static final String adapterVersion = "0.0.2.0";
    private static final String AD_UNIT_CODE_ID_KEY = "adUnitCode";
    private static final String PUBLISHER_ID_KEY = "publisherId";
    private CustomEventBannerListener mCustomEventBannerListener;
    private String adUnitCode;
    /**
     * -1 means no publisher id was supplied; only values above -1 are passed on to the ad.
     */
    private int publisherId = -1;
    private BannerAd.AdSize adSize = BannerAd.AdSize.BANNER;
    private BannerAd bannerAd;

    public EnhanceAdsBanner() {
    }

    @Override
    protected void loadBanner(final Context context, CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // Any failure in this block ends the load with ADAPTER_CONFIGURATION_ERROR before an ad is
        // created. That covers a missing adUnitCode key and a publisherId that Integer.parseInt
        // rejects, such as "abc".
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
            customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        if (localExtrasAreValid(localExtras)) {
            // The casts and unboxing cannot fail here, because localExtrasAreValid has just
            // confirmed that both values are Integer.
            BannerAd.AdSize size = matchAdSize((Integer) localExtras.get("com_mopub_ad_width"), (Integer) localExtras.get("com_mopub_ad_height"));
            if (size == null) {
                if (customEventBannerListener != null) {
                    customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
                return;
            }

            // The listener is stored only once an ad is really going to load, so adListener
            // reports to the listener of this request.
            mCustomEventBannerListener = customEventBannerListener;

            bannerAd = new BannerAd(context, adUnitCode);
            bannerAd.setAdSize(size);

            if (publisherId > -1) {
                bannerAd.setPublisherId(publisherId);
            }

            bannerAd.setAdListener(adListener);
            bannerAd.loadAd();
        } else {
            if (customEventBannerListener != null) {
                customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    private boolean localExtrasAreValid(final Map<String, Object> localExtras) {
        return (localExtras.get("com_mopub_ad_width") instanceof Integer
                && localExtras.get("com_mopub_ad_height") instanceof Integer);
    }

    /**
     * Returns the first of BANNER, LEADERBOARD, MEDIUM_RECTANGLE and SKYSCRAPER whose height is at
     * least the requested height, checked in that order. A request taller than SKYSCRAPER falls
     * back to BANNER.
     */
    private BannerAd.AdSize matchAdSize(int width, int height) {
        if (height <= BannerAd.AdSize.BANNER.height) {
            return BannerAd.AdSize.BANNER;
        } else if (height <= BannerAd.AdSize.LEADERBOARD.height) {
            return BannerAd.AdSize.LEADERBOARD;
        } else if (height <= BannerAd.AdSize.MEDIUM_RECTANGLE.height) {
            return BannerAd.AdSize.MEDIUM_RECTANGLE;
        } else if (height <= BannerAd.AdSize.SKYSCRAPER.height) {
            return BannerAd.AdSize.SKYSCRAPER;
        }
        return BannerAd.AdSize.BANNER;
    }

    @Override
    protected void onInvalidate() {
        // The listener is removed before destroy so that a late SDK callback cannot reach MoPub.
        // Nulling the fields makes a second call do nothing.
        if (bannerAd != null) {
            bannerAd.setAdListener(null);
            bannerAd.destroy();
            bannerAd = null;
            mCustomEventBannerListener = null;
        }
    }

    /**
     * A successful load hands bannerAd to MoPub as the view to display. A failed load becomes
     * NETWORK_NO_FILL. Any SDK error code is only logged and is reported as INTERNAL_ERROR. Each
     * callback checks the stored listener because onInvalidate may have cleared it.
     */
    private BannerAdListener adListener = new BannerAdListener() {
        @Override
        public void onAdLoaded() {
            logDebug("onAdLoaded");
            if (mCustomEventBannerListener != null) {
                mCustomEventBannerListener.onBannerLoaded(bannerAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            logDebug("onAdFailedToLoad");
            if (mCustomEventBannerListener != null) {
                mCustomEventBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdError(final int errorCode) {
            logDebug("onAdError [errorCode: " + errorCode + "]");
            if (mCustomEventBannerListener != null) {
                mCustomEventBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        }

    };

    private void logDebug(final String msg) {
        Log.d(TAG, "[Banner] " + msg);
    }

    public static String getAdapterVersion() {
        return adapterVersion;
    }
}
