package co.dorlerio.ads;

/**
 * Stand-in for the Enhance Ads network's banner listener: the backfill test banner's, with empty defaults
 * for the callbacks that the network's adapters leave out.
 */
public interface BannerAdListener extends co.dorlerio.ads.backfill_test.BannerAdListener {
    @Override
    default void onAdLoading() { }

    @Override
    default void onAdImpression() { }

    @Override
    default void onAdClicked() { }
}
