/*
 * Banner subtype of the base ad: logs with a ":Banner" tag and reports its analytics events as ad
 * type BannerAd.
 */
package com.mopub.mobileads.enhance.core;

public abstract class EnhanceCustomBannerAd extends EnhanceCustomBaseAd
{
    protected String TAG = "MoPub::" + getSdkId() + ":Banner";
    
    @Override
    protected String getLogTag()
    {
        return TAG;
    }

    @Override
    protected String getAdapterEnhanceAdType()
    {
        return "BannerAd";
    }
}
