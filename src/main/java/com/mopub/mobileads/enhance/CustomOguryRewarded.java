/*
 * Adapts an Ogury opt-in video ad to MoPub's rewarded slot. checkAndInitializeSdk wraps the load
 * listener and starts the Ogury SDK with the asset key read from the ad data extras. load builds
 * the video ad for the ad unit id and forwards its events through the wrapped listener. show wraps
 * the interaction listener, hands it to the same forwarder, and plays the video only when it has
 * loaded. Load must run before show, because show uses the forwarder that load creates.
 */
package com.mopub.mobileads.enhance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.enhance.core.EnhanceCustomRewardedAd;
import com.mopub.mobileads.internal.OguryCampaignIdAdapter;
import com.mopub.mobileads.internal.OguryCampaignIdLoader;
import com.mopub.mobileads.internal.OguryConfigurationParser;
import com.mopub.mobileads.internal.OguryWrapper;
import com.ogury.ed.OguryOptinVideoAd;
import com.ogury.mopub.OguryOptinVideoEventForwarder;

public class CustomOguryRewarded extends EnhanceCustomRewardedAd
{
    public static String SDK_ID = "ogury";
    private static final String OGURY_NETWORK = "";
    private OguryOptinVideoAd oguryOptinVideoAd;
    private OguryOptinVideoEventForwarder optinVideoEventForwarder;

    @Override
    protected String getSdkId() { return SDK_ID; }

    @Override
    protected String getAdNetworkId() { return OGURY_NETWORK; }

    @Override
    protected boolean checkAndInitializeSdk(final Activity launcherActivity, final AdData adData) throws Exception
    {
        // Impressions and clicks are reported by the event forwarder through the wrapped
        // listeners, not counted automatically by MoPub.
        setAutomaticImpressionAndClickTracking(false);
        // Wraps here and again in load; the guard in wrapEnhanceLoadListener makes the second call
        // a no-op.
        wrapEnhanceLoadListener();

        String assetKey = OguryConfigurationParser.getAssetKey(adData.getExtras());
        
        return OguryWrapper.start(this, "optin_video", launcherActivity.getApplicationContext(), assetKey);
    }

    @Override
    protected void load(final Context context, final AdData adData) throws Exception
    {
        String adUnitId = OguryConfigurationParser.getAdUnitId(adData.getExtras());
        wrapEnhanceLoadListener();

        // Inject campaign configuration if any
        if (!OguryCampaignIdAdapter.getCampaignConfiguration().isEmpty()) {
            adData.getExtras().putAll(OguryCampaignIdAdapter.getCampaignConfiguration());
        }

        if (!TextUtils.isEmpty(adUnitId))
        {
            oguryOptinVideoAd = new OguryOptinVideoAd(context, adUnitId);
            OguryCampaignIdLoader.extractAndSetCampaignId(oguryOptinVideoAd, adData.getExtras(), context.getApplicationContext().getPackageName());
            optinVideoEventForwarder = new OguryOptinVideoEventForwarder(mLoadListener);
            oguryOptinVideoAd.setListener(optinVideoEventForwarder);
            // Dispatched before load() so ad_loading precedes any callback the load triggers.
            reportOnAdLoadingToEnhance();
            oguryOptinVideoAd.load();
        }
        else
        {
            // Goes through the wrapped listener, so an ad_nofill event is dispatched as well as
            // the MoPub failure.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected void show()
    {
        wrapEnhanceInteractionListener();
        // The forwarder received only the load listener at creation; it needs the interaction
        // listener before the video plays.
        optinVideoEventForwarder.setInteractionListener(mInteractionListener);
        if (oguryOptinVideoAd != null && oguryOptinVideoAd.isLoaded())
        {
            oguryOptinVideoAd.show();
        }
        else
        {
            // Through the enhance listener this dispatches ad_error with the error code's text
            // before MoPub is told.
            mInteractionListener.onAdFailed(MoPubErrorCode.FULLSCREEN_SHOW_ERROR);
        }
    }

    @Override
    protected void onInvalidate()
    {
        oguryOptinVideoAd = null;
        optinVideoEventForwarder = null;
    }

    @Override
    protected LifecycleListener getLifecycleListener()
    {
        return null;
    }
}
