/*
 * Events are only written to Logcat, never sent to Firebase, and a null params Bundle throws here,
 * while Firebase's logEvent accepts null.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Stand-in for Firebase Analytics (a Google service, not available here): only the members this project calls.
 * Each event it takes is written as one android.util.Log line under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {

    public static final String TAG = "FirebaseAnalytics";

    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String PRICE = "price";
        public static final String VALUE = "value";
        public static final String QUANTITY = "quantity";
    }

    public static final class Event {
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
    }

    private static final Map<Context, FirebaseAnalytics> instances = new WeakHashMap<>();

    private boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        FirebaseAnalytics instance = instances.get(app);
        if (instance == null) {
            instance = new FirebaseAnalytics();
            instances.put(app, instance);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Map<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        Log.i(TAG, name + " " + values);
    }
}
