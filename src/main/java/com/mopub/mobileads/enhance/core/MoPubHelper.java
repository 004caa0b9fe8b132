/*
 * Logs MoPub adapter lifecycle events into Enhance's session events, and reads an ad network's
 * disabled flag from its extras.
 */
package com.mopub.mobileads.enhance.core;

import android.util.Log;

import com.sysafen.enhance.tracking.EnhanceEvent;

import java.util.Map;

public class MoPubHelper
{
    private static final String TAG = "MoPubHelper";

    public static void dispatchAdEvent(String sdkId, String sdkType, String placementName, String eventName, String errorReason, Map<String, String> overrideParams)
    {
        try
        {
            Log.d(TAG, "dispatchAdEvent [event: " + eventName + ", sdk: " + sdkId + ", type: " + sdkType + ", placement: " + placementName + "]");
            // The event name gets the "lifecycle_" prefix and the id a "mopub." prefix, so
            // "ad_ready" from "ogury" logs as "lifecycle_ad_ready [mopub.ogury, RewardedAd]"; any
            // exception is printed and swallowed, so a logging failure never breaks the ad
            // callback.
            EnhanceEvent.getInstance().logSessionEvent("lifecycle_" + eventName, "mopub." + sdkId, sdkType);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static boolean isAdNetworkDisabled(String sdkId, Map<String, String> extras)
    {
        // Only the exact string "true" disables the network; null extras or a missing key leave it
        // enabled.
        return extras != null && "true".equals(extras.get("disabled"));
    }
}
