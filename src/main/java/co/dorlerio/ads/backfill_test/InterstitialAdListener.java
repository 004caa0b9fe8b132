/*
 * Callbacks for full-screen test ads; onAdError receives an AdError code.
 */
package co.dorlerio.ads.backfill_test;

public interface InterstitialAdListener {
    void onAdLoading();
    void onAdLoaded();
    void onAdFailedToLoad();
    void onAdOpened();
    void onAdClosed();
    void onAdClicked();
    void onAdError(int errorCode);
}
