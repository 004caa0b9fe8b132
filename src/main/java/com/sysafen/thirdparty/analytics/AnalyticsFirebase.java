/*
 * Forwards the app's analytics calls to Firebase Analytics, but only when the manifest flag
 * "fgl.firebase.enabled" is true. initializeSdkImpl gets the Firebase instance through the
 * foreground activity, applies the current data-consent status, marks the class configured and
 * then registers it as an event observer. Each logging method does nothing until that flag is set;
 * otherwise it builds a Bundle and calls logEvent. Exceptions and Errors are caught and logged, so
 * a failed send never reaches the caller. Later consent changes switch Firebase collection on or
 * off.
 */
package com.sysafen.thirdparty.analytics;

import android.os.Bundle;

import co.dorlerio.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.AnalyticsSdk;
import com.sysafen.enhance.tracking.EnhanceEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsFirebase extends AnalyticsSdk implements EnhanceEvent.EnhanceEventObserver {

    /**
     * Stays null if the metadata flag is off or getInstance throws.
     */
    private FirebaseAnalytics m_firebaseAnalytics;

    /**
     * Set only after the instance exists and consent has been applied. It gates every logging
     * method and consent update, so calls made before initialization are silently dropped.
     */
    boolean m_isConfigured;
    String m_sdkVersion;


    @Override
    protected void initializeSdkImpl() {
        // Returns before m_isConfigured is set, so every later logging call is a no-op.
        if (!Enhance.getBooleanMetadata("fgl.firebase.enabled")) {
            logDebug("not configured");
            return;
        }

        try {
            logDebug("initialize");

            // Obtain the FirebaseAnalytics instance.
            m_firebaseAnalytics = FirebaseAnalytics.getInstance(Enhance.getForegroundActivity());

            // Consent is applied before the class is marked configured and before it is registered
            // as an observer, so no event can be sent while the collection state still disagrees
            // with consent.
            applyDataConsentStatus();

            logDebug("ready");
            m_isConfigured = true;
            // Registration comes last; if any earlier step throws, the catch blocks log it and the
            // class stays unconfigured.
            EnhanceEvent.getInstance().addObserver(this);
        } catch (Exception e) {
            logError("exception while initializing: " + e.toString(), e);
        } catch (Error e) {
            logError("error while initializing: " + e.toString(), e);
        }
    }

    private void applyDataConsentStatus() {
        // This null check makes the method a no-op when it is called before getInstance has
        // succeeded.
        if (m_firebaseAnalytics != null) {
            // Opt-in enables Firebase collection; every other status disables it.
            if (isDataConsentOptedIn()) {
                logDebug("[DataConsent] Opt-In Firebase Analytics.");
                m_firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            } else {
                logDebug("[DataConsent] Opt-Out Firebase Analytics.");
                m_firebaseAnalytics.setAnalyticsCollectionEnabled(false);
            }
        }
    }

    @Override
    protected void onDataConsentStatusChange(DataConsent.Status oldStatus, DataConsent.Status newStatus) {
        try {
            // Changes that arrive before initialization are ignored here, because
            // initializeSdkImpl applies the status that is current at that time.
            if (m_isConfigured) {
                applyDataConsentStatus();
            }
        } catch (Exception e) {
            // Only Exceptions are caught here, so an Error still propagates to the caller.
            e.printStackTrace();
        }
    }

    @Override
    public DataConsent.Type getRecommendedDataConsentType() {
        return DataConsent.Type.API;
    }

    @Override
    public void logCustomEvent(String eventName) {
        if (!m_isConfigured) {
            return;
        }

        try {
            if (m_firebaseAnalytics != null) {
                try {
                    // An empty bundle is sent, so Firebase records only the event name.
                    Bundle params = new Bundle();
                    logDebug("logCustomEvent: " + eventName);

                    m_firebaseAnalytics.logEvent(eventName, params);
                } catch (Exception e) {
                    logError("exception while sending: " + e.toString(), e);
                } catch (Error e) {
                    logError("exception in while sending: " + e.toString(), e);
                }
            } else {
                logDebug("no analytics instance");
            }
        } catch (Exception e) {
            logError("exception while sending: " + e.toString(), e);
        } catch (Error e) {
            logError("error while sending: " + e.toString(), e);
        }
    }

    @Override
    public void logCustomEvent(String eventName, Map<String, String> parameters) {
        if (!m_isConfigured) {
            return;
        }

        try {
            if (m_firebaseAnalytics != null) {
                try {
                    Bundle params = new Bundle();
                    logDebug("logCustomEvent: " + eventName + " with: " + parameters);

                    // Every value goes through as a string. A null map throws inside this try
                    // block, so the error is logged and no event is sent.
                    for (Map.Entry<String, String> entry : parameters.entrySet()) {
                        params.putString(entry.getKey(), entry.getValue());
                    }

                    m_firebaseAnalytics.logEvent(eventName, params);
                } catch (Exception e) {
                    logError("exception while sending: " + e.toString(), e);
                } catch (Error e) {
                    logError("exception while sending: " + e.toString(), e);
                }
            } else {
                logDebug("no app tracker");
            }
        } catch (Exception e) {
            logError("exception while sending: " + e.toString(), e);
        } catch (Error e) {
            logError("error while sending: " + e.toString(), e);
        }
    }

    @Override
    public void logPurchaseEvent(String productId, String currencyCode, double price, HashMap<String, String> productDetails) {
        if (!m_isConfigured) {
            return;
        }

        try {
            if (m_firebaseAnalytics != null) {
                try {
                    Bundle params = new Bundle();
                    logDebug("logPurchaseEvent [productId:" + productId + ", currencyCode: " + currencyCode + ", price: " + price + "]");

                    // Defaults to 1. For example, "3" gives 3, while "abc" or "2.5" makes parseInt
                    // throw, so the value stays 1 and only a debug line is logged.
                    int quantity = 1;

                    // A null productDetails throws here, and the inner catch logs it without
                    // sending an event.
                    if (productDetails.containsKey("quantity")) {
                        try {
                            quantity = Integer.parseInt(productDetails.get("quantity"));
                        } catch (Exception e) {
                            logDebug("Product quantity (" + productDetails.get("quantity") + ") must be an integer. Will use instead '1' as quantity");
                        }
                    }

                    params.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
                    // The same price is sent as both the PRICE and the VALUE parameter.
                    params.putDouble(FirebaseAnalytics.Param.PRICE, price);
                    params.putDouble(FirebaseAnalytics.Param.VALUE, price);
                    params.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);

                    m_firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);
                } catch (Exception e) {
                    logError("exception while sending: " + e.toString(), e);
                } catch (Error e) {
                    logError("exception while sending: " + e.toString(), e);
                }
            } else {
                logDebug("no app tracker");
            }
        } catch (Exception e) {
            logError("exception while sending: " + e.toString(), e);
        } catch (Error e) {
            logError("error while sending: " + e.toString(), e);
        }
    }

    @Override
    public void logEvent(String eventName, String stringParam1, String stringParam2, String intParam1, String intParam2) {
        if (!m_isConfigured) {
            return;
        }

        try {
            if (m_firebaseAnalytics != null) {
                try {
                    Bundle params = new Bundle();

                    // Null or empty arguments are left out of the bundle. The int parameters are
                    // sent as strings and are never parsed.
                    if (null != stringParam1 && stringParam1.length() != 0) {
                        params.putString("string1", stringParam1);
                    }
                    if (null != stringParam2 && stringParam2.length() != 0) {
                        params.putString("string2", stringParam2);
                    }
                    if (null != intParam1 && intParam1.length() != 0) {
                        params.putString("int1", intParam1);
                    }
                    if (null != intParam2 && intParam2.length() != 0) {
                        params.putString("int2", intParam2);
                    }

                    m_firebaseAnalytics.logEvent(eventName, params);
                } catch (Exception e) {
                    logError("exception while sending: " + e.toString(), e);
                } catch (Error e) {
                    logError("exception while sending: " + e.toString(), e);
                }
            } else {
                logDebug("no app tracker");
            }
        } catch (Exception e) {
            logError("exception while sending: " + e.toString(), e);
        } catch (Error e) {
            logError("error while sending: " + e.toString(), e);
        }
    }

    @Override
    public boolean requiresDataConsent() {
        return true;
    }

    @Override
    public boolean autoConfirmDataConsentOptIn() {
        return true;
    }

    @Override
    public boolean autoEnable() {
        return true;
    }

    @Override
    public String getSdkId() {
        return "firebase";
    }

    @Override
    public String getSdkName() {
        return "Firebase";
    }

    @Override
    public String getSdkVersion() {
        return "9.4.0";
    }
}
