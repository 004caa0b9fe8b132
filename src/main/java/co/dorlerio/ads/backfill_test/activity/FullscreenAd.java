/*
 * Shows a test fullscreen ad screen for interstitial or rewarded ads and reports its events to a
 * caller's listener. showInterstitialAd or showRewardedAd stores the listener and ad type in
 * static fields, then starts this activity, whose onCreate reads them to label the screen. Tapping
 * the main container reports a click. The close button or a back press reports reward and
 * completion, clears the listener and finishes.
 */
package co.dorlerio.ads.backfill_test.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.dorlerio.ads.backfill_test.R;

public class FullscreenAd extends Activity {
    /**
     * Static, so the showing activity can reach it; only one listener is held at a time, and a
     * later show call replaces it.
     */
    private static Listener currentShowingListener;

    public interface Listener {
        void onRewarded();
        void onComplete();
        void onClicked();
    }

    public enum AdType {
        INTERSTITIAL,
        REWARDED
    }

    private static AdType adType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enh_backfill_test_fullscreen_ad_view);

        TextView typeTF = findViewById(R.id.enhBackfillTestAdTypeTF);
        // Any type other than INTERSTITIAL, including a null type, is labelled as a rewarded ad.
        typeTF.setText("(" + (adType == AdType.INTERSTITIAL ? "Interstitial Ad" : "Rewarded Ad") + ")");

        Button closeBtn = findViewById(R.id.enhBackfillTestCloseBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        LinearLayout mainContainer = findViewById(R.id.enhBackfillTestMainContainer);
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentShowingListener.onClicked();
                Toast t = Toast.makeText(FullscreenAd.this,
                        (adType == AdType.INTERSTITIAL ? "Interstitial Ad" : "Rewarded Ad") + " clicked!",
                        Toast.LENGTH_SHORT);
                t.show();
            }
        });
    }

    /**
     * Reports onRewarded then onComplete, in that order, for either ad type, and then nulls the
     * listener so a second close reports nothing.
     */
    private void closeAd() {
        if(currentShowingListener != null) {
            currentShowingListener.onRewarded();
            currentShowingListener.onComplete();

            currentShowingListener = null;
        }
        finish();
    }

    public static void showInterstitialAd(Activity parentActivity, Listener listener) {
        showFullscreenAd(parentActivity, AdType.INTERSTITIAL, listener);
    }

    public static void showRewardedAd(Activity parentActivity, Listener listener) {
        showFullscreenAd(parentActivity, AdType.REWARDED, listener);
    }

    /**
     * Both static fields must be set before startActivity, because onCreate of the new activity
     * reads adType when the screen is built.
     */
    private static void showFullscreenAd(Activity parentActivity, AdType adType, Listener listener) {
        currentShowingListener = listener;
        FullscreenAd.adType = adType;

        Intent intent = new Intent(parentActivity, FullscreenAd.class);
        parentActivity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }
}
