/*
 * Base for MoPub custom ads that mirror each ad lifecycle event as an analytics event. Subclasses
 * call wrapEnhanceLoadListener or wrapEnhanceInteractionListener, which swap MoPub's listeners for
 * enhance listeners and keep the originals. Each enhance callback first dispatches an event
 * through MoPubHelper.dispatchAdEvent, tagged with the SDK id, ad type and placement name, then
 * forwards to the original listener when one exists. The mapping is: loaded to ad_ready, load
 * failure to ad_nofill, impression to ad_showing, click to ad_clicked, dismissal to ad_complete,
 * reward to ad_rewarded and show failure to ad_error. reportOnAdLoadingToEnhance dispatches
 * ad_loading and is meant to be called before the network load starts.
 */
package com.mopub.mobileads.enhance.core;

import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.HashMap;
import java.util.Map;

public abstract class EnhanceCustomBaseAd extends BaseAd
{
    protected abstract String getLogTag();
    protected abstract String getSdkId();
    protected abstract String getAdapterEnhanceAdType();
    /**
     * Initialised while the object is being constructed, before subclass fields are set, so
     * getSdkId must not depend on subclass instance fields; the Ogury adapters return a static
     * field.
     */
    protected String TAG = "MoPub::" + getSdkId() + ":BaseAd";

    /**
     * Every dispatched event carries this name, which keeps its default until
     * setEnhancePlacementName is called.
     */
    protected String mEnhancePlacementName = "";

    protected AdLifecycleListener.LoadListener mOriginalLoadListener;
    protected AdLifecycleListener.LoadListener mEnhanceLoadListener = new AdLifecycleListener.LoadListener()
    {
        @Override
        public void onAdLoaded()
        {
            // The analytics event is dispatched before MoPub is told; forwarding is skipped if
            // there was no original listener.
            onAdReady(mEnhancePlacementName);

            if (mOriginalLoadListener != null) {
                mOriginalLoadListener.onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(MoPubErrorCode errorCode)
        {
            onAdUnavailable(mEnhancePlacementName);

            if (mOriginalLoadListener != null) {
                mOriginalLoadListener.onAdLoadFailed(errorCode);
            }
        }
    };

    protected AdLifecycleListener.InteractionListener mOriginalInteractionListener;
    protected AdLifecycleListener.InteractionListener mEnhanceInteractionListener = new AdLifecycleListener.InteractionListener()
    {
        @Override
        public void onAdFailed(MoPubErrorCode errorCode)
        {
            onAdError(mEnhancePlacementName, errorCode.toString());

            if (mOriginalInteractionListener != null) {
                mOriginalInteractionListener.onAdFailed(errorCode);
            }
        }

        // Forwards only; the ad_showing event is tied to onAdImpression instead.
        @Override
        public void onAdShown()
        {
            if (mOriginalInteractionListener != null) {
                mOriginalInteractionListener.onAdShown();
            }
        }

        @Override
        public void onAdClicked()
        {
            // Qualified because this listener's own no-argument onAdClicked hides the outer
            // overload within this class.
            EnhanceCustomBaseAd.this.onAdClicked(mEnhancePlacementName);

            if (mOriginalInteractionListener != null) {
                mOriginalInteractionListener.onAdClicked();
            }
        }

        @Override
        public void onAdImpression()
        {
            onAdShowing(mEnhancePlacementName);

            if (mOriginalInteractionListener != null) {
                mOriginalInteractionListener.onAdImpression();
            }
        }

        @Override
        public void onAdComplete(MoPubReward reward)
        {
            // The integer amount goes through the int overload, which turns it into text.
            onAdRewarded(mEnhancePlacementName, reward.getLabel(), reward.getAmount());

            if (mOriginalInteractionListener != null) {
                mOriginalInteractionListener.onAdComplete(reward);
            }
        }

        @Override
        public void onAdDismissed()
        {
            // A dismissal is reported as ad_complete; qualification is needed because this
            // listener declares onAdComplete(MoPubReward), which hides the outer method.
            EnhanceCustomBaseAd.this.onAdComplete(mEnhancePlacementName);
            
            if (mOriginalInteractionListener != null) {
                mOriginalInteractionListener.onAdDismissed();
            }
        }
    };

    protected void wrapEnhanceLoadListener()
    {
        // Without this guard a second call would store the enhance listener as its own original,
        // so onAdLoaded would call itself without end.
        if (mLoadListener == mEnhanceLoadListener)
        {
            return;
        }
        mOriginalLoadListener = mLoadListener;
        mLoadListener = mEnhanceLoadListener;
    }

    protected void wrapEnhanceInteractionListener()
    {
        // Same guard as the load wrapper, so repeated show calls keep the first MoPub listener as
        // the original.
        if (mInteractionListener == mEnhanceInteractionListener)
        {
            return;
        }
        mOriginalInteractionListener = mInteractionListener;
        mInteractionListener = mEnhanceInteractionListener;
    }

    protected void setEnhancePlacementName(String placementName)
    {
        mEnhancePlacementName = placementName != null ? placementName : "";
    }

    protected void reportOnAdLoadingToEnhance()
    {
        onAdLoading(mEnhancePlacementName);
    }

    private Map<String,String> m_serverExtras;

    protected boolean isAdNetworkEnabled()
    {
        return !MoPubHelper.isAdNetworkDisabled(getSdkId(), m_serverExtras);
    }

    private Map<String,Object> m_localExtras;

    /**
     * Returns true when adData or its extras are null; returns false only when MoPubHelper reports
     * the SDK id disabled for these extras.
     */
    protected boolean isAdNetworkEnabled(AdData adData)
    {
        if (adData != null && adData.getExtras() != null)
        {
            Map<String, String> extras = adData.getExtras();
            if (MoPubHelper.isAdNetworkDisabled(getSdkId(), extras))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * If the load listener is wrapped, this failure also dispatches ad_nofill; an exception from
     * the listener is caught and printed so the closing log line still runs.
     */
    protected void onAdNetworkDisabled()
    {
        if (mLoadListener != null)
        {
            try
            {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                logDebug("Inform MoPub about disabled "+ getSdkId() + " network.");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        logDebug("network is disabled on MoPub server or by the 'setSdkConfiguration' call.");
    }

    protected void onAdLoading(String placementName)
    {
        logDebug("onAdLoading [placement: " + placementName + "]");
        dispatchAdEvent("ad_loading", placementName);
    }

    protected void onAdShowing(String placementName)
    {
        logDebug("onAdShowing [placement: " + placementName + "]");
        dispatchAdEvent("ad_showing", placementName);
    }

    protected void onAdReady(String placementName)
    {
        logDebug("onAdReady [placement: " + placementName + "]");
        dispatchAdEvent("ad_ready", placementName);
    }

    protected void onAdUnavailable(String placementName)
    {
        logDebug("onAdUnavailable [placement: " + placementName + "]");
        dispatchAdEvent("ad_nofill", placementName);
    }

    protected void onAdComplete(String placementName)
    {
        logDebug("onAdComplete [placement: " + placementName + "]");
        dispatchAdEvent("ad_complete", placementName);
    }

    protected void onAdClicked(String placementName)
    {
        logDebug("onAdClicked [placement: " + placementName + "]");
        dispatchAdEvent("ad_clicked", placementName);
    }

    protected void onAdError(String placementName, String reason)
    {
        logDebug("onAdError [placement: " + placementName + ", reason: " + reason + "]");
        // Only error events pass a reason; other events send null for both the reason and the
        // properties.
        MoPubHelper.dispatchAdEvent(getSdkId(), getAdapterEnhanceAdType(), placementName, "ad_error", reason, null);
    }

    protected void onAdRewarded(String placementName, String label, String amount)
    {
        logDebug("onAdRewarded [placement: " + placementName + ", rewardLabel: " + label + ", rewardAmount: " + amount + "]");
        Map<String, String> properties = new HashMap<>();
        properties.put("reward_label", label);
        properties.put("reward_amount", amount);
        // The ad type is fixed to RewardedAd here, whatever getAdapterEnhanceAdType returns.
        MoPubHelper.dispatchAdEvent(getSdkId(), "RewardedAd", placementName, "ad_rewarded", null, properties);
    }

    protected void onAdRewarded(String placementName, String label, int amount)
    {
        // For example, an amount of 10 is sent as the string "10".
        onAdRewarded(placementName, label, "" + amount);
    }

    private void dispatchAdEvent(String subtype, String placementName)
    {
        MoPubHelper.dispatchAdEvent(getSdkId(), getAdapterEnhanceAdType(), placementName, subtype, null, null);
    }

    /**
     * Logs under the subclass's tag, returned by getLogTag.
     */
    protected final void logDebug(final String message)
    {
        Log.d(getLogTag(), message);
    }
}
