package com.ogury.ed;

/** Stand-in for Ogury's ad SDK (an ad service, not available here): the screen corner a thumbnail is shown in. */
public enum OguryThumbnailGravity {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
