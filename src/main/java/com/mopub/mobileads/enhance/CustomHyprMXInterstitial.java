/*
 * Shows HyprMX interstitials through the Enhance interstitial base class. load requires an
 * Activity and a distributorID extra and resolves a user id. It then does one of three things:
 * initializes HyprMX and loads the placement from the initialization callback, loads at once if
 * HyprMX is already initialized, or fails while initialization is still under way. The placement
 * it obtains is the state that show later uses. HyprMX's PlacementListener callbacks on this
 * object feed load results to mLoadListener and display events to mInteractionListener.
 * Impressions are reported by hand in onAdStarted, since load turns automatic tracking off.
 */
package com.mopub.mobileads.enhance;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXErrors;
import com.hyprmx.android.sdk.core.HyprMXIf;
import com.hyprmx.android.sdk.core.HyprMXState;
import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.PlacementListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.enhance.core.EnhanceCustomInterstitialAd;
import com.mopub.mobileads.enhance.vendor.hyprmx.HyprMXUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CustomHyprMXInterstitial extends EnhanceCustomInterstitialAd implements PlacementListener {
    public static String SDK_ID = "hyprmx";
    private static final String ADAPTER_NAME = CustomHyprMXInterstitial.class.getSimpleName();
    private static final String TAG = "HyprMXInterstitial";
    /**
     * Static, so every instance shares it: load overwrites it from the extras, and getAdNetworkId
     * returns the last value written by any instance, or the literal default before any load.
     */
    private static String distributorId = "hyprmx";
    public static final String USER_ID_KEY = "userId";
    public static final String DISTRIBUTOR_ID_KEY = "distributorID";
    public static final String PLACEMENT_NAME_KEY = "placementName";

    /**
     * A weak reference does not keep the Activity alive; the user id helpers in load read it right
     * after it is set.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Set by load, either directly or in the initialization callback; show reads it.
     */
    private Placement placement;

    @Override
    protected String getSdkId() {
        return SDK_ID;
    }

    @Override
    public String getAdNetworkId() {
        return distributorId;
    }

    @Override
    protected void show() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);
        wrapEnhanceInteractionListener();
        try {
            // If the placement reports no ad, show fails with FULLSCREEN_SHOW_ERROR instead of
            // calling showAd; an exception thrown here is reported the same way.
            if (placement.isAdAvailable()) {
                placement.showAd();
            } else {
                mInteractionListener.onAdFailed(MoPubErrorCode.FULLSCREEN_SHOW_ERROR);
            }
        } catch (Exception e){
            e.printStackTrace();
            mInteractionListener.onAdFailed(MoPubErrorCode.FULLSCREEN_SHOW_ERROR);
        }
    }

    @Override
    protected void load(Context context, AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        // Automatic tracking is off so that onAdStarted reports the impression when HyprMX
        // actually starts the ad.
        setAutomaticImpressionAndClickTracking(false);
        wrapEnhanceLoadListener();
        String placementName;

        if (!(context instanceof Activity)) {
            MoPubLog.log(MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME,
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.getIntCode(),
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }
        Activity activity = (Activity) context;
        activityWeakReference = new WeakReference<>(activity);

        Map<String, String> extras = adData.getExtras();
        // Without a placementName extra, the placement named Interstitial is used.
        if (extras != null && extras.containsKey(PLACEMENT_NAME_KEY)) {
            placementName = extras.get(PLACEMENT_NAME_KEY);
        } else {
            placementName = "Interstitial";
        }

        // The distributor id is required: without it the load fails with
        // ADAPTER_CONFIGURATION_ERROR. When present, it also becomes the Enhance placement name.
        if (extras.containsKey(DISTRIBUTOR_ID_KEY)) {
            distributorId = extras.get(DISTRIBUTOR_ID_KEY);
            setEnhancePlacementName(distributorId);
            Object userID = extras.get(USER_ID_KEY);
            String basicUserId;
            // extras holds strings, so this branch runs whenever a userId value is present; a
            // missing key gives null and falls back to HyprMXUtils.getHyprMXUserId.
            if (userID instanceof String) {
                basicUserId = HyprMXUtils.setUserID(userID.toString(), activityWeakReference.get());
            } else {
                basicUserId = HyprMXUtils.getHyprMXUserId(activityWeakReference.get());
            }

            // Both a fresh start and an earlier failed attempt lead to a new initialize call. The
            // placement is loaded only after initializationComplete, using the name captured in
            // finalPlacementName because the callback runs later.
            if (HyprMX.INSTANCE.getInitializationState() == HyprMXState.NOT_INITIALIZED
                    || HyprMX.INSTANCE.getInitializationState() == HyprMXState.INITIALIZATION_FAILED) {
                final String finalPlacementName = placementName;
                HyprMX.INSTANCE.initialize(activity, distributorId, basicUserId, HyprMXUtils.getConsentStatusFromMoPub(), new HyprMXIf.HyprMXInitializationListener() {
                    @Override
                    public void initializationComplete() {
                        Log.i(TAG, "HyprMarketplace initialization complete.");
                        placement = HyprMX.INSTANCE.getPlacement(finalPlacementName);
                        reportOnAdLoadingToEnhance();
                        placement.setPlacementListener(CustomHyprMXInterstitial.this).loadAd();
                    }

                    @Override
                    public void initializationFailed() {
                        Log.i(TAG, "HyprMarketplace initialization failed.");
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                    }
                });
                // Subscribed only on the path that starts initialization, after initialize has
                // been called.
                HyprMXUtils.subscribeConsentStatusChangeListener();
            } else {
                // Any other state means initialization is under way, so this load fails with
                // NETWORK_NO_FILL instead of waiting.
                if (HyprMXState.INITIALIZATION_COMPLETE == HyprMX.INSTANCE.getInitializationState()) {
                    placement = HyprMX.INSTANCE.getPlacement(placementName);
                    reportOnAdLoadingToEnhance();
                    placement.setPlacementListener(CustomHyprMXInterstitial.this).loadAd();
                } else {
                    Log.d(TAG, "HyprMarketplace is still initializing: this load fails, a later one can fill.");
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        } else {
            Log.i(TAG, "custom data configurable on the mopub website is invalid");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    public void onAdStarted(Placement placement) {
        if (mInteractionListener != null) {
            // A start maps to both shown and impression, because automatic impression tracking was
            // disabled in load.
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onAdClosed(Placement placement, boolean rewardValidated) {
        if (mInteractionListener != null) {
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onAdDisplayError(Placement placement, HyprMXErrors diagnostics) {
        if (mInteractionListener != null) {
            mInteractionListener.onAdFailed(MoPubErrorCode.FULLSCREEN_SHOW_ERROR);
        }
    }

    @Override
    public void onAdAvailable(Placement placement) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
    }

    @Override
    public void onAdNotAvailable(Placement placement) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception {
        return false;
    }
}
