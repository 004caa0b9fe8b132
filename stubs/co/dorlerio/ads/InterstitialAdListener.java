package co.dorlerio.ads;

/**
 * Stand-in for the Enhance Ads network's interstitial listener: the backfill test interstitial's, with an empty
 * default for the callback that the network's adapters leave out.
 */
public interface InterstitialAdListener extends co.dorlerio.ads.backfill_test.InterstitialAdListener {
    @Override
    default void onAdLoading() { }
}
