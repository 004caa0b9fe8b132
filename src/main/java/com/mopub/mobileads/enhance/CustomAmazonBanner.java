/*
 * Loads a fixed 320x50 Amazon banner for the Enhance banner base class. load checks that the
 * context is an Activity, reads appKey and testMode from the ad extras, and initializes the Amazon
 * SDK once through the shared CustomAmazonManager. It then starts an AdLayout request, and the
 * inner AmazonBannerAdListener turns Amazon's load result into onAdLoaded or NETWORK_NO_FILL on
 * mLoadListener. getAdView hands the layout to MoPub after wrapping the interaction listener, and
 * onInvalidate detaches and destroys it.
 */
package com.mopub.mobileads.enhance;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.DefaultAdListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.enhance.core.EnhanceCustomBannerAd;

import java.util.Map;

public class CustomAmazonBanner extends EnhanceCustomBannerAd {
    /**
     * Returned both as the Enhance SDK id and as the ad network id.
     */
    public static String SDK_ID = "amazon";
    private static final String ADAPTER_NAME = CustomAmazonBanner.class.getSimpleName();

    private AdLayout adView;
    private boolean isLoaded;
    private CustomAmazonManager mAmazonManager;

    public CustomAmazonBanner() {
        mAmazonManager = CustomAmazonManager.getInstance();
    }

    @Override
    protected String getSdkId() {
        return SDK_ID;
    }

    @Override
    protected void load(Context context, AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        // Runs before the Activity check, so every failure reported below goes to mLoadListener as
        // set up by this call.
        wrapEnhanceLoadListener();

        if (!(context instanceof Activity)) {
            MoPubLog.log(MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME,
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.getIntCode(),
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        Map<String, String> extras = adData.getExtras();
        final String appKey = CustomAmazonManager.getAppKeyFromParams(extras);
        final boolean testMode = CustomAmazonManager.getTestModeFromParams(extras);
        AdSize size = AdSize.SIZE_320x50;

        // The manager's flag is static, so only the first banner in the process registers its app
        // key and test mode; later keys do not change the registration.
        if (!mAmazonManager.isSdkInitialized()) {
            mAmazonManager.initSdk(context.getApplicationContext(), appKey, testMode);
        }

        setEnhancePlacementName(appKey);
        try {
            adView = new AdLayout(context, size);
            adView.setListener(new AmazonBannerAdListener());
            // AdSize is in dp but the layout params need pixels: for example 320x50 at 480 dpi
            // becomes 960x150 px, centered in the parent FrameLayout.
            float width = mAmazonManager.convertDpToPx(size.getWidth(), context);
            float height = mAmazonManager.convertDpToPx(size.getHeight(), context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)width, (int)height);
            layoutParams.gravity = Gravity.CENTER;
            adView.setLayoutParams(layoutParams);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
        } catch (Error e) {
            e.printStackTrace();
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    protected View getAdView() {
        // The interaction listener is wrapped at the moment MoPub takes the view.
        wrapEnhanceInteractionListener();
        return adView;
    }


    @Override
    protected void onInvalidate() {
        try {
            isLoaded = false;
            // The layout is detached before destroy so it is not left in the view hierarchy;
            // exceptions from teardown are only printed.
            Views.removeFromParent(adView);
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public String getAdNetworkId() {
        return SDK_ID;
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) {
        return false;
    }

    /**
     * An inner class, so its callbacks can reach the outer mLoadListener; any Amazon load error,
     * whatever its cause, maps to NETWORK_NO_FILL.
     */
    class AmazonBannerAdListener extends DefaultAdListener {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            isLoaded = true;

            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            isLoaded = false;

            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }
    }
}
