/*
 * Integer codes handed to listener onAdError callbacks; for example, AD_NOT_INITIALIZED is 2.
 */
package co.dorlerio.ads.backfill_test;

public class AdError {
    public static final int AD_NOT_LOADED = 1;
    public static final int AD_NOT_INITIALIZED = 2;
    public static final int MISSING_PUBLISHER_ID = 3;
    public static final int MISSING_AD_SPACE_ID = 4;
}
