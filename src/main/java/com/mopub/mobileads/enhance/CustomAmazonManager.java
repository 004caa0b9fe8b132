/*
 * Holds process-wide Amazon SDK setup for the Amazon adapters. It is a lazily created singleton
 * that registers the app once, with a dp-to-pixel helper and static readers that pull appKey and
 * testMode out of the ad extras map. Registration is guarded by a static flag, so the key and test
 * mode from the first initSdk call are the ones that take effect.
 */
package com.mopub.mobileads.enhance;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;

import java.util.Map;

public class CustomAmazonManager {
    private static final String TAG = "AmazonManager";
    private static CustomAmazonManager sInstance = null;
    private static boolean isInitialised;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized CustomAmazonManager getInstance() {
        if (sInstance == null)
            sInstance = new CustomAmazonManager();
        return sInstance;
    }

    private CustomAmazonManager() {

    }

    public synchronized void initSdk(Context context, String appKey, boolean testMode) {
        if (isInitialised)
            return;
        // The flag is set before the SDK calls, so if registration throws, the exception is only
        // printed and no later call retries it.
        isInitialised = true;
        try {
            // One testMode value turns on both SDK logging and test ads.
            AdRegistration.enableLogging(testMode);
            AdRegistration.enableTesting(testMode);
            AdRegistration.setAppKey(appKey);
            AdRegistration.registerApp(context);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public boolean isSdkInitialized() {
        return isInitialised;
    }

    public float convertDpToPx(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over DENSITY_DEFAULT (160): 50 dp at 320 dpi gives 50 * 2 = 100 px.
        return (dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    protected static String getAppKeyFromParams(Map<String, String> params) {
        String appKey = null;
        if (params != null && !params.isEmpty()) {
            try {
                appKey = params.get("appKey");
                if (appKey == null) {
                    Log.d(TAG, "Invalid amazon appKey");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Amazon appKey parameter error");
            }
        } else {
            Log.d(TAG, "Amazon appKey parameter empty");
        }
        // Null when the map is null or empty, or has no appKey; each of these cases is only
        // logged.
        return appKey;
    }

    protected static boolean getTestModeFromParams(Map<String, String> params) {
        boolean testMode = false;
        if (params != null && !params.isEmpty()) {
            try {
                String testModeStr = params.get("testMode");
                if (testModeStr == null) {
                    Log.d(TAG, "Invalid amazon testMode");
                } else {
                    // Only the exact lowercase string true enables test mode; True, 1 or a missing
                    // key all give false.
                    testMode = testModeStr.equals("true");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Amazon testMode parameter error");
            }
        } else {
            Log.d(TAG, "Amazon testMode parameter empty");
        }
        return testMode;
    }
}
