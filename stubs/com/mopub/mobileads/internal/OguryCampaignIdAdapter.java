package com.mopub.mobileads.internal;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): extras to add to every opt-in video load. */
public class OguryCampaignIdAdapter {
    private static Map<String, String> campaignConfiguration = new HashMap<>();

    public static Map<String, String> getCampaignConfiguration() {
        return campaignConfiguration;
    }

    public static void setCampaignConfiguration(Map<String, String> configuration) {
        campaignConfiguration = configuration;
    }
}
