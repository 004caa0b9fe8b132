package com.ogury.ed;

/** Stand-in for Ogury's ad SDK (an ad service, not available here): the reward an opt-in video grants. */
public class OguryReward {
    private final String name;
    private final int value;

    public OguryReward(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
