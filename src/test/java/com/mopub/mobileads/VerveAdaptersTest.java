/*
 * Robolectric tests for the Verve banner, interstitial and rewarded adapters. Each test loads with
 * the same `server` extras and idles the main looper so that posted callbacks run. Banner and
 * interstitial results are compared with the callback names collected in `rec.calls`. Rewarded
 * results are compared with the lines logged under `MANAGER`.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.verve.ad.AdSize;
import com.verve.api.adview.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

import static com.mopub.mobileads.EnhanceAdsAdaptersTest.MANAGER;
import static com.mopub.mobileads.EnhanceAdsAdaptersTest.logs;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VerveAdaptersTest {

    /**
     * One recorder serves every adapter in a test. The assertions read its `calls` list of
     * callback names and its `view` field, which holds the banner view that was handed back.
     */
    private final EnhanceAdsAdaptersTest.Rec rec = new EnhanceAdsAdaptersTest.Rec();
    private final Map<String, String> server = new HashMap<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The rewarded log lines end in this app ID, as in "onRewardedVideoLoadSuccess
        // VerveRewardedVideo a1".
        server.put("appID", "a1");
        server.put("zone", "z1");
    }

    @Test
    public void bannerLoadsInAskedSizeAndIsClicked() {
        new VerveEventBanner().loadBanner(activity, rec, Collections.singletonMap("size", "tablet_banner"), server);
        // Load results arrive on the main looper, so nothing is recorded until it is idled.
        ShadowLooper.idleMainLooper();
        rec.view.performClick();

        assertEquals(asList("loaded", "clicked"), rec.calls);
        assertSame(AdSize.TABLET_BANNER, ((BannerAdView) rec.view).getAdSize());
    }

    @Test
    public void interstitialLoadsShowsAndReports() {
        VerveInterstitials ad = new VerveInterstitials();
        ad.loadInterstitial(activity, rec, new HashMap<>(), server);
        ShadowLooper.idleMainLooper();
        ad.showInterstitial();
        // The SDK's click callback is invoked directly with the zone, just as the SDK would call
        // it.
        ad.onAdClicked("z1");

        // "dismissed" comes before "clicked" because `showInterstitial` has already reported both
        // shown and dismissed by the time the click is sent.
        assertEquals(asList("loaded", "shown", "dismissed", "clicked"), rec.calls);
    }

    @Test
    public void rewardedLoadsShowsAndReports() throws Exception {
        VerveRewardedVideo ad = new VerveRewardedVideo();
        ad.loadCustomEvent(activity, new HashMap<>(), server);
        ShadowLooper.idleMainLooper();
        assertTrue(ad.hasVideoAvailable());
        ad.showVideo();
        ad.onAdClicked("z1");

        // The leading space lets the ID be appended straight to each callback name.
        String id = " VerveRewardedVideo a1";
        assertEquals(asList("onRewardedVideoLoadSuccess" + id, "onRewardedVideoStarted" + id,
                "onRewardedVideoClosed" + id, "onRewardedVideoClicked" + id), logs(MANAGER));
    }

    @Test
    public void emptyZoneIsNoFill() throws Exception {
        // An empty zone is given to both adapters at once.
        server.put("zone", "");
        new VerveInterstitials().loadInterstitial(activity, rec, new HashMap<>(), server);
        VerveRewardedVideo rewarded = new VerveRewardedVideo();
        rewarded.loadCustomEvent(activity, new HashMap<>(), server);
        ShadowLooper.idleMainLooper();

        // Only one entry appears here because the rewarded adapter reports to `MANAGER`, not to
        // `rec`.
        assertEquals(asList("failed NO_FILL"), rec.calls);
        assertEquals(asList("onRewardedVideoLoadFailure VerveRewardedVideo a1 NO_FILL"), logs(MANAGER));
        assertFalse(rewarded.hasVideoAvailable());
    }
}
