package co.dorlerio.ads;

/**
 * Stand-in for the Enhance Ads network's rewarded listener: the backfill test rewarded ad's, with an empty
 * default for the callback that the network's adapters leave out.
 */
public interface RewardedAdListener extends co.dorlerio.ads.backfill_test.RewardedAdListener {
    @Override
    default void onAdLoading() { }
}
