/*
 * Interstitial subtype of the base ad: logs with an ":Interstitial" tag and reports its events as
 * ad type InterstitialAd.
 */
package com.mopub.mobileads.enhance.core;

public abstract class EnhanceCustomInterstitialAd extends EnhanceCustomBaseAd
{
    protected String TAG = "MoPub::" + getSdkId() + ":Interstitial";

    @Override
    protected String getLogTag()
    {
        return TAG;
    }

    @Override
    protected String getAdapterEnhanceAdType()
    {
        return "InterstitialAd";
    }
}
