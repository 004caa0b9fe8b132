package com.hyprmx.android.sdk.consent;

/** Stand-in for HyprMX's ad SDK (an ad service, not available here): the user's consent as HyprMX sees it. */
public enum ConsentStatus {
    CONSENT_STATUS_UNKNOWN,
    CONSENT_GIVEN,
    CONSENT_DECLINED
}
