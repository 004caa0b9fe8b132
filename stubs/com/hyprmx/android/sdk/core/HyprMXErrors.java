package com.hyprmx.android.sdk.core;

/** Stand-in for HyprMX's ad SDK (an ad service, not available here): why an ad could not be shown. */
public enum HyprMXErrors {
    NO_AD_AVAILABLE
}
