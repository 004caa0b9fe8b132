/*
 * Checks that the AdMob adapter bridge turns each adapter callback into an Enhance lifecycle event
 * and, once Enhance has started and consent is accepted, forwards an event both to the
 * FirebaseAnalytics log and to a broadcast command intent.
 */
package co.dorlerio.admob.mediation;

import android.app.Activity;
import android.content.Intent;

import co.dorlerio.admob.mediation.adapter.bridge.AdmobAdapterEnhanceBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.mopub.mobileads.EnhanceAdsAdaptersTest.logs;
import static com.sysafen.enhance.EnhanceTest.logged;
import static com.sysafen.enhance.EnhanceTest.startAndAnswer;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdmobBridgeTest {

    @Test
    public void adapterCallbacksReachEnhanceAndFirebase() throws Exception {
        AdmobAdapterEnhanceBridge bridge = AdmobAdapterEnhanceBridge.getInstance();
        // Eight callbacks in a row; the expected list shows onAdUnavailable logged as "nofill" and
        // the rewarded callback logged with type RewardedAd whatever its arguments.
        bridge.onAdLoading("vungle", "BannerAd", "p");
        bridge.onAdShowing("vungle", "BannerAd", "p");
        bridge.onAdReady("vungle", "BannerAd", "p");
        bridge.onAdUnavailable("vungle", "BannerAd", "p");
        bridge.onAdComplete("vungle", "BannerAd", "p");
        bridge.onAdClicked("vungle", "BannerAd", "p");
        bridge.onAdError("vungle", "BannerAd", "p", "timeout");
        bridge.onAdRewarded("vungle", "p", "coins", "5");

        List<String> expected = new ArrayList<>();
        // Seven event names in callback order, each with the "admob." id prefix and the BannerAd
        // type.
        for (String event : "loading showing ready nofill complete clicked error".split(" ")) {
            expected.add("lifecycle_ad_" + event + " [admob.vungle, BannerAd]");
        }
        expected.add("lifecycle_ad_rewarded [admob.vungle, RewardedAd]");
        assertEquals(expected, logs("enhance.event"));

        // Only after this start, answered with "acceptBtn", does a new event reach
        // FirebaseAnalytics with the prefixed id and the type as string1 and string2.
        startAndAnswer(Robolectric.buildActivity(Activity.class).setup().get(), "acceptBtn");
        bridge.onAdReady("unity", "InterstitialAd", "p");
        assertTrue(logged("FirebaseAnalytics", "lifecycle_ad_ready {string1=admob.unity, string2=InterstitialAd}"));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the command sent for the ad_ready event just above.
        Intent command = sent.get(sent.size() - 1);
        Map<String, String> params = new TreeMap<>();
        // Parameters are numbered from 1 and read until a key is missing; the TreeMap sorts them,
        // so toString gives a fixed order.
        for (int i = 1; command.hasExtra("param" + i + "Key"); i++) {
            params.put(command.getStringExtra("param" + i + "Key"), command.getStringExtra("param" + i + "Value"));
        }
        assertEquals(asList("com.sysafen.INVOKE", "logEvent", "ad_ready"),
                asList(command.getAction(), command.getStringExtra("command"), command.getStringExtra("eventType")));
        // Expects four parameters, from mediation_network to sdk_type, in sorted key order.
        assertEquals("{mediation_network=admob, placement_name=p, sdk_id=unity, sdk_type=InterstitialAd}", params.toString());
    }
}
