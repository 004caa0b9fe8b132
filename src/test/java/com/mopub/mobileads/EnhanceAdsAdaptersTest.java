/*
 * Robolectric tests for the MoPub custom event adapters that wrap the Enhance backfill ads:
 * banner, interstitial and rewarded video. Rec records the calls MoPub's listeners receive, while
 * rewarded video results are read from the log lines that MoPubRewardedVideoManager writes. Each
 * test loads with an ad unit code, idles the looper for the delayed load, shows the ad and works
 * through the started FullscreenAd. A final test checks that broken configurations fail with the
 * expected error codes.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.view.View;

import co.dorlerio.ads.BannerAd;
import co.dorlerio.ads.backfill_test.R;
import co.dorlerio.ads.backfill_test.activity.FullscreenAd;

import com.mopub.common.MoPubReward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnhanceAdsAdaptersTest {

    /** Records MoPub's side of every adapter kind by name. */
    static class Rec implements CustomEventBanner.CustomEventBannerListener, CustomEventInterstitial.CustomEventInterstitialListener,
            AdLifecycleListener.LoadListener, AdLifecycleListener.InteractionListener {
        /**
         * One list for all four listener kinds; several interfaces record the same word, such as
         * "loaded", so tests compare sequences only.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Keeps the view from the last banner load, so a test can check its size.
         */
        View view;
        public void onBannerLoaded(View v) { view = v; calls.add("loaded"); }
        public void onBannerFailed(MoPubErrorCode e) { calls.add("failed " + e); }
        public void onBannerClicked() { calls.add("clicked"); }
        public void onInterstitialLoaded() { calls.add("loaded"); }
        public void onInterstitialFailed(MoPubErrorCode e) { calls.add("failed " + e); }
        public void onInterstitialShown() { calls.add("shown"); }
        public void onInterstitialClicked() { calls.add("clicked"); }
        public void onInterstitialDismissed() { calls.add("dismissed"); }
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdLoadFailed(MoPubErrorCode e) { calls.add("load failed " + e); }
        public void onAdFailed(MoPubErrorCode e) { calls.add("failed " + e); }
        public void onAdShown() { calls.add("shown"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdImpression() { calls.add("impression"); }
        /**
         * Records the reward's label and amount, as in "complete reward 1".
         */
        public void onAdComplete(MoPubReward r) { calls.add("complete " + r.getLabel() + " " + r.getAmount()); }
        public void onAdDismissed() { calls.add("dismissed"); }
    }

    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        // Returns only the messages logged under the tag, in logging order; the other test classes
        // reuse it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    /**
     * The tag under which MoPub's rewarded video manager logs the results the rewarded test
     * checks.
     */
    static final String MANAGER = "MoPubRewardedVideoManager";
    private final Rec rec = new Rec();
    /**
     * The ad unit code "u1" that the adapters need; leaving it out is one of the broken
     * configurations.
     */
    private final Map<String, String> unit = Collections.singletonMap("adUnitCode", "u1");
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the full screen ad the last show started, clicks it (or not) and closes it. */
    private void watchShownAd(boolean click) {
        // Assumes the last show started a FullscreenAd; the close button is always pressed, and
        // the click only when asked for.
        FullscreenAd ad = Robolectric.buildActivity(FullscreenAd.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        if (click) ad.findViewById(R.id.enhBackfillTestMainContainer).performClick();
        ad.findViewById(R.id.enhBackfillTestCloseBtn).performClick();
    }

    @Test
    public void bannerLoadsInAskedSize() {
        Map<String, Object> size = new HashMap<>();
        // A 728x90 request, which the adapter must turn into BannerAd's LEADERBOARD size.
        size.put("com_mopub_ad_width", 728);
        size.put("com_mopub_ad_height", 90);
        new EnhanceAdsBanner().loadBanner(activity, rec, size, unit);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(asList("loaded"), rec.calls);
        assertSame(BannerAd.AdSize.LEADERBOARD, ((BannerAd) rec.view).getAdSize());
    }

    @Test
    public void interstitialLoadsShowsAndReports() {
        EnhanceAdsInterstitial ad = new EnhanceAdsInterstitial();
        ad.loadInterstitial(activity, rec, new HashMap<>(), unit);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ad.showInterstitial();
        watchShownAd(true);

        // MoPub sees loaded, shown, clicked and dismissed, in that order.
        assertEquals(asList("loaded", "shown", "clicked", "dismissed"), rec.calls);
    }

    @Test
    public void rewardedLoadsShowsAndRewards() throws Exception {
        EnhanceAdsRewardedVideo ad = new EnhanceAdsRewardedVideo();
        ad.loadCustomEvent(activity, new HashMap<>(), unit);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ad.showVideo();
        // Closed without a click, yet completion with amount 1 is still reported before closed.
        watchShownAd(false);

        // The leading space is part of the suffix; the id is "enhanceads_" plus the ad unit code,
        // so "u1" gives "enhanceads_u1".
        String id = " EnhanceAdsRewardedVideo enhanceads_u1";
        assertEquals(asList("onRewardedVideoLoadSuccess" + id, "onRewardedVideoStarted" + id,
                "onRewardedVideoCompleted" + id + "  1", "onRewardedVideoClosed" + id), logs(MANAGER));
    }

    @Test
    public void badConfigurationsFail() throws Exception {
        // Four loads that each lack an ad unit code, except the third, which gets an Application
        // instead of an Activity.
        new EnhanceAdsBanner().loadBanner(activity, rec, new HashMap<>(), new HashMap<>());
        new EnhanceAdsInterstitial().loadInterstitial(activity, rec, new HashMap<>(), new HashMap<>());
        new EnhanceAdsInterstitial().loadInterstitial(activity.getApplication(), rec, new HashMap<>(), unit);
        new EnhanceAdsRewardedVideo().loadCustomEvent(activity, new HashMap<>(), new HashMap<>());

        // The banner and both interstitials fail through Rec with ADAPTER_CONFIGURATION_ERROR; the
        // rewarded failure only appears in the manager's log.
        assertEquals(Collections.nCopies(3, "failed ADAPTER_CONFIGURATION_ERROR"), rec.calls);
        String failure = logs(MANAGER).get(0);
        // Only the start and end of the failure line are checked, since its middle is not fixed
        // here.
        assertTrue(failure, failure.startsWith("onRewardedVideoLoadFailure EnhanceAdsRewardedVideo") && failure.endsWith(" INTERNAL_ERROR"));
    }
}
