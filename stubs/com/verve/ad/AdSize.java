package com.verve.ad;

/** Stand-in for Verve's ad SDK (an ad service, not available here): only the members this project calls. */
public enum AdSize {
    BANNER,
    TABLET_BANNER
}
