package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.LifecycleListener;

import java.util.Map;

/** Stand-in for MoPub's legacy rewarded video adapter class (the ad mediation host, not available here): only the members this project calls, plus the host's load call. */
public abstract class CustomEventRewardedVideo {

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras,
                                                     Map<String, String> serverExtras) throws Exception;

    protected abstract void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras,
                                                   Map<String, String> serverExtras) throws Exception;

    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();

    protected abstract String getAdNetworkId();

    protected abstract void onInvalidate();

    protected abstract LifecycleListener getLifecycleListener();

    /** How the MoPub host loads the adapter. */
    void loadCustomEvent(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {
        checkAndInitializeSdk(activity, localExtras, serverExtras);
        loadWithSdkInitialized(activity, localExtras, serverExtras);
    }

    public interface CustomEventRewardedVideoListener {
    }
}
