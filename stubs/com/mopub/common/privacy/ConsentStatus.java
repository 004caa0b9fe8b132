package com.mopub.common.privacy;

/** Stand-in for MoPub's consent status (an ad service, not available here). */
public enum ConsentStatus {
    UNKNOWN,
    EXPLICIT_YES,
    EXPLICIT_NO
}
