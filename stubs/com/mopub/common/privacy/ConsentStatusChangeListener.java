package com.mopub.common.privacy;

/** Stand-in for MoPub's consent change listener (an ad service, not available here). */
public interface ConsentStatusChangeListener {
    void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus,
                              boolean canCollectPersonalInformation);
}
