/*
 * Plays the host app's part, with every step printed to standard output. `GameActivity` starts
 * Enhance in `onCreate`, and `tap` accepts the consent dialog that this opens. Then one test
 * interstitial and one test rewarded ad are each loaded, shown and closed through their
 * `FullscreenAd` activity, with `PrintingListener` printing each callback. Finally the events
 * logged under "FirebaseAnalytics" are printed. The test checks nothing, so it only fails if a
 * step throws.
 */
package com.sysafen.enhance.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.dorlerio.ads.backfill_test.InterstitialAd;
import co.dorlerio.ads.backfill_test.RewardedAd;
import co.dorlerio.ads.backfill_test.RewardedAdListener;
import co.dorlerio.ads.backfill_test.activity.FullscreenAd;
import co.dorlerio.consent.EnhanceConsentDialog;
import co.dorlerio.consent.EnhanceConsentDialogActivity;

import com.sysafen.enhance.Enhance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, under Robolectric: start Enhance, accept the consent dialog, then load, show and
 * close a backfill test interstitial and rewarded ad. Run it with `mvn -q test -Dtest=EnhanceExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhanceExample {

    /** The game's first activity. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Starting Enhance from `onCreate` means `setup()` on this activity already launches
            // the consent dialog.
            Enhance.initialize(this);
        }
    }

    /** Prints every callback of an ad. */
    static class PrintingListener implements RewardedAdListener {
        private final String ad;
        PrintingListener(String ad) { this.ad = ad; }
        /**
         * Each line starts with the ad's name, as in "rewarded: loaded".
         */
        private void print(String callback) { System.out.println(ad + ": " + callback); }
        public void onAdLoading() { print("loading"); }
        public void onAdLoaded() { print("loaded"); }
        public void onAdFailedToLoad() { print("failed to load"); }
        public void onAdOpened() { print("opened"); }
        public void onAdClosed() { print("closed"); }
        public void onAdClicked() { print("clicked"); }
        public void onAdError(int errorCode) { print("error " + errorCode); }
        public void onRewarded() { print("rewarded"); }
    }

    /** Plays the user's part in the activity that the app just started: taps the view with the given id. */
    private static <T extends Activity> void tap(Activity app, Class<T> shown, String viewId) {
        // Consumes the next started activity, so `tap` has to be called once for each activity
        // started, in the order they were started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(shown, intent).setup();
        T activity = controller.get();
        activity.findViewById(activity.getResources().getIdentifier(viewId, "id", activity.getPackageName())).performClick();
        // The tapped activity is run to destroyed before the next step starts another one.
        controller.pause().stop().destroy();
    }

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        // Accepting consent first lets the analytics connector send the events printed at the end.
        tap(game, EnhanceConsentDialogActivity.class, "acceptBtn");
        System.out.println("consent status: " + EnhanceConsentDialog.getEnhanceConsentStatus());

        InterstitialAd interstitial = new InterstitialAd(game);
        interstitial.setAdListener(new PrintingListener("interstitial"));
        interstitial.loadAd();
        // Advances the main looper's clock by one second so delayed load callbacks run before
        // `showAd`.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // `showAd` starts the `FullscreenAd` activity that the next `tap` closes.
        interstitial.showAd(game);
        tap(game, FullscreenAd.class, "enhBackfillTestCloseBtn");

        RewardedAd rewarded = new RewardedAd(game);
        rewarded.setAdListener(new PrintingListener("rewarded"));
        rewarded.loadAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rewarded.showAd(game);
        tap(game, FullscreenAd.class, "enhBackfillTestCloseBtn");

        // One more second lets callbacks posted on close run before the log is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            System.out.println("firebase event: " + event.msg);
        }
    }
}
