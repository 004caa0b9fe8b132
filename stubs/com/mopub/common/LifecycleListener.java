package com.mopub.common;

/** Stand-in for MoPub's activity lifecycle listener (the ad mediation host, not available here): the adapters only return null for it. */
public interface LifecycleListener {
}
