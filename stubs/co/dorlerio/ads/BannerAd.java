package co.dorlerio.ads;

import android.content.Context;

/**
 * Stand-in for the Enhance Ads network's banner (an ad service): the backfill test banner under the network's API.
 */
public class BannerAd extends co.dorlerio.ads.backfill_test.BannerAd {
    private final String adUnitCode;
    private int publisherId = -1;

    public BannerAd(Context context, String adUnitCode) {
        super(context);
        this.adUnitCode = adUnitCode;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }
}
