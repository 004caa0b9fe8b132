/*
 * Registers a push-notification SDK entry that is configured only when the manifest flag
 * "fgl.firebase.push_notification.enabled" is true, and only for the first instance built while it
 * is on; a static field keeps that first instance. registerUser returns null and unregisterUser
 * does nothing. The reported version is computed once from the Play services version metadata and
 * then cached.
 */
package com.sysafen.thirdparty.pushnotification;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.PushNotificationSdk;

public class PushNotificationFirebase extends PushNotificationSdk {

    public static final String SDK_ID = "firebase";
    public static final String SDK_NAME = "Firebase Push Notification";

    // The instance of this class, used for singleton
    private static PushNotificationFirebase instance;

    private String m_sdkVersion;
    private boolean m_isConfigured;

    public PushNotificationFirebase() {
        if (!Enhance.getBooleanMetadata("fgl.firebase.push_notification.enabled")) {
            logDebug("not configured");
            return;
        }

        // Any later construction logs "not configured" and returns without setting m_isConfigured.
        // The static reference is never cleared.
        if (instance == null) {
            instance = this;
        } else {
            logDebug("not configured");
            return;
        }

        try {
            logDebug("configured");
            m_isConfigured = true;
        } catch (Exception e) {
            logDebug("exception in Firebase: " + e.toString());
            e.printStackTrace();
        } catch (Error e) {
            logDebug("error in Firebase: " + e.toString());
            e.printStackTrace();
        }
    }


    @Override
    public void unregisterUser(String user) {
    }


    @Override
    public String registerUser() {
        // Delegates with null info; both overloads return null.
        return registerUser(null);
    }


    @Override
    public String registerUser(String info) {
        return null;
    }

    @Override
    public boolean autoEnable() {
        return true;
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        // The check on the cached value means the metadata is read at most once.
        if (m_sdkVersion == null) {
            // getting the play services version from the manifest
            try {
                String playServicesVersion = "com.google.android.gms.version";
                int version = Enhance.getIntMetadata(playServicesVersion);
                // The version integer is split into decimal groups, for example 12451000 gives
                // major 12, minor 451 and hotfix 0, which makes "12.451.0".
                int major = (version / 1000000);
                int minor = (version / 1000) % 1000;
                int hotfix = version % 1000;
                m_sdkVersion = major + "." + minor + "." + hotfix;

            } catch (Exception e) {
                logError("exception while logging Google Game Services version: " + e.toString(), e);
            } catch (Error e) {
                logError("error while logging Google Game Services version: " + e.toString(), e);
                e.printStackTrace();
            }

            // If reading the metadata failed, "1.0.0" is used. It is cached, so the read is not
            // retried.
            if (m_sdkVersion == null) {
                m_sdkVersion = "1.0.0";
            }
        }

        return m_sdkVersion;
    }
}
