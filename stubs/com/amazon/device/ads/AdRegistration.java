package com.amazon.device.ads;

import android.content.Context;

/** Stand-in for Amazon's mobile ads SDK (an ad service, not available here): only the members this project calls. */
public class AdRegistration {
    static boolean loggingEnabled;
    static boolean testingEnabled;
    static String appKey;
    static boolean registered;

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static void enableTesting(boolean enable) {
        testingEnabled = enable;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void registerApp(Context context) {
        registered = context != null;
    }
}
