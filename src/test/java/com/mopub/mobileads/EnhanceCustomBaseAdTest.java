/*
 * Checks that the Ogury rewarded adapter's wrapped listeners pass each callback on to MoPub's
 * listener and also log a matching Enhance lifecycle event with id "mopub.ogury" and type
 * RewardedAd. The test loads, shows, then calls the failure and click listeners directly, and
 * compares both sequences.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.mobileads.enhance.CustomOguryRewarded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.mopub.mobileads.EnhanceAdsAdaptersTest.logs;
import static com.sysafen.enhance.EnhanceTest.logged;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EnhanceCustomBaseAdTest {

    @Test
    public void wrappedListenersReachMoPubAndEnhance() {
        EnhanceAdsAdaptersTest.Rec rec = new EnhanceAdsAdaptersTest.Rec();
        Map<String, String> extras = new HashMap<>();
        // Extras the adapter reads: an asset key and an ad unit id.
        extras.put("asset_key", "k1");
        extras.put("ad_unit_id", "u1");
        CustomOguryRewarded ad = new CustomOguryRewarded();

        ad.internalLoad(Robolectric.buildActivity(Activity.class).setup().get(), rec, new AdData(extras));
        // Lets the posted load callbacks run before the ad is shown.
        ShadowLooper.idleMainLooper();
        ad.internalShow(rec);
        // Calls the wrapped listeners directly to drive the failure and click paths that the test
        // ad never produces.
        ad.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        ad.mInteractionListener.onAdFailed(MoPubErrorCode.FULLSCREEN_SHOW_ERROR);
        ad.mInteractionListener.onAdClicked();

        assertEquals(asList("loaded", "shown", "impression", "complete reward 1", "dismissed",
                "load failed NETWORK_NO_FILL", "failed FULLSCREEN_SHOW_ERROR", "clicked"), rec.calls);
        // Matching Enhance names: a load failure logs as "nofill" and a show failure as "error",
        // in the same order as MoPub's calls.
        assertEquals(asList("loading", "ready", "showing", "rewarded", "complete", "nofill", "error", "clicked"),
                enhanceEvents());
        // The reward log line has an empty placement.
        assertTrue(logged("MoPub::ogury:Rewarded", "onAdRewarded [placement: , rewardLabel: reward, rewardAmount: 1]"));
    }

    private static List<String> enhanceEvents() {
        List<String> events = new ArrayList<>();
        for (String line : logs("enhance.event")) {
            assertTrue(line, line.endsWith(" [mopub.ogury, RewardedAd]"));
            // Keeps the text between "lifecycle_ad_" and the first space, so "lifecycle_ad_ready
            // [mopub.ogury, RewardedAd]" gives "ready".
            events.add(line.substring("lifecycle_ad_".length(), line.indexOf(' ')));
        }
        return events;
    }
}
