package com.hyprmx.android.sdk.core;

/** Stand-in for HyprMX's ad SDK (an ad service, not available here): only the members this project calls. */
public interface HyprMXIf {
    interface HyprMXInitializationListener {
        void initializationComplete();

        void initializationFailed();
    }
}
