/*
 * Interstitial listener callbacks plus onRewarded, which RewardedAd forwards from FullscreenAd.
 */
package co.dorlerio.ads.backfill_test;

public interface RewardedAdListener extends InterstitialAdListener {
    void onRewarded();
}
