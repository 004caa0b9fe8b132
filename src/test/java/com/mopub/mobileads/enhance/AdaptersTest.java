/*
 * Robolectric tests for the Amazon, HyprMX and Ogury adapters. Each test calls `internalLoad` and
 * then `internalShow`, and idles the main looper in between so that posted SDK callbacks run. It
 * checks two things: the callback names that `Rec` appends to `calls`, and the Enhance lifecycle
 * events logged under "enhance.event". Static SDK state (the Amazon init flag, the HyprMX state,
 * the started Ogury key) is reset through `field` first, because it outlives a single adapter
 * instance.
 */
package com.mopub.mobileads.enhance;

import android.app.Activity;
import android.view.View;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXState;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.internal.OguryWrapper;
import com.ogury.ed.OguryThumbnailAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.*;

import static com.mopub.mobileads.EnhanceAdsAdaptersTest.logs;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private Activity activity;
    /**
     * Filled in call order by `Rec`, so the assertions check the order of callbacks as well as
     * their presence.
     */
    private final List<String> calls = new ArrayList<>();
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * `Rec` implements both listener types, so the same object can be passed to `internalLoad` and
     * to `internalShow`.
     */
    private class Rec implements AdLifecycleListener.LoadListener, AdLifecycleListener.InteractionListener {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdLoadFailed(MoPubErrorCode e) { calls.add("failed " + e); }
        public void onAdFailed(MoPubErrorCode e) { calls.add("error " + e); }
        public void onAdShown() { calls.add("shown"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdImpression() { calls.add("impression"); }
        /**
         * Shows label and amount together; the Ogury reward prints as "reward reward 1".
         */
        public void onAdComplete(MoPubReward r) { calls.add("reward " + r.getLabel() + " " + r.getAmount()); }
        public void onAdDismissed() { calls.add("dismissed"); }
    }

    /**
     * Arguments must come in key/value pairs. An odd count such as ("a", "1", "b") reads `kv[3]`
     * and throws `ArrayIndexOutOfBoundsException`.
     */
    private static AdData data(String... kv) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) extras.put(kv[i], kv[i + 1]);
        return new AdData(extras);
    }

    /** Enhance's events: "lifecycle_TYPE [mopub.SDK]" for each type. */
    private static List<String> ev(String sdk, String... types) {
        List<String> events = new ArrayList<>();
        // For example, `ev("amazon, BannerAd", "ad_ready")` gives "lifecycle_ad_ready
        // [mopub.amazon, BannerAd]".
        for (String type : types) events.add("lifecycle_" + type + " [mopub." + sdk + "]");
        return events;
    }

    /** Reads a private field, setting it first when a value is given. */
    private static Object field(Class<?> type, Object owner, String name, Object... value) throws Exception {
        // `getDeclaredField` only finds fields declared on `type` itself. `owner` is null for
        // static fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // The varargs array is empty on a plain read. A one-element array means set, even when
        // that element is null.
        if (value.length > 0) f.set(owner, value[0]);
        return f.get(owner);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void amazonBannerInitializesOnceAndLoadsADensitySizedView() throws Exception {
        // Clearing the static flag makes the first load below run the Amazon initialization.
        field(CustomAmazonManager.class, null, "isInitialised", false);
        CustomAmazonBanner banner = new CustomAmazonBanner();
        banner.internalLoad(activity, rec, data("appKey", "k1", "testMode", "true"));
        // The second banner uses a different key and no test mode. Its log still says "test ad",
        // which shows the first initialization is not repeated.
        new CustomAmazonBanner().internalLoad(activity, rec, data("appKey", "k2"));
        ShadowLooper.idleMainLooper();
        View view = banner.internalShow(rec);

        // The "xhdpi" qualifier sets density 2, so the 320x50 dp banner is laid out as 640x100
        // pixels.
        assertEquals(asList(640, 100), asList(view.getLayoutParams().width, view.getLayoutParams().height));
        assertEquals(asList("loaded", "loaded"), calls);
        assertEquals(asList("loaded test ad 320x50", "loaded test ad 320x50"), logs("AmazonAds"));
        assertEquals(ev("amazon, BannerAd", "ad_ready", "ad_ready"), logs("enhance.event"));
    }

    @Test
    public void amazonFailures() throws Exception {
        // A missing app key gives null, and a null map gives `false` for test mode; neither
        // throws.
        assertNull(CustomAmazonManager.getAppKeyFromParams(new HashMap<>()));
        assertFalse(CustomAmazonManager.getTestModeFromParams(null));
        assertNull(CustomAmazonManager.getAppKeyFromParams(data("testMode", "true").getExtras()));
        assertTrue(CustomAmazonManager.getTestModeFromParams(data("testMode", "true").getExtras()));
        assertFalse(CustomAmazonManager.getTestModeFromParams(data("appKey", "k").getExtras()));

        field(CustomAmazonManager.class, null, "isInitialised", false);
        // No app key gives a configuration error.
        new CustomAmazonBanner().internalLoad(activity, rec, data("testMode", "true"));
        // An application context instead of an activity gives no fill.
        new CustomAmazonBanner().internalLoad(activity.getApplication(), rec, data("appKey", "k"));
        ShadowLooper.idleMainLooper();

        assertEquals(asList("failed ADAPTER_CONFIGURATION_ERROR", "failed NETWORK_NO_FILL"), calls);
        assertEquals(ev("amazon, BannerAd", "ad_nofill", "ad_nofill"), logs("enhance.event"));
    }

    @Test
    public void hyprMXInitializesOnceLoadsAndShows() throws Exception {
        // `HyprMX` is a singleton, so its state is put back to uninitialized before the first
        // load.
        field(HyprMX.class, HyprMX.INSTANCE, "state", HyprMXState.NOT_INITIALIZED);
        // Consent is revoked before loading, so initialization passes `CONSENT_DECLINED` to
        // HyprMX.
        MoPub.getPersonalInformationManager().revokeConsent();
        CustomHyprMXInterstitial ad = new CustomHyprMXInterstitial();
        ad.internalLoad(activity, rec, data("distributorID", "d1", "userId", "u1"));
        // Checked before the looper is idled: user ID and consent are set synchronously during
        // load.
        assertEquals(asList("u1", ConsentStatus.CONSENT_DECLINED), asList(HyprMX.INSTANCE.getUserId(), HyprMX.INSTANCE.getConsentStatus()));
        ShadowLooper.idleMainLooper();
        // With no "placementName" extra the adapter loads the placement named "Interstitial".
        assertTrue(HyprMX.INSTANCE.getPlacement("Interstitial").isAdAvailable());
        ad.internalShow(rec);

        new CustomHyprMXInterstitial().internalLoad(activity, rec, data("distributorID", "d1", "placementName", "P"));
        // HyprMX is already initialized, so this load only requests placement "P".
        assertEquals(HyprMXState.INITIALIZATION_COMPLETE, HyprMX.INSTANCE.getInitializationState());
        ShadowLooper.idleMainLooper();
        assertTrue(HyprMX.INSTANCE.getPlacement("P").isAdAvailable());
        // Consent granted after initialization still reaches HyprMX, as the assertion on the next
        // line shows.
        MoPub.getPersonalInformationManager().grantConsent();

        assertEquals(ConsentStatus.CONSENT_GIVEN, HyprMX.INSTANCE.getConsentStatus());
        assertEquals(asList("loaded", "shown", "impression", "dismissed", "loaded"), calls);
        assertEquals(ev("hyprmx, InterstitialAd", "ad_loading", "ad_ready", "ad_showing", "ad_complete", "ad_loading", "ad_ready"),
                logs("enhance.event"));
    }

    @Test
    public void hyprMXFailures() {
        // No "distributorID" gives a configuration error before anything is loaded.
        new CustomHyprMXInterstitial().internalLoad(activity, rec, data("userId", "u1"));
        // Showing an adapter that never loaded reports a show error, not a load failure.
        new CustomHyprMXInterstitial().internalShow(rec);

        assertEquals(asList("failed ADAPTER_CONFIGURATION_ERROR", "error FULLSCREEN_SHOW_ERROR"), calls);
        assertEquals(ev("hyprmx, InterstitialAd", "ad_nofill", "ad_error"), logs("enhance.event"));
    }

    @Test
    public void oguryRewardedStartsLoadsShowsAndRewards() throws Exception {
        // The cast to `Object` makes this a one-element array holding null. Without it, null would
        // be passed as the varargs array itself and `value.length` would throw.
        field(OguryWrapper.class, null, "startedAssetKey", (Object) null);
        CustomOguryRewarded ad = new CustomOguryRewarded();
        ad.internalLoad(activity, rec, data("asset_key", "a1", "ad_unit_id", "u1"));
        ShadowLooper.idleMainLooper();
        ad.internalShow(rec);

        // Only one start line appears, naming the asset key and the "optin_video" format.
        assertEquals(asList("Ogury started with asset key a1 for optin_video"), logs("OguryWrapper"));
        assertEquals(asList("loaded", "shown", "impression", "reward reward 1", "dismissed"), calls);
        assertEquals(ev("ogury, RewardedAd", "ad_loading", "ad_ready", "ad_showing", "ad_rewarded", "ad_complete"),
                logs("enhance.event"));
    }

    @Test
    public void oguryThumbnailShowsWhereTheExtrasSayOnceAttached() throws Exception {
        // Four cases: a full placement; a top margin only; no placement extras; and a lowercase
        // gravity, which ends up at the default position.
        String[][] extras = {
                {"asset_key", "a1", "ad_unit_id", "t1", "gravity", "TOP_RIGHT", "x_margin", "5", "y_margin", "6", "max_width", "180", "max_height", "90"},
                {"asset_key", "a1", "ad_unit_id", "t1", "top_margin", "7"},
                {"asset_key", "a1", "ad_unit_id", "t1"},
                {"asset_key", "a1", "ad_unit_id", "t1", "gravity", "top_right"}};
        // Each expected string has three parts: where the thumbnail was before attaching (always
        // "null"), where it was after, and the max size ("null" if none was set).
        String[] shown = {"null TOP_RIGHT x=5 y=6 180x90", "null left=0 top=7 null", "null default null", "null default null"};
        for (int i = 0; i < extras.length; i++) {
            // `calls` and `ShadowLog` grow across iterations, so both are cleared for each case.
            calls.clear();
            ShadowLog.clear();
            CustomOguryThumbnailAd ad = new CustomOguryThumbnailAd();
            ad.internalLoad(activity, rec, data(extras[i]));
            ShadowLooper.idleMainLooper();
            View placeholder = ad.internalShow(rec);
            // The SDK thumbnail object is private to the adapter and is read by reflection.
            OguryThumbnailAd thumbnail = (OguryThumbnailAd) field(CustomOguryThumbnailAd.class, ad, "oguryThumbnailAd");
            String before = thumbnail.getShownAt();
            // The thumbnail is placed only once the returned placeholder is attached to a window
            // and the looper runs.
            activity.setContentView(placeholder);
            ShadowLooper.idleMainLooper();

            assertEquals(shown[i], before + " " + thumbnail.getShownAt() + " " + thumbnail.getMaxSize());
            assertEquals(asList("loaded", "shown", "impression"), calls);
            assertEquals(ev("ogury, BannerAd", "ad_loading", "ad_ready", "ad_showing"), logs("enhance.event"));
        }
    }

    @Test
    public void oguryFailures() {
        // No "ad_unit_id" gives no fill for the rewarded ad.
        new CustomOguryRewarded().internalLoad(activity, rec, data("asset_key", "a1"));
        // The thumbnail adapter reports a configuration error both for empty extras and for an
        // application context on the next line.
        new CustomOguryThumbnailAd().internalLoad(activity, rec, data());
        new CustomOguryThumbnailAd().internalLoad(activity.getApplication(), rec, data("asset_key", "a1", "ad_unit_id", "t1"));

        assertEquals(asList("failed NETWORK_NO_FILL", "failed ADAPTER_CONFIGURATION_ERROR", "failed ADAPTER_CONFIGURATION_ERROR"), calls);
        // The events are split by ad type: the first comes from the rewarded load, the next two
        // from the thumbnail loads.
        assertEquals(ev("ogury, RewardedAd", "ad_nofill"), logs("enhance.event").subList(0, 1));
        assertEquals(ev("ogury, BannerAd", "ad_nofill", "ad_nofill"), logs("enhance.event").subList(1, 3));
    }
}
