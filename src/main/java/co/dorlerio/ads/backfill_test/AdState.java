/*
 * Lifecycle states for the test ads. canLoadAd accepts only IDLE, AD_UNAVAILABLE, AD_COMPLETED and
 * AD_ERROR.
 */
package co.dorlerio.ads.backfill_test;

public enum AdState {
    IDLE,
    AD_LOADING,
    AD_LOADED,
    AD_SHOWING,
    AD_UNAVAILABLE,
    AD_ERROR,
    AD_COMPLETED,
    AD_REMEMBERED;

    public boolean canLoadAd() {
        return this == IDLE || this == AD_UNAVAILABLE || this == AD_COMPLETED || this == AD_ERROR;
    }
}
