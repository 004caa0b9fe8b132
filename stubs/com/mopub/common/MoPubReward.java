package com.mopub.common;

/** Stand-in for MoPub's reward (the ad mediation host, not available here): only the members this project calls. */
public class MoPubReward {

    private final String mLabel;
    private final int mAmount;

    private MoPubReward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }

    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(label, amount);
    }

    public String getLabel() {
        return mLabel;
    }

    public int getAmount() {
        return mAmount;
    }
}
