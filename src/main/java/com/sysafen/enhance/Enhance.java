/*
 * Holds Enhance's process-wide state: the application context, the foreground activity and the
 * list of registered Sdk connectors. initialize records the context, follows activity lifecycle,
 * creates the built-in Firebase connectors once, restores each registered SDK's stored consent
 * status, initializes the SDKs that are ready, and then shows the consent dialog or the overlay
 * button. Consent chosen in the dialog reaches every SDK that accepts it, and
 * storeSdkDataConsentResult saves it under a per-SDK key so the next process start restores it.
 * Analytics calls fan out to each registered AnalyticsSdk. Most other methods read
 * applicationContext, so they need initialize to have run first.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import co.dorlerio.consent.EnhanceConsentDialog;
import co.dorlerio.core.DataConsent;
import co.dorlerio.core.EnhanceHelper;

import com.sysafen.enhance.sdks.implementation.AnalyticsSdk;
import com.sysafen.enhance.sdks.implementation.core.Sdk;
import com.sysafen.enhance.tracking.EnhanceEvent;
import com.sysafen.thirdparty.analytics.AnalyticsFirebase;
import com.sysafen.thirdparty.pushnotification.PushNotificationFirebase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enhance's static facade: the start, the app's settings, and the registered SDK connectors.
 */
public class Enhance {

    private static final String TAG = "enhance";
    private static final String PREFS_NAME = "enhance";
    /**
     * Each SDK's key is this prefix plus its type, a dot and its id; type "analytics" and id "x"
     * give "enhance-sdk-consent-analytics.x".
     */
    private static final String SDK_CONSENT_KEY_PREFIX = "enhance-sdk-consent-";

    private static Context applicationContext;
    private static Activity foregroundActivity;
    private static Application lifecycleApplication;
    /**
     * Guards the one-time creation of the connectors and the restoring of stored consent, which
     * happen on the first initialize only.
     */
    private static boolean connectorsEnabled;
    /**
     * Kept in registration order; loops that call into SDKs iterate over a copy, so a callback
     * that registers or unregisters cannot cause a ConcurrentModificationException.
     */
    private static final List<Sdk> sdks = new ArrayList<>();

    /**
     * The start: call it from the first activity's onCreate. The connectors are built once per process;
     * a later start follows its activity and shows the consent dialog or the overlay button again.
     */
    public static void initialize(Activity activity) {
        // Set before anything else, because the preferences, metadata and dialog steps below read
        // the context.
        applicationContext = activity.getApplicationContext();
        foregroundActivity = activity;
        // Skipped inside followActivities when the same Application is seen again, so callbacks
        // are not registered twice.
        followActivities(activity.getApplication());

        EnhanceConsentDialog.initialize();

        if (!connectorsEnabled) {
            connectorsEnabled = true;
            Sdk[] connectors = { new AnalyticsFirebase(), new PushNotificationFirebase() };
            for (Sdk sdk : connectors) {
                // Only connectors that report autoEnable are enabled; the others are created and
                // dropped.
                if (sdk.autoEnable()) {
                    sdk.enable();
                }
            }

            SharedPreferences prefs = getEnhancePreferences();
            for (Sdk sdk : new ArrayList<>(sdks)) {
                // The status was saved by name(), so valueOf turns it back into the enum; a string
                // that is not a Status name would throw IllegalArgumentException.
                String storedStatus = prefs.getString(getSdkConsentKey(sdk), null);
                if (storedStatus != null) {
                    sdk.setDataConsentStatus(DataConsent.Status.valueOf(storedStatus));
                }
            }
        }

        // Runs on every start, so SDKs that became ready since the last start are picked up as
        // well.
        initializeSdks(null);

        if (EnhanceConsentDialog.isDisplaying()) {
            // A dialog already on screen is left alone, so a second start never stacks another
            // dialog or the overlay button over it.
            return;
        }
        // The dialog opens by itself only when it is enabled, set to auto-show and no answer is
        // known yet; otherwise the user gets the overlay button to change consent later.
        if (EnhanceConsentDialog.isEnabled() && EnhanceConsentDialog.isAutoShow()
                && EnhanceConsentDialog.getEnhanceConsentStatus() == DataConsent.Status.UNKNOWN) {
            // The null list means every SDK, and the null callback means nothing runs after
            // initialization.
            EnhanceHelper.dataConsentDialogsOptIn(null, null);
        } else {
            EnhanceConsentDialog.checkAndShowConsentChangeOverlayButton();
        }
    }

    /**
     * Initializes the registered SDKs among requestedSdks (null: all) that can be initialized now.
     */
    public static void initializeSdks(List<String> requestedSdks) {
        for (Sdk sdk : new ArrayList<>(sdks)) {
            // SDKs are matched by getSdkId, so a list ["x"] initializes only the SDK with id "x",
            // and only if canInitializeSdk allows it right now.
            if ((requestedSdks == null || requestedSdks.contains(sdk.getSdkId())) && sdk.canInitializeSdk()) {
                sdk.initializeSdk();
            }
        }
    }

    public static void logCustomEvent(String eventName) {
        for (AnalyticsSdk sdk : getAnalyticsSdks()) {
            sdk.logCustomEvent(eventName);
        }
    }

    public static void logCustomEvent(String eventName, Map<String, String> parameters) {
        for (AnalyticsSdk sdk : getAnalyticsSdks()) {
            sdk.logCustomEvent(eventName, parameters);
        }
    }

    public static void logPurchaseEvent(String productId, String currencyCode, double price, HashMap<String, String> productDetails) {
        for (AnalyticsSdk sdk : getAnalyticsSdks()) {
            sdk.logPurchaseEvent(productId, currencyCode, price, productDetails);
        }
    }

    /**
     * Filters the registered SDKs by instanceof, keeping their registration order; a fresh list is
     * returned on each call.
     */
    private static List<AnalyticsSdk> getAnalyticsSdks() {
        List<AnalyticsSdk> analyticsSdks = new ArrayList<>();
        for (Sdk sdk : sdks) {
            if (sdk instanceof AnalyticsSdk) {
                analyticsSdks.add((AnalyticsSdk) sdk);
            }
        }
        return analyticsSdks;
    }

    private static void followActivities(Application application) {
        if (application == lifecycleApplication) {
            return;
        }
        lifecycleApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resumed activity becomes the foreground one, which is what
                // getForegroundActivity reports.
                foregroundActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one, so destroying a
                // background activity keeps the foreground reference.
                if (foregroundActivity == activity) {
                    foregroundActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * @return the activity last resumed (or started with), or null once that activity is destroyed
     */
    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static SharedPreferences getEnhancePreferences() {
        // Needs initialize first; every caller shares the one private file named "enhance".
        return applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Bundle getMetadata() {
        try {
            Bundle metaData = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data section or a failed lookup gives an empty Bundle, so the getters
            // below fall back to their defaults instead of failing.
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "can't read the application meta-data", e);
            return new Bundle();
        }
    }

    public static boolean getBooleanMetadata(String key) {
        // Absent keys read as false.
        return getMetadata().getBoolean(key, false);
    }

    public static String getStringMetadata(String key) {
        Object value = getMetadata().get(key);
        // Non-string values such as numbers are turned into text with toString; an absent key
        // gives "".
        return value != null ? value.toString() : "";
    }

    public static int getIntMetadata(String key) {
        // Absent keys, or values that are not ints, give -1.
        return getMetadata().getInt(key, -1);
    }

    public static boolean getGdprApplies() {
        return getBooleanMetadata("enhance.dataconsent.gdpr_applies");
    }

    public static void registerSdk(Sdk sdk) {
        // An SDK already in the list, judged by equals, is not added again.
        if (!sdks.contains(sdk)) {
            sdks.add(sdk);
        }
    }

    public static void unregisterSdk(Sdk sdk) {
        sdks.remove(sdk);
    }

    public static void setDataConsentStatusFromEnhanceDialog(DataConsent.Status status) {
        for (Sdk sdk : new ArrayList<>(sdks)) {
            // Only SDKs that say the Enhance dialog can handle their consent take the dialog's
            // answer; the others keep their own status.
            if (sdk.enhanceDialogCanHandleDataConsent()) {
                sdk.setDataConsentStatus(status);
            }
        }
    }

    public static void storeSdkDataConsentResult(Sdk sdk) {
        // commit writes synchronously, so the status is on disk before the method returns;
        // getDataConsentStatus must not be null because name() is called on it.
        getEnhancePreferences().edit()
                .putString(getSdkConsentKey(sdk), sdk.getDataConsentStatus().name())
                .commit();
    }

    private static String getSdkConsentKey(Sdk sdk) {
        return SDK_CONSENT_KEY_PREFIX + sdk.getSdkType() + "." + sdk.getSdkId();
    }

    /**
     * Broadcasts an event to the app: an Intent whose action is the event name, carrying the extras.
     */
    public static void dispatchEventToApp(String eventName, Bundle extras) {
        Intent intent = new Intent(eventName);
        // Restricting the intent to this app's package keeps the broadcast from reaching receivers
        // in other apps.
        intent.setPackage(applicationContext.getPackageName());
        intent.putExtras(extras);
        applicationContext.sendBroadcast(intent);
    }

    public static void onAdLifecycleEvent(String eventName, Sdk sdk) {
        // The session event carries the SDK's id and type as its two parameters, under the
        // "lifecycle_" prefix.
        EnhanceEvent.getInstance().logSessionEvent("lifecycle_" + eventName, sdk.getSdkId(), sdk.getSdkType());
    }
}
