package com.mopub.mobileads.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.mobileads.BaseAd;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): starts the Ogury SDK once, with the first asset key given. */
public class OguryWrapper {
    private static final String TAG = "OguryWrapper";
    private static String startedAssetKey;

    public static synchronized boolean start(BaseAd ad, String adType, Context context, String assetKey) {
        if (TextUtils.isEmpty(assetKey)) {
            Log.w(TAG, "no asset key: Ogury not started for " + adType);
            return false;
        }
        if (startedAssetKey == null) {
            startedAssetKey = assetKey;
            Log.d(TAG, "Ogury started with asset key " + assetKey + " for " + adType);
        }
        return true;
    }
}
