package com.amazon.device.ads;

/** Stand-in for Amazon's mobile ads SDK (an ad service, not available here): the loaded ad's properties (none are read). */
public class AdProperties {
}
