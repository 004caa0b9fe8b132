/*
 * Keeps a persistent HyprMX user id and translates MoPub's personal-information consent into
 * HyprMX's consent status. The id lives in app-private SharedPreferences and is created as a
 * random UUID on first request, then reused on every later call. Consent is either read once
 * through getConsentStatusFromMoPub or pushed into HyprMX on each MoPub change by a listener that
 * is subscribed at most once per process.
 */
package com.mopub.mobileads.enhance.vendor.hyprmx;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.core.HyprMX;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatusChangeListener;

import java.util.UUID;

public class HyprMXUtils {
    private static final String PREFERENCES_NAME = "enhance_hyprmx";
    private static final String USER_ID_KEY = "hyprmx_user_id";
    /**
     * Guarded by the synchronized subscribe method, so concurrent callers cannot register the
     * listener twice.
     */
    private static boolean consentListenerSubscribed;

    public static String setUserID(String id, Context context) {
        // Replaces any stored id; apply writes asynchronously, and the id is returned so callers
        // can use it directly.
        getPreferences(context).edit().putString(USER_ID_KEY, id).apply();
        return id;
    }

    public static String getHyprMXUserId(Context context) {
        String id = getPreferences(context).getString(USER_ID_KEY, null);
        // First call only: no stored id yet, so a fresh UUID is generated, stored and returned,
        // and later calls return that same value.
        if (id == null) {
            id = setUserID(UUID.randomUUID().toString(), context);
        }
        return id;
    }

    public static ConsentStatus getConsentStatusFromMoPub() {
        return toHyprMXConsentStatus(MoPub.getPersonalInformationManager().getPersonalInfoConsentStatus());
    }

    public static synchronized void subscribeConsentStatusChangeListener() {
        if (consentListenerSubscribed) {
            return;
        }
        // Set before subscribing, so a repeat call returns early even while the first subscription
        // is in progress.
        consentListenerSubscribed = true;
        MoPub.getPersonalInformationManager().subscribeConsentStatusChangeListener(new ConsentStatusChangeListener() {
            @Override
            public void onConsentStateChange(com.mopub.common.privacy.ConsentStatus oldConsentStatus,
                                             com.mopub.common.privacy.ConsentStatus newConsentStatus,
                                             boolean canCollectPersonalInformation) {
                // Each MoPub consent change is mapped and forwarded to HyprMX right away.
                HyprMX.INSTANCE.setConsentStatus(toHyprMXConsentStatus(newConsentStatus));
            }
        });
    }

    /**
     * Only EXPLICIT_YES and EXPLICIT_NO map to a decision; every other MoPub status, null
     * included, becomes CONSENT_STATUS_UNKNOWN.
     */
    private static ConsentStatus toHyprMXConsentStatus(com.mopub.common.privacy.ConsentStatus status) {
        if (status == com.mopub.common.privacy.ConsentStatus.EXPLICIT_YES) {
            return ConsentStatus.CONSENT_GIVEN;
        } else if (status == com.mopub.common.privacy.ConsentStatus.EXPLICIT_NO) {
            return ConsentStatus.CONSENT_DECLINED;
        }
        return ConsentStatus.CONSENT_STATUS_UNKNOWN;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
