/*
 * Personal data collection here needs explicit consent; MoPub also allows it where GDPR does not
 * apply.
 */
package com.mopub.common.privacy;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MoPub's personal information manager (an ad service, not available here): keeps the consent and tells subscribers of changes. */
public class PersonalInfoManager {
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();

    public ConsentStatus getPersonalInfoConsentStatus() {
        return consentStatus;
    }

    public void grantConsent() {
        changeConsentStatus(ConsentStatus.EXPLICIT_YES);
    }

    public void revokeConsent() {
        changeConsentStatus(ConsentStatus.EXPLICIT_NO);
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.add(listener);
    }

    private void changeConsentStatus(ConsentStatus newConsentStatus) {
        ConsentStatus oldConsentStatus = consentStatus;
        if (oldConsentStatus == newConsentStatus) {
            return;
        }
        consentStatus = newConsentStatus;
        for (ConsentStatusChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConsentStateChange(oldConsentStatus, newConsentStatus, newConsentStatus == ConsentStatus.EXPLICIT_YES);
        }
    }
}
