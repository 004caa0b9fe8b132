/*
 * Exposes a fixed version string through getVersion; logDebug writes debug lines under its own
 * tag.
 */
package co.dorlerio.ads.backfill_test;

import android.util.Log;

public class EnhanceBackfillTestAds {
    private static final String version = "1.0.0";

    private static void logDebug(String message) {
        Log.d("EnhanceBackfillTestAds", message);
    }

    public static final String getVersion() {
        return version;
    }
}
