package com.mopub.common;

/** Stand-in for MoPub's argument checks (the ad mediation host, not available here): only the members this project calls. */
public class Preconditions {

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
