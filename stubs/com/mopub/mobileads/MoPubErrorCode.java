package com.mopub.mobileads;

/** Stand-in for MoPub's error codes (the ad mediation host, not available here): only the values this project uses. */
public enum MoPubErrorCode {
    NO_FILL(1),
    NETWORK_NO_FILL(2),
    INTERNAL_ERROR(3),
    ADAPTER_CONFIGURATION_ERROR(4),
    VIDEO_PLAYBACK_ERROR(5),
    FULLSCREEN_SHOW_ERROR(6);

    private final int mIntCode;

    MoPubErrorCode(int intCode) {
        mIntCode = intCode;
    }

    public int getIntCode() {
        return mIntCode;
    }
}
