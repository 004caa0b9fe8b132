package com.sysafen.enhance.sdks.implementation.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import co.dorlerio.core.DataConsent;
import co.dorlerio.core.EnhanceHelper;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base for SDK connectors. It keeps the enabled flag, the one-time initialization, the key/value
 * configuration (cached per SDK id in SharedPreferences) and per-SDK data consent. All lifecycle
 * callbacks default to no-ops.
 */
public abstract class Sdk {

    /**
     * Reason of invalidation.
     */
    public enum InvalidateReason {
        /**
         *  Identifiers were changed, use new identifiers on fetching/loading/tracking ads.
         */
        CHANGED_IDENTIFIERS
    }

    /**
     * Set by a populated waterfall response or by a non-empty prefs cache on enable. While it is
     * false, an SDK that requires the config postpones its initialization.
     */
    protected boolean isWaterfallSdkJsonConfigReceived;

    /**
     * Event callback for Activity onCreate.
     *
     * @param activity Activity
     * @param savedInstanceState Bundle
     */
    public void activityOnCreate(Activity activity, Bundle savedInstanceState) { }

    /**
     * Event callback for Activity onDestroy.
     *
     * @param activity Activity
     */
    public void activityOnDestroy(Activity activity) { }

    /**
     * Event callback for Activity onResult.
     *
     * @param activity Activity
     * @param requestCode int
     * @param resultCode int
     * @param data Intent
     */
    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) { }

    /**
     * Event callback for Activity onResume.
     *
     * @param activity Activity
     */
    public void activityOnResume(Activity activity) { }

    /**
     * Event callback for Activity onPause.
     *
     * @param activity Activity
     */
    public void activityOnPause(Activity activity) { }

    /**
     * Event callback for Activity onBackPressed.
     *
     * @param activity Activity
     */
    public void activityOnBackPressed(Activity activity) { }

    /**
     * Event callback for Activity onStart.
     *
     * @param activity Activity
     */
    public void activityOnStart(Activity activity) { }

    /**
     * Event callback for Activity onStop.
     *
     * @param activity Activity
     */
    public void activityOnStop(Activity activity) { }

    /**
     * Event callback for Activity onSaveInstanceState.
     *
     * @param activity Activity
     * @param outState Bundle
     */
    public void activityOnSaveInstanceState(Activity activity, Bundle outState) { }

    /**
     * Event callback for Activity onRestoreInstanceState.
     *
     * @param activity Activity
     * @param savedInstanceState Bundle
     */
    public void activityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) { }

    /**
     * Event callback for Activity onRestart.
     *
     * @param activity Activity
     */
    public void activityOnRestart(Activity activity) { }

    /**
     * Event callback for Activity onNewIntent.
     *
     * @param activity Activity
     * @param intent Intent
     */
    public void activityOnNewIntent(Activity activity, Intent intent) { }

    /**
     * Event callback for Application onApplicationStart.
     *
     * @param app Application
     */
    public void applicationOnStart(Application app) { }

    /**
     * Event callback for Advertising Id Obtained.
     *
     * @param advertisingId string
     */
    public void advertisingIdObtained(String advertisingId) { }

    /**
     * Notify the SDK connector when network state changes.
     */
    public void networkIsConnected() { }

    /**
     * Notify the SDK connector when it should try to refresh its state.
     *
     * Implement this method to begin loading if SDK was not enabled previously and
     * events like applicationOnStart() and networkIsConnected() may not be invoked anymore
     * (e.g. toggling SDK on and loading ad immediately).
     */
    public void refreshConnectorState() { }

    /**
     * A list of config params that are strings in the json config format.
     * subclasses benefit from loading values and holding onto them until needed.
     */
    private Map<String, String> sdkConfigurationMap = new HashMap<>();
    /**
     * True if the SDK is enabled, false otherwise.
     */
    private boolean enabled = false;

    /**
     * If SDK that requires waterfall sdk config want to be initialize,
     * and the data is not yet downloaded, this is set to true,
     * when the data is downloaded, then sdk is initialized
     */
    private boolean sdkInitializationPostponed = false;

    /**
     * Informs whether or not the sdk was initialized.
     * The task fo initialization is up to the sdk service.
     */
    private boolean sdkInitialized = false;

    /**
     * Returns unique ID of the SDK.
     *
     * Related with waterfall ad networks sdk names.
     * You must make sure to name consistently with it.
     *
     * @return String identifying this SDK.
     */
    public abstract String getSdkId();

    /**
     * Returns developer friendly display name of the SDK.
     *
     * This name appears in the UI, so make it short.
     *
     * @return the developer friendly display name of the SDK
     */
    public abstract String getSdkName();

    /**
     * Returns the type of the SDK.
     *
     * @return String
     */
    public abstract String getSdkType();

    /**
     * Returns the version number of the SDK.
     *
     * @return String
     */
    public abstract String getSdkVersion();

    /**
     * True if the SDK is enabled.
     *
     * @return True if the SDK is enabled.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * @return True if the SDK prefers that it is enabled on service init time.
     */
    public abstract boolean autoEnable();

    /**
     * Enables the SDK.
     *
     * If you have any SDK specific code you need executed, override sdkOnEnable().
     */
    public final void enable() {
        // Calling enable() twice is a no-op, so sdkOnEnable runs once per disabled-to-enabled
        // transition.
        if (this.enabled) { //already enabled? do nothing
            return;
        }

        this.enabled = true;
        Enhance.registerSdk(this);
        this.sdkOnEnable();
        // Runs after sdkOnEnable, so the subclass is ready when the cached config reaches
        // onSdkConfigurationChanged. A non-empty cache also lets a later initializeSdk proceed
        // without waiting for the network.
        loadSdkConfigurationFromPrefs();
    }

    /**
     * Disables the SDK.
     *
     * If you have any SDK specific code you need executed, override sdkOnDisable().
     */
    public final void disable() {
        if (!this.enabled) { //already disabled? do nothing
            return;
        }

        this.enabled = false;
        Enhance.unregisterSdk(this);
        this.sdkOnDisable();
    }

    /**
     * Initialize Sdk and log message if needed.
     */
    public final void initializeSdk() {
        // The flag is set even when initialization is postponed, so repeated calls never re-enter.
        // isSdkInitialized() therefore reports true while initialization is still pending. The
        // postponed run completes in onWaterfallSdkConfigReceived.
        if (!sdkInitialized) {
            sdkInitialized = true;

            if (requiresWaterfallSdkConfigToInit() && !isWaterfallSdkJsonConfigReceived) {
                logDebug("[Sdk " + this.getClass().getSimpleName() + "] Postpone Initialization");
                sdkInitializationPostponed = true;

            } else {
                logDebug("[Sdk " + this.getClass().getSimpleName() + "] Initialize");
                initializeSdkImpl();
            }
        }
    }

    /**
     * Override for each SDK to declare custom actions after initialization
     */
    protected void initializeSdkImpl() {
    }

    /**
     * @return true if sdk is already initialized
     */
    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * @return false if should wait throw initialization or true otherwise.
     */
    public boolean canInitializeSdk(){
        // Evaluates as (status known && not initialized) || !requiresDataConsent(). An SDK that
        // needs no consent always gets true, even after initialization.
        if (getDataConsentStatus() != DataConsent.Status.UNKNOWN
                && !sdkInitialized
                || !requiresDataConsent()) {

            return true;

        } else {
            return false;
        }
    }

    /**
     * @return true if SDK consent status should be notified by Enhance Dialog API method or false otherwise.
     */
    public boolean enhanceDialogCanHandleDataConsent(){
        // True only for the API consent type, which is the default; SDKs that use their own dialog
        // opt out.
        return getRecommendedDataConsentType() == DataConsent.Type.API;
    }

    /**
     * To be called when the SDK is enabled.
     *
     * Override this method, if you have any custom code that needs to be executed during enablement.
     */
    protected void sdkOnEnable() { }

    /**
     * To be called when the SDK is disabled.
     *
     * Override this method, if you have any custom code that needs to be disabled during disablement.
     */
    protected void sdkOnDisable() { }

    /**
     * @return True if this SDK requires waterfall config to init
     */
    public boolean requiresWaterfallSdkConfigToInit() { return false; }

    /**
     * Signals that the invalidate method has been called.
     * Use this method to notify SDK that something on Enhance has changed.
     *
     * @param reason
     */
    protected void onInvalidate(InvalidateReason reason) { }

    /**
     * Signals the end of each waterfall config request.
     * The request may have been successful or not.
     *
     * @param didReceivePopulatedConfigData false if no data or an error was encountered.
     * @param response the resulting nullable data json object. If success, then this is populated and if error this is null.
     */
    public final void onWaterfallSdkConfigReceived (
            boolean didReceivePopulatedConfigData,
            JSONObject response ) {

        // A failed or empty response leaves a postponed initialization pending until a populated
        // response arrives.
        if (requiresWaterfallSdkConfigToInit()
            && (!didReceivePopulatedConfigData)){

            logDebug("Can't init with waterfall error!");
            return;
        }

        // Marked as received even when the response is null; that is allowed only for SDKs that do
        // not require the config.
        isWaterfallSdkJsonConfigReceived = true;
        String tag = this.getClass().getSimpleName() + "::";
        logDebug(tag + " waterfall sdk received");

        if (response != null) {
            try {
                Iterator<String> it = response.keys();

                HashMap<String, String> sdkConfig = new HashMap<>();

                while (it.hasNext()){
                    String key = it.next();
                    // Non-string JSON values are coerced to their string form. Any exception here
                    // drops the whole response, but the postponed initialization below still runs.
                    String value = response.getString(key);

                    logDebug(tag + " waterfall config param -> " + key + "=" + value);
                    sdkConfig.put(key, value);
                }

                // Stored as waterfall config, so the values are cached in prefs and survive
                // restarts.
                setSdkConfiguration(sdkConfig, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Postponed initialization runs exactly once, here, and the flag is cleared first.
        if (sdkInitializationPostponed) {
            logDebug("[Sdk " + this.getClass().getSimpleName() + "] Initialize (postponed)");
            sdkInitializationPostponed = false;
            initializeSdkImpl();
        } else {
            // A populated config on an already initialized sdk may carry new identifiers
            if (didReceivePopulatedConfigData && response != null ){
                invalidate(InvalidateReason.CHANGED_IDENTIFIERS);
            }
        }
    }

    /**
     * Notify SDK that something on Enhance has changed.
     * Use this method to forward SDK that something on Enhance has changed.
     */
    final protected void invalidate(InvalidateReason reason) {
        onInvalidate(reason);
    }

    /**
     * To string 'overload' for identification
     * @return
     */
    @Override
    final public String toString() {
        return getSdkName() + " ("+ getSdkType() +") v" + getSdkVersion() + " (id="+getSdkId()+")";
    }

    /**
     * To be used by the SDK subclass to log debug messages at level Log.DEBUG.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logDebug(String message) {
        // The tag is "enhance.sdk." + id. For example, id "x" at version "1.2" logs "@1.2: msg"
        // under "enhance.sdk.x".
        Log.d("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message);
    }

    /**
     * To be used by the SDK subclass to log error messages at level Log.ERROR.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logError(String message) {
        Log.e("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message);
    }

    /**
     * To be used by the SDK subclass to log error messages at level Log.ERROR.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logError(String message, Exception e) {
        Log.e("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message, e);
    }

    /**
     * To be used by the SDK subclass to log error messages at level Log.ERROR.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logError(String message, Error e) {
        Log.e("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message, e);
    }

    /**
     * To be used by the SDK subclass to log error messages at level Log.ERROR.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logError(String message, Throwable e) {
        Log.e("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message, e);
    }

    /**
     * To be used by the SDK subclass to log info messages at level Log.INFO.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logInfo(String message) {
        Log.i("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message);
    }

    /**
     * To be used by the SDK subclass to log warning messages at level Log.WARN.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logWarning(String message) {
        Log.w("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message);
    }

    /**
     * To be used by the SDK subclass to log verbose messages at level Log.VERBOSE.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logVerbose(String message) {
        Log.v("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message);
    }

    /**
     * To be used by the SDK subclass to log wtf messages at level Log.WTF.
     *
     * The 'enhance.sdk.' + getSdkId() is the tag and the message will be prefixed with the SDK version.
     * @param message
     */
    protected void logWtf(String message) {
        Log.wtf("enhance.sdk." + getSdkId(), "@" + getSdkVersion() + ": " + message);
    }

    /**
     * To be used by the SDK subclass to log error messages that start with "Can't get the SDK version of".
     *
     * This is intended to catch incompatibilities between different versions of SDKs.
     */
    protected void logVersionError(String message, Throwable tr) {
        // Unlike the other loggers, the message carries no version prefix.
        Log.e("enhance.sdk." + getSdkId(), message, tr);
    }

    /**
     * Returns a basic bundle with some of the comon values, to be used in the form of event extras.
     */
    final public Bundle getSdkEventBasicExtras()
    {
        Bundle b = new Bundle();
        b.putString("sdkId", getSdkId());
        b.putString("sdkType", getSdkType());
        b.putString("sdkVersion", getSdkVersion());

        return b;
    }

    /**
     * To be used internally for dispatching sdk related events to the app layer.
     *
     * @param eventName
     */
    final private void dispatchSdkEvent(String eventName) {
        // The app listener is notified before the ad lifecycle handler. These event names reach
        // the app unchanged.
        Enhance.dispatchEventToApp(eventName, getSdkEventBasicExtras());
        Enhance.onAdLifecycleEvent(eventName, this);
    }

    protected final void onSdkLoading() {
        dispatchSdkEvent("sdkOnLoading");
    }

    protected final void onSdkReady() {
        dispatchSdkEvent("sdkOnReady");
    }

    protected final void onSdkUnavailable() {
        dispatchSdkEvent("sdkOnUnavailable");
    }

    protected final void onSdkShowing() {
        dispatchSdkEvent("sdkOnShowing");
    }

    protected final void onSdkClicked() {
        dispatchSdkEvent("sdkOnClicked");
    }

    protected final void onSdkCompleted() {
        dispatchSdkEvent("sdkOnCompleted");
    }

    protected final void onSdkFailedToShow() {
        dispatchSdkEvent("sdkOnFailedToShow");
    }

    /**
     * Call to propagate a custom configuration key and value to the sdk subclass
     * @param key
     * @param value
     */
    final public void setSdkConfiguration (
            String key,
            String value) {
        setSdkConfiguration(key, value, false);
    }
    /**
     * Call to propagate a custom configuration key and value to the sdk subclass
     * @param key
     * @param value
     */
    final public void setSdkConfiguration (
            String key,
            String value,
            boolean isWaterfallSdk) {

        HashMap<String, String> configs = new HashMap<>();
        configs.put(key, value);
        setSdkConfiguration(configs, isWaterfallSdk);
    }

    /**
     * Call to propagate custom configuration using a HashMap map
     * @param customConfig
     */
    final public void setSdkConfiguration (
            HashMap<String, String> customConfig,
            boolean isWaterfallSdk) {

        // Every key goes into the in-memory map. Only waterfall config touches prefs. The listener
        // gets the changed keys for waterfall config and all keys otherwise. For example, cached
        // {a=1} plus incoming {a=1, b=2} persists both but reports only {b=2}.
        Iterator<String> keys = customConfig.keySet().iterator();
        HashMap<String, String> updatedConfg = new HashMap<>();

        String sdkId = getSdkId();
        SharedPreferences prefs = null;

        if (isWaterfallSdk) {
            String prefsName = "enh_waterfall_config_sdk_" + sdkId;
            prefs = Enhance.getApplicationContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        String tag = this.getClass().getSimpleName() + "::setSdkConfiguration -> ";

        while(keys.hasNext()){
            String key = keys.next();
            String value = customConfig.get(key);
            logDebug( tag + key + "=" + value);

            if(this.sdkConfigurationMap.containsKey(key)){
                this.sdkConfigurationMap.remove(key);
            }
            this.sdkConfigurationMap.put(key, value);

            if (isWaterfallSdk){
                // A null value never equals the stored string, so it is always reported as
                // changed.
                if (!prefs.contains(key)
                        || !prefs.getString(key, "").equals(value)) {

                    updatedConfg.put(key, value);
                }
            }
        }

        if (isWaterfallSdk && !customConfig.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();

            // Writes every incoming key, not just the changed ones. Keys missing from a later
            // config stay in the cache, and putString with null removes that key.
            for (String newKey : customConfig.keySet()) {

                String newValue = customConfig.get(newKey);
                editor.putString(newKey,newValue);
            }

            // commit() writes synchronously, so the cache is on disk before the listener runs.
            editor.commit();
        }

        //Notify developer about changes
        onSdkConfigurationChanged(isWaterfallSdk ? updatedConfg : customConfig);
    }

    /**
     * Reference the protocol for details
     * Here the sdk should always call super before performing it's own logic so that
     * we have the ability to log for debug from here
     *
     * @param updatedCustomConfig
     */
    protected void onSdkConfigurationChanged (HashMap<String, String> updatedCustomConfig) {
        // let the subclass do it's thing. Log here if necessary.
    }

    /**
     * @param key
     * @return configuration value for key or null
     */
    final public String getSdkConfiguration(String key) {
        // Returns null both for a missing key and for a key mapped to null.
        return sdkConfigurationMap.containsKey(key) ? sdkConfigurationMap.get(key) : null;
    }

    /**
     * Load the sdk configurations from cached ones (if any)
     * and turn them into sdk configurations and so that ad units won't wait
     * for a possible network issue at load time
     */
    private void loadSdkConfigurationFromPrefs() {

        // Any failure here, including a non-String pref value failing the cast, abandons the whole
        // cached load.
        try {
            String sdkId = getSdkId();
            String prefsName = "enh_waterfall_config_sdk_" + sdkId;
            SharedPreferences prefs = Enhance.getApplicationContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            Map<String,?> prefsMap = prefs.getAll();
            HashMap<String, String> configs = new HashMap<>();

            for (String prefKey : prefsMap.keySet()) {
                String prefValue = (String) prefsMap.get(prefKey);

                // Empty keys and null values are skipped.
                if (prefKey != null
                        && !prefKey.equals("")
                        && prefValue != null) {

                    configs.put(prefKey, prefValue);
                }
            }

            if (!configs.isEmpty()) {
                // Set before replaying, so the SDK counts as configured even with no network. The
                // values are replayed as non-waterfall, so they are not written back to prefs and
                // the listener receives all of them.
                isWaterfallSdkJsonConfigReceived = true;
                setSdkConfiguration(configs, false);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * User's Data Consent Status, as opposed to their app wide consent status.
     */
    private DataConsent.Status dataConsentStatus = DataConsent.Status.UNKNOWN;

    /**
     * Consent Status being in a final state, informs how the consent was given.
     */
    private DataConsent.Type dataConsentGivenType = null;

    /**
     * Informs whether or not the current Sdk subclass requires user data consent,
     * in order to be initialzed.
     */
    public boolean requiresDataConsent() { return false; }

    /**
     * Get the current Data Consent Status.
     */
    public DataConsent.Status getDataConsentStatus() {
        return dataConsentStatus;
    }

    public final boolean isDataConsentOptedIn() {
        return getDataConsentStatus() == DataConsent.Status.OPTED_IN;
    }

    /**
     * Some Sdk subclasses might prefer using an alternate mode. The Enhance recommended
     * data consent mode being the public api method.
     * EnhanceDialog is also affected, when deciding what mode to show with the user.
     */
    public DataConsent.Type getRecommendedDataConsentType() {
        return DataConsent.Type.API;
    }

    /**
     * Receives a new Data Consent Status.
     */
    public final void setDataConsentStatus(DataConsent.Status newStatus) {

        DataConsent.Status before = dataConsentStatus;

        // Reapplying the same status stores nothing, fires no callback and completes no listener.
        if (newStatus == before) {
            logDebug("Already applied data consent status: " +newStatus);
            return;
        }

        dataConsentStatus = newStatus;

        // The given type is kept only for the first status after UNKNOWN when it was preset to
        // SDK_DIALOG. Otherwise any move into or out of SDK_DIALOG_WAITING gives SDK_DIALOG, and
        // anything else gives API. For example, WAITING to OPTED_IN gives SDK_DIALOG, and OPTED_IN
        // to OPTED_OUT gives API.
        if (before != DataConsent.Status.UNKNOWN
        || dataConsentGivenType != DataConsent.Type.SDK_DIALOG) {

            if (before == DataConsent.Status.SDK_DIALOG_WAITING
                || newStatus == DataConsent.Status.SDK_DIALOG_WAITING) {

                dataConsentGivenType = DataConsent.Type.SDK_DIALOG;
            } else {
                dataConsentGivenType = DataConsent.Type.API;
            }
        }

        // The status and type are already updated, so storage and the callback below both see the
        // new state.
        logDebug("[DataConsent] setDataConsentStatus [oldStatus: "+ before +", newStatus: "+ newStatus +"]");

        // Store the result
        Enhance.storeSdkDataConsentResult(this);

        // Publish callback
        onDataConsentStatusChange(before, newStatus);

        // With the defaults (auto-confirm on, API recommended) this never fires. It fires only for
        // SDKs that recommend their own dialog.
        if (autoConfirmDataConsentOptIn()
            && getRecommendedDataConsentType() == DataConsent.Type.SDK_DIALOG ) {

            // Consider dialog data consent durtion complete, in order to proceed to Sdks initialization
            onSdkDialogDataConsentClose();
        }
    }

    /**
     * Async mode to complete the process of Sdk initialization, when it uses it own dialog to get consent.
     */
    protected EnhanceHelper.OnDataConsentOptInComplete dataConsentOptInCompleteListener;

    /**
     * Event on SDK data consent dialog close
     */
    protected final void onSdkDialogDataConsentClose() {
        // One-shot: a second close does nothing. The listener is cleared after the callback, so
        // one set from inside onDialogComplete is discarded.
        if (dataConsentOptInCompleteListener != null) {
            dataConsentOptInCompleteListener.onDialogComplete();
            dataConsentOptInCompleteListener = null;
        }
    }

    /**
     * Set async completion listener.
     *
     * The listener is notified once, when the SDK's own data consent dialog is closed.
     */
    public void setDataConsentOptInCompleteListener(EnhanceHelper.OnDataConsentOptInComplete callback) {
        dataConsentOptInCompleteListener = callback;
    }

    /**
     * @return true if the SDK dialog data consent is considered complete as soon as a new status is set.
     */
    public boolean autoConfirmDataConsentOptIn() { return true; }

    /**
     * Called after the data consent status has changed.
     */
    protected void onDataConsentStatusChange(DataConsent.Status before, DataConsent.Status after){ }

    /**
     * Mode being in a final state, informs how the consent was given.
     */
    public DataConsent.Type getDataConsentGivenType() {
        return dataConsentGivenType;
    }

    public void setDataConsentGivenType(DataConsent.Type dataConsentGivenType) {
        this.dataConsentGivenType = dataConsentGivenType;
    }
}
