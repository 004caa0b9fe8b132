package co.dorlerio.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Enhance Ads network's rewarded ad (an ad service): the backfill test rewarded ad under the
 * network's API, shown on the Activity it was made with.
 */
public class RewardedAd extends co.dorlerio.ads.backfill_test.RewardedAd {
    private final Context context;
    private final String adUnitCode;
    private int publisherId = -1;

    public RewardedAd(Context context, String adUnitCode) {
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
