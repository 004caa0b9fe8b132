package com.mopub.mobileads.internal;

import java.util.Collections;
import java.util.Map;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): extras to add to every opt-in video load (none here). */
public class OguryCampaignIdAdapter {
    public static Map<String, String> getCampaignConfiguration() {
        return Collections.emptyMap();
    }
}
