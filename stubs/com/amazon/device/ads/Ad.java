package com.amazon.device.ads;

/** Stand-in for Amazon's mobile ads SDK (an ad service, not available here): only the members this project calls. */
public interface Ad {
}
