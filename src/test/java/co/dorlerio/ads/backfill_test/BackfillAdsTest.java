/*
 * Robolectric tests for the backfill test ads: a banner, an interstitial and a rewarded ad. A
 * Recorder writes each listener callback into one shared list, and each test checks the exact
 * order of those calls. Loads finish only after the main looper is idled, and full screen ads are
 * shown by starting a FullscreenAd activity, which the tests build from the started intent and
 * then click or close. They also check the toast each click shows, the ad size name lookup, and
 * that a destroyed ad neither opens nor reports.
 */
package co.dorlerio.ads.backfill_test;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import co.dorlerio.ads.backfill_test.activity.FullscreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackfillAdsTest {

    private Activity activity;
    /**
     * Shared by every Recorder in a test, so with two ads the calls interleave in the order they
     * happen.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh, fully set-up activity for each test, used both as the ad's context and as the
        // activity that starts the full screen ad.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records every callback of the three ad listeners by name. */
    private class Recorder implements BannerAdListener, RewardedAdListener {
        public void onAdLoading() { calls.add("loading"); }
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdImpression() { calls.add("impression"); }
        public void onAdFailedToLoad() { calls.add("failed"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdError(int errorCode) { calls.add("error " + errorCode); }
        public void onAdOpened() { calls.add("opened"); }
        public void onAdClosed() { calls.add("closed"); }
        public void onRewarded() { calls.add("rewarded"); }
    }

    /** The full screen ad that the last showAd opened. */
    private ActivityController<FullscreenAd> shownAd() {
        // Takes the intent off the queue; it is null when no activity was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenAd.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the ad's views exist before the test clicks
        // them.
        return Robolectric.buildActivity(FullscreenAd.class, intent).setup();
    }

    private static String label(Activity ad) {
        // The ad type text shown on the full screen ad, such as "(Interstitial Ad)".
        return ((TextView) ad.findViewById(R.id.enhBackfillTestAdTypeTF)).getText().toString();
    }

    @Test
    public void bannerLoadsShowsAndIsClicked() {
        BannerAd banner = new BannerAd(activity);
        banner.setAdListener(new Recorder());

        banner.loadAd();
        // Loading is reported right away, while loaded only comes after the looper is idled, so
        // the load is posted with a delay.
        assertEquals(Arrays.asList("loading"), calls);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(banner.isLoaded());

        // The banner has to be laid out in the activity before its first child can be clicked.
        activity.setContentView(banner);
        banner.getChildAt(0).performClick();

        // Impression is reported between loaded and clicked.
        assertEquals(Arrays.asList("loading", "loaded", "impression", "clicked"), calls);
        assertEquals("Banner Ad clicked!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adSizeNames() {
        assertSame(BannerAd.AdSize.LEADERBOARD, BannerAd.AdSize.getAdSize("LEADERBOARD"));
        assertSame(BannerAd.AdSize.MEDIUM_RECTANGLE, BannerAd.AdSize.getAdSize("MEDIUM_RECTANGLE"));
        assertSame(BannerAd.AdSize.SKYSCRAPER, BannerAd.AdSize.getAdSize("SKYSCRAPER"));
        assertSame(BannerAd.AdSize.BANNER, BannerAd.AdSize.getAdSize("BANNER"));
        // Unknown names, and null on the next line, fall back to BANNER.
        assertSame(BannerAd.AdSize.BANNER, BannerAd.AdSize.getAdSize("HUGE"));
        assertSame(BannerAd.AdSize.BANNER, BannerAd.AdSize.getAdSize(null));
    }

    @Test
    public void interstitialShowsClicksAndCloses() {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(new Recorder());

        ad.showAd(activity);
        // Showing before any load starts no activity and reports nothing, which is why "loading"
        // comes first in the final list.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ad.loadAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ad.showAd(activity);
        FullscreenAd shown = shownAd().get();
        assertEquals("(Interstitial Ad)", label(shown));
        // A click on the main container reports clicked and shows the toast; the close button then
        // reports closed and finishes the activity.
        shown.findViewById(R.id.enhBackfillTestMainContainer).performClick();
        shown.findViewById(R.id.enhBackfillTestCloseBtn).performClick();

        assertEquals(Arrays.asList("loading", "loaded", "opened", "clicked", "closed"), calls);
        assertEquals("Interstitial Ad clicked!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void rewardedIsClickedAndRewardsBeforeClosingOnBack() {
        RewardedAd ad = new RewardedAd(activity);
        ad.setAdListener(new Recorder());

        ad.loadAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ad.showAd(activity);
        FullscreenAd shown = shownAd().get();
        assertEquals("(Rewarded Ad)", label(shown));
        shown.findViewById(R.id.enhBackfillTestMainContainer).performClick();
        // Back closes a rewarded ad, reporting rewarded before closed even though the close button
        // was never pressed.
        shown.onBackPressed();

        assertEquals(Arrays.asList("loading", "loaded", "opened", "clicked", "rewarded", "closed"), calls);
        assertEquals("Rewarded Ad clicked!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void destroyedAdsNeitherOpenNorReport() {
        RewardedAd rewarded = new RewardedAd(activity);
        rewarded.setAdListener(new Recorder());
        rewarded.loadAd();
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdListener(new Recorder());
        interstitial.loadAd();
        // One idle lets both delayed loads finish, giving "loading, loading, loaded, loaded".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        rewarded.destroy();
        // A destroyed ad starts nothing even though it had loaded.
        rewarded.showAd(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        interstitial.showAd(activity);
        FullscreenAd shown = shownAd().get();
        // Destroyed while on screen, so the later click and close report nothing; only "opened"
        // was recorded, yet the close button still finishes the activity.
        interstitial.destroy();
        shown.findViewById(R.id.enhBackfillTestMainContainer).performClick();
        shown.findViewById(R.id.enhBackfillTestCloseBtn).performClick();

        assertEquals(Arrays.asList("loading", "loading", "loaded", "loaded", "opened"), calls);
        assertTrue(shown.isFinishing());
    }
}
