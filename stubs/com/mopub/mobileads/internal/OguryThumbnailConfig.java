package com.mopub.mobileads.internal;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): how a thumbnail is sized and placed. */
public class OguryThumbnailConfig {
    public int maxWidth;
    public int maxHeight;
    public int leftMargin;
    public int topMargin;
    public int xMargin;
    public int yMargin;
    public String gravity;
    public boolean logWhiteListedActivities;
    public boolean containsOldLeftOrTopMargin;
}
