package com.mopub.mobileads.internal;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): told when the placeholder view is detached. */
public interface ViewDetachedCustomCallback {
    void onViewDetached();
}
