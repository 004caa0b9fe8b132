package co.dorlerio.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Enhance Ads network's interstitial (an ad service): the backfill test interstitial under the
 * network's API, shown on the Activity it was made with.
 */
public class InterstitialAd extends co.dorlerio.ads.backfill_test.InterstitialAd {
    private final Context context;
    private final String adUnitCode;
    private int publisherId = -1;

    public InterstitialAd(Context context, String adUnitCode) {
        super(context);
        this.context = context;
        this.adUnitCode = adUnitCode;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public void showAd() {
        showAd((Activity) context);
    }
}
