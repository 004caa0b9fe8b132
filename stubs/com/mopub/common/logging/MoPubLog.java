package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for MoPub's logger (the ad mediation host, not available here): only the members this project calls. */
public class MoPubLog {

    private static final String TAG = "MoPub";

    public enum AdapterLogEvent {
        LOAD_FAILED,
        SHOW_ATTEMPTED
    }

    public static void log(AdapterLogEvent event, Object... args) {
        Log.d(TAG, event + " " + Arrays.toString(args));
    }

    public static void log(String identifier, AdapterLogEvent event, Object... args) {
        Log.d(TAG, "[" + identifier + "] " + event + " " + Arrays.toString(args));
    }
}
