package co.dorlerio.admob.mediation;

import android.app.Activity;

import co.dorlerio.admob.mediation.adapter.bridge.AdmobAdapterEnhanceBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.mopub.mobileads.EnhanceAdsAdaptersTest.logs;
import static com.sysafen.enhance.EnhanceTest.logged;
import static com.sysafen.enhance.EnhanceTest.startAndAnswer;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdmobBridgeTest {

    @Test
    public void adapterCallbacksReachEnhanceAndFirebase() throws Exception {
        AdmobAdapterEnhanceBridge bridge = AdmobAdapterEnhanceBridge.getInstance();
        bridge.onAdLoading("vungle", "BannerAd", "p");
        bridge.onAdShowing("vungle", "BannerAd", "p");
        bridge.onAdReady("vungle", "BannerAd", "p");
        bridge.onAdUnavailable("vungle", "BannerAd", "p");
        bridge.onAdComplete("vungle", "BannerAd", "p");
        bridge.onAdClicked("vungle", "BannerAd", "p");
        bridge.onAdError("vungle", "BannerAd", "p", "timeout");
        bridge.onAdRewarded("vungle", "p", "coins", "5");

        List<String> expected = new ArrayList<>();
        for (String event : "loading showing ready nofill complete clicked error".split(" ")) {
            expected.add("lifecycle_ad_" + event + " [admob.vungle, BannerAd]");
        }
        expected.add("lifecycle_ad_rewarded [admob.vungle, RewardedAd]");
        assertEquals(expected, logs("enhance.event"));

        startAndAnswer(Robolectric.buildActivity(Activity.class).setup().get(), "acceptBtn");
        bridge.onAdReady("unity", "InterstitialAd", "p");
        assertTrue(logged("FirebaseAnalytics", "lifecycle_ad_ready {string1=admob.unity, string2=InterstitialAd}"));
    }
}
