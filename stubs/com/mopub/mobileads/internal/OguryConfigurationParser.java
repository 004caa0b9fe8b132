package com.mopub.mobileads.internal;

import java.util.Map;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): reads Ogury's keys from the ad's extras. */
public class OguryConfigurationParser {
    private static final String ASSET_KEY = "asset_key";
    private static final String AD_UNIT_ID = "ad_unit_id";

    public static String getAssetKey(Map<String, String> extras) {
        return extras.get(ASSET_KEY);
    }

    public static String getAdUnitId(Map<String, String> extras) {
        return extras.get(AD_UNIT_ID);
    }
}
