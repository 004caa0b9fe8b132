package com.mopub.mobileads.internal;

import java.util.Map;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): the stand-in Ogury ads take no campaign id, so there is nothing to pass on. */
public class OguryCampaignIdLoader {
    public static void extractAndSetCampaignId(Object ad, Map<String, String> extras, String packageName) {
    }
}
