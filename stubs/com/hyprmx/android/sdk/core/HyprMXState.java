package com.hyprmx.android.sdk.core;

/** Stand-in for HyprMX's ad SDK (an ad service, not available here): where HyprMX's initialization is. */
public enum HyprMXState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZATION_FAILED,
    INITIALIZATION_COMPLETE
}
