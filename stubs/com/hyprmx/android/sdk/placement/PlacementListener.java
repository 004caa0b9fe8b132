package com.hyprmx.android.sdk.placement;

import com.hyprmx.android.sdk.core.HyprMXErrors;

/** Stand-in for HyprMX's ad SDK (an ad service, not available here): what a placement reports. */
public interface PlacementListener {
    void onAdStarted(Placement placement);

    void onAdClosed(Placement placement, boolean rewardValidated);

    void onAdDisplayError(Placement placement, HyprMXErrors hyprMXError);

    void onAdAvailable(Placement placement);

    void onAdNotAvailable(Placement placement);
}
