package com.amazon.device.ads;

/** Stand-in for Amazon's mobile ads SDK (an ad service, not available here): only the members this project calls. */
public class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
