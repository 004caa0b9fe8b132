/*
 * Shows an Ogury thumbnail ad through MoPub's banner slot. The banner view handed to MoPub is a
 * zero-size placeholder; the thumbnail is loaded during load and shown only when the host attaches
 * the placeholder, through the attached callback. load rejects a context that is not an Activity
 * and empty extras, then parses sizing, position, logging and activity/fragment list settings from
 * the extras into an OguryThumbnailConfig. That config is captured by the callbacks and read again
 * in showThumbnail to choose among three show calls. Listener wrapping follows the base class:
 * load events are wrapped in load, interaction events in showThumbnail.
 */
package com.mopub.mobileads.enhance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.enhance.core.EnhanceCustomBannerAd;
import com.mopub.mobileads.internal.OguryCampaignIdLoader;
import com.mopub.mobileads.internal.OguryConfigurationParser;
import com.mopub.mobileads.internal.OguryDummyBannerView;
import com.mopub.mobileads.internal.OguryThumbnailConfig;
import com.mopub.mobileads.internal.OguryThumbnailDataWrapper;
import com.mopub.mobileads.internal.OguryWrapper;
import com.mopub.mobileads.internal.ViewAttachedCustomCallback;
import com.mopub.mobileads.internal.ViewDetachedCustomCallback;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailGravity;
import com.ogury.mopub.OguryThumbnailEventForwarder;

public class CustomOguryThumbnailAd extends EnhanceCustomBannerAd
{
    public static String  SDK_ID = "ogury";
    private static final String OGURY_NETWORK = "";
    private static final String KEY_MAX_WIDTH = "max_width";
    private static final String KEY_MAX_HEIGHT = "max_height";
    private static final String KEY_LEFT_MARGIN = "left_margin";
    private static final String KEY_TOP_MARGIN = "top_margin";
    private static final String KEY_X_MARGIN = "x_margin";
    private static final String KEY_Y_MARGIN = "y_margin";
    private static final String KEY_GRAVITY = "gravity";
    private static final String KEY_LOG_WHITELISTED_ACTIVITIES = "log_whitelisted_activities";
    private static final String KEY_BLACKLIST_ACTIVITIES = "blacklist";
    private static final String KEY_BLACKLIST_FRAGMENTS = "blacklist_fragments";
    private static final String KEY_WHITELIST_ACTIVITIES = "whitelist";
    private static final String KEY_WHITELIST_FRAGMENTS = "whitelist_fragments";
    private OguryThumbnailEventForwarder thumbnailEventForwarder;
    private OguryThumbnailAd oguryThumbnailAd;
    private OguryDummyBannerView dummyView;

    @Override
    protected String getSdkId() { return SDK_ID; }

    @Override
    protected String getAdNetworkId() { return OGURY_NETWORK; }

    @Override
    protected boolean checkAndInitializeSdk(final Activity launcherActivity, final AdData adData)
    {
        setAutomaticImpressionAndClickTracking(false);

        String assetKey = OguryConfigurationParser.getAssetKey(adData.getExtras());
        wrapEnhanceLoadListener();
        
        return OguryWrapper.start(this, "thumbnail", launcherActivity.getApplicationContext(), assetKey);
    }

    @Override
    public void load(final Context context, final AdData adData)
    {
        wrapEnhanceLoadListener();
        // Required because logWhiteListedActivities and each show call cast this context to
        // Activity.
        if (!(context instanceof Activity)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        if (adData.getExtras().isEmpty()) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        OguryThumbnailDataWrapper oguryWrap = new OguryThumbnailDataWrapper(adData.getExtras());
        OguryThumbnailConfig thumbnailConfig = parseThumbnailConfig(oguryWrap);

        String adUnitId = OguryConfigurationParser.getAdUnitId(adData.getExtras());
        // Events from this ad carry the ad unit id as placement; a null id is stored as an empty
        // name.
        setEnhancePlacementName(adUnitId);

        dummyView = new OguryDummyBannerView(context);
        // Zero width and height, so the placeholder takes no space in the host layout.
        dummyView.setLayoutParams(new ViewGroup.LayoutParams(0,0));

        // The callbacks capture the context and parsed config; attaching the placeholder is what
        // triggers showThumbnail.
        dummyView.setViewAttachedCustomCallback(createViewAttachedCallback(context, thumbnailConfig));
        dummyView.setViewDetachedCustomCallback(createViewDetachedCallback(context, thumbnailConfig));

        if (!TextUtils.isEmpty(adUnitId))
        {
            oguryThumbnailAd = new OguryThumbnailAd(context, adUnitId);
            OguryCampaignIdLoader.extractAndSetCampaignId(oguryThumbnailAd, adData.getExtras(), context.getApplicationContext().getPackageName());

            // Lists are applied before load(), together with the optional logging of allowed
            // activities.
            setupWhiteListAndBlackList(oguryWrap);
            if (thumbnailConfig.logWhiteListedActivities)
                oguryThumbnailAd.logWhiteListedActivities((Activity) context);

            // Created with the wrapped load listener, so ad_ready or ad_nofill is dispatched
            // before MoPub is told.
            thumbnailEventForwarder = new OguryThumbnailEventForwarder(mLoadListener);
            oguryThumbnailAd.setListener(thumbnailEventForwarder);
            
            reportOnAdLoadingToEnhance();
            
            // The sized overload is used as soon as either limit is non-zero, e.g. max_width 180
            // with max_height 0 calls load(180, 0).
            if (thumbnailConfig.maxHeight == 0 && thumbnailConfig.maxWidth == 0) {
                oguryThumbnailAd.load();
            } else {
                oguryThumbnailAd.load(thumbnailConfig.maxWidth, thumbnailConfig.maxHeight);
            }
        }
        else
        {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * Blacklists are read as class arrays and whitelists as string arrays of package names, each
     * under its own extras key, and passed unchanged to the ad.
     */
    private void setupWhiteListAndBlackList(OguryThumbnailDataWrapper oguryWrap) {
        Class<?>[] activities = oguryWrap.getClassArray(KEY_BLACKLIST_ACTIVITIES);
        String[] whitelist = oguryWrap.getStringArray(KEY_WHITELIST_ACTIVITIES);
        Class<?>[] fragments = oguryWrap.getClassArray(KEY_BLACKLIST_FRAGMENTS);
        String[] whiteFragments = oguryWrap.getStringArray(KEY_WHITELIST_FRAGMENTS);
        oguryThumbnailAd.setBlackListActivities(activities);
        oguryThumbnailAd.setWhiteListPackages(whitelist);
        oguryThumbnailAd.setWhiteListFragmentPackages(whiteFragments);
        oguryThumbnailAd.setBlackListFragments(fragments);
    }

    /**
     * Reads every thumbnail setting once, at load, so later changes to the extras do not affect
     * how the thumbnail is shown.
     */
    private OguryThumbnailConfig parseThumbnailConfig(OguryThumbnailDataWrapper oguryWrap) {
        OguryThumbnailConfig thumbnailConfig = new OguryThumbnailConfig();
        thumbnailConfig.maxWidth = oguryWrap.parseIntValue(KEY_MAX_WIDTH);
        thumbnailConfig.maxHeight = oguryWrap.parseIntValue(KEY_MAX_HEIGHT);
        thumbnailConfig.leftMargin = oguryWrap.parseIntValue(KEY_LEFT_MARGIN);
        thumbnailConfig.topMargin = oguryWrap.parseIntValue(KEY_TOP_MARGIN);
        thumbnailConfig.xMargin = oguryWrap.parseIntValue(KEY_X_MARGIN);
        thumbnailConfig.yMargin = oguryWrap.parseIntValue(KEY_Y_MARGIN);
        // The empty default makes valueOf fail in showThumbnail, which then falls back to margins
        // or the default position.
        thumbnailConfig.gravity = oguryWrap.getString(KEY_GRAVITY, "");
        thumbnailConfig.logWhiteListedActivities = oguryWrap.getBoolean(KEY_LOG_WHITELISTED_ACTIVITIES, false);
        // Records whether either legacy key is present at all, so showThumbnail can tell an
        // explicit left/top margin from an absent one.
        thumbnailConfig.containsOldLeftOrTopMargin = oguryWrap.containsKey(KEY_LEFT_MARGIN) || oguryWrap.containsKey(KEY_TOP_MARGIN);
        return thumbnailConfig;
    }

    @Override
    protected View getAdView()
    {
        return dummyView;
    }

    @Override
    protected void onInvalidate()
    {
        oguryThumbnailAd = null;
        dummyView = null;
    }

    @Override
    protected LifecycleListener getLifecycleListener()
    {
        return null;
    }

    private ViewAttachedCustomCallback createViewAttachedCallback(final Context context, final OguryThumbnailConfig thumbnailConfig)
    {
        return new ViewAttachedCustomCallback() {
            @Override
            public void onViewAttached() {
                // Skips showing when load created no ad or the adapter has been invalidated.
                if (oguryThumbnailAd != null)
                    showThumbnail(context, thumbnailConfig);
            }
        };
    }

    private ViewDetachedCustomCallback createViewDetachedCallback(final Context context, final OguryThumbnailConfig thumbnailConfig)
    {
        return new ViewDetachedCustomCallback() {
            @Override
            public void onViewDetached() {
                // The thumbnail stays on screen when the placeholder view is detached
            }
        };
    }

    /**
     * Chooses one show call in order of precedence: a valid gravity with x/y margins, else legacy
     * left/top margins when either key was given, else the default position.
     */
    private void showThumbnail(final Context context, final OguryThumbnailConfig thumbnailConfig)
    {
        wrapEnhanceInteractionListener();
        // Safe to dereference here, since oguryThumbnailAd is only set in the load branch that
        // also creates this forwarder.
        thumbnailEventForwarder.setInteractionListener(mInteractionListener);
        OguryThumbnailGravity gravity = null;
        try {
            // The string must exactly match the name of an OguryThumbnailGravity constant;
            // matching is case-sensitive.
            gravity = OguryThumbnailGravity.valueOf(thumbnailConfig.gravity);
        } catch (IllegalArgumentException e) {
            // Empty, or not a gravity name: shown as if no gravity was given
        }
        if (gravity != null) {
            oguryThumbnailAd.show((Activity) context, gravity, thumbnailConfig.xMargin, thumbnailConfig.yMargin);
        } else {
            if (thumbnailConfig.containsOldLeftOrTopMargin) {
                // For example, with gravity empty and only left_margin given, this calls
                // show(activity, leftMargin, topMargin) using the parsed top margin value.
                oguryThumbnailAd.show((Activity) context, thumbnailConfig.leftMargin, thumbnailConfig.topMargin);
            } else {
                oguryThumbnailAd.show((Activity) context);
            }
        }
    }
}
