/*
 * Callbacks a banner listener receives; BannerAd fires loading, loaded, impression and click.
 */
package co.dorlerio.ads.backfill_test;

public interface BannerAdListener {
    void onAdLoading();
    void onAdLoaded();
    void onAdImpression();
    void onAdFailedToLoad();
    void onAdClicked();
    void onAdError(int errorCode);
}
