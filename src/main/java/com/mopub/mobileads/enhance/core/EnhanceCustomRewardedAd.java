/*
 * Rewarded subtype of the base ad: logs with a ":Rewarded" tag and reports its events as ad type
 * RewardedAd.
 */
package com.mopub.mobileads.enhance.core;

public abstract class EnhanceCustomRewardedAd extends EnhanceCustomBaseAd
{
    protected String TAG = "MoPub::" + getSdkId() + ":Rewarded";

    @Override
    protected String getLogTag()
    {
        return TAG;
    }

    @Override
    protected String getAdapterEnhanceAdType()
    {
        return "RewardedAd";
    }
}
