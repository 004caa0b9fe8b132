/*
 * Initialization succeeds on the main looper for any non-empty distributor ID with no server
 * contact, unlike HyprMX, which initializes over the network; user ID and consent are only stored.
 */
package com.hyprmx.android.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.placement.Placement;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for HyprMX's ad SDK (an ad service, not available here): initialization answers later on the main looper. */
public class HyprMX {
    public static final HyprMX INSTANCE = new HyprMX();

    private HyprMXState state = HyprMXState.NOT_INITIALIZED;
    private String userId;
    private ConsentStatus consentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN;
    private final Map<String, Placement> placements = new HashMap<>();

    private HyprMX() {
    }

    public HyprMXState getInitializationState() {
        return state;
    }

    public void initialize(Context context, final String distributorId, String userId, ConsentStatus consentStatus,
                           final HyprMXIf.HyprMXInitializationListener listener) {
        this.userId = userId;
        this.consentStatus = consentStatus;
        state = HyprMXState.INITIALIZING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(distributorId)) {
                    state = HyprMXState.INITIALIZATION_FAILED;
                    listener.initializationFailed();
                } else {
                    state = HyprMXState.INITIALIZATION_COMPLETE;
                    listener.initializationComplete();
                }
            }
        });
    }

    public Placement getPlacement(String name) {
        Placement placement = placements.get(name);
        if (placement == null) {
            placement = new Placement();
            placements.put(name, placement);
        }
        return placement;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public String getUserId() {
        return userId;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }
}
