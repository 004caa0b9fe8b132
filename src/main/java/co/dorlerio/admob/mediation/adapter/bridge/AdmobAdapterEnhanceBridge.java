/*
 * Gives ad network adapters one singleton entry point for reporting lifecycle events. Each on*
 * method logs a debug line, picks the matching event-name constant and funnels into the private
 * dispatchAdEvent. That method finds the helper class by name at run time and invokes its static
 * dispatchAdEvent with the same six arguments. Only onAdError passes an error reason, and only
 * onAdRewarded passes extra parameters. Any failure along the reflective path is printed and
 * dropped.
 */
package co.dorlerio.admob.mediation.adapter.bridge;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdmobAdapterEnhanceBridge {
    //region Event Types
    public static final String EVENT_AD_LOADING = "ad_loading";
    public static final String EVENT_AD_SHOWING = "ad_showing";
    public static final String EVENT_AD_READY = "ad_ready";
    /**
     * The value sent for an unavailable ad is ad_nofill, so receivers see that string rather than
     * the constant's name.
     */
    public static final String EVENT_AD_UNAVAILABLE = "ad_nofill";
    public static final String EVENT_AD_COMPLETE = "ad_complete";
    public static final String EVENT_AD_CLICKED = "ad_clicked";
    public static final String EVENT_AD_REWARDED = "ad_rewarded";
    public static final String EVENT_AD_ERROR = "ad_error";
    //endregion

    public static final String SDK_ID_ADCOLONY = "adcolony";
    public static final String SDK_ID_APPLOVIN = "applovin";
    public static final String SDK_ID_INMOBI = "inmobi";
    public static final String SDK_ID_KIDOZ = "kidoz";
    public static final String SDK_ID_OGURY = "ogury";
    public static final String SDK_ID_TAPJOY = "tapjoy";
    public static final String SDK_ID_UNITY = "unity";
    public static final String SDK_ID_VUNGLE = "vungle";

    /**
     * The helper uses these sdkType values both as the sdk_type parameter and as the third
     * argument of logSessionEvent.
     */
    public static final String INTERSTITIAL_SDK_TYPE = "InterstitialAd";
    public static final String REWARDED_SDK_TYPE = "RewardedAd";
    public static final String BANNER_SDK_TYPE = "BannerAd";

    public static final String DEFAULT_NO_REWARD_LABEL = "";
    public static final int DEFAULT_NO_REWARD_AMOUNT = -123;

    private static AdmobAdapterEnhanceBridge instance;
    /**
     * Creation is lazy and unsynchronized. The class has no instance fields, so any instance
     * behaves the same.
     */
    public static AdmobAdapterEnhanceBridge getInstance() {
        if (instance == null) {
            instance = new AdmobAdapterEnhanceBridge();
        }
        return instance;
    }

    private AdmobAdapterEnhanceBridge() {
    }

    /**
     * Resolves the class and method on every call, matching by name and exact parameter types
     * (five Strings, then Map). invoke gets a null receiver because the target is static. A
     * missing class or a changed signature throws inside the try and is only printed, so the event
     * is lost without notice.
     */
    private void dispatchAdEvent(final String sdkId, final String sdkType, final String placementName, final String eventName, final String errorReason, final Map<String, String> overrideParams) {
        logDebug(" dispatchAdEvent :: sdkId=" + sdkId + ", sdkType: " + sdkType + ", placementName: " + placementName + ", eventName: " + eventName + ", errorReason: " + errorReason);
        try {
            Class<?> enhanceLinkClass = Class.forName("co.dorlerio.admob.mediation.AdmobAdapterEnhanceHelper");
            Method method = enhanceLinkClass.getMethod("dispatchAdEvent", String.class, String.class, String.class, String.class, String.class, Map.class);
            method.invoke(null, sdkId, sdkType, placementName, eventName, errorReason, overrideParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAdLoading(final String sdkId, final String sdkType, final String placementName) {
        logDebug("onAdLoading [placement: " + placementName + "]");
        // Events without a reason pass null for both errorReason and overrides, so the helper adds
        // no error_reason and sends only the fixed keys.
        dispatchAdEvent(sdkId, sdkType, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_LOADING, null, null);
    }

    public void onAdShowing(final String sdkId, final String sdkType, final String placementName) {
        logDebug("onAdShowing [placement: " + placementName + "]");
        dispatchAdEvent(sdkId, sdkType, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_SHOWING, null, null);
    }

    public void onAdReady(final String sdkId, final String sdkType, final String placementName) {
        logDebug("onAdReady [placement: " + placementName + "]");
        dispatchAdEvent(sdkId, sdkType, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_READY, null, null);
    }

    public void onAdUnavailable(final String sdkId, final String sdkType, final String placementName) {
        logDebug("onAdUnavailable [placement: " + placementName + "]");
        dispatchAdEvent(sdkId, sdkType, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_UNAVAILABLE, null, null);
    }

    public void onAdComplete(final String sdkId, final String sdkType, final String placementName) {
        logDebug("onAdComplete [placement: " + placementName + "]");
        dispatchAdEvent(sdkId, sdkType, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_COMPLETE, null, null);
    }

    public void onAdClicked(final String sdkId, final String sdkType, final String placementName) {
        logDebug("onAdClicked [placement: " + placementName + "]");
        dispatchAdEvent(sdkId, sdkType, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_CLICKED, null, null);
    }

    public void onAdError(final String sdkId, final String sdkType, final String placementName, final String errorReason) {
        logDebug("onAdError [placement: " + placementName + ", reason: " + errorReason + "]");
        // errorReason travels as the error_reason parameter; a null reason leaves that key out.
        dispatchAdEvent(sdkId, sdkType, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_ERROR, errorReason, null);
    }

    /**
     * The sdkType is fixed to REWARDED_SDK_TYPE rather than taken from the caller.
     */
    public void onAdRewarded(final String sdkId, final String placementName, final String rewardLabel, final String rewardAmount) {
        logDebug("onAdRewarded [placement: " + placementName + ", rewardLabel: " + rewardLabel + ", rewardAmount: " + rewardAmount + "]");
        // The reward pair travels as override parameters. For example, label coins and amount 10
        // become reward_label=coins and reward_amount=10 among the numbered extras, next to sdk_id
        // and the other fixed keys.
        dispatchAdEvent(sdkId, AdmobAdapterEnhanceBridge.REWARDED_SDK_TYPE, placementName, AdmobAdapterEnhanceBridge.EVENT_AD_REWARDED, null, new HashMap<String, String>() {{
            put("reward_label", rewardLabel);
            put("reward_amount", rewardAmount);
        }});
    }

    private void logDebug(String message) {
        Log.d("AdmobBridge", message);
    }
}
