package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for MoPub's ad data (the ad mediation host, not available here): only the members this project calls. */
public class AdData {

    private final Map<String, String> mExtras;

    public AdData(Map<String, String> extras) {
        mExtras = new HashMap<>(extras);
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }
}
