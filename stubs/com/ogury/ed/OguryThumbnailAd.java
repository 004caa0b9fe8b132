package com.ogury.ed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/** Stand-in for Ogury's ad SDK (an ad service, not available here): a load answers later on the main looper; a shown thumbnail keeps where it was put. */
public class OguryThumbnailAd {
    private final String adUnitId;
    private OguryAdListener listener;
    private boolean loaded;
    private Class<?>[] blackListActivities = new Class<?>[0];
    private String[] whiteListPackages = new String[0];
    private String shownAt;
    private String maxSize;

    public OguryThumbnailAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(adUnitId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed();
                }
            }
        });
    }

    public void load(int maxWidth, int maxHeight) {
        maxSize = maxWidth + "x" + maxHeight;
        load();
    }

    /** The maximum size of the last load ("WxH"), null if it gave none. */
    public String getMaxSize() {
        return maxSize;
    }

    public void show(Activity activity) {
        display(activity, "default");
    }

    public void show(Activity activity, int leftMargin, int topMargin) {
        display(activity, "left=" + leftMargin + " top=" + topMargin);
    }

    public void show(Activity activity, OguryThumbnailGravity gravity, int xMargin, int yMargin) {
        display(activity, gravity + " x=" + xMargin + " y=" + yMargin);
    }

    /** Where the last shown thumbnail was put ("default", "left=L top=T" or "GRAVITY x=X y=Y"), null before any. */
    public String getShownAt() {
        return shownAt;
    }

    public void setBlackListActivities(Class<?>[] activities) {
        blackListActivities = activities;
    }

    public void setWhiteListPackages(String[] packages) {
        whiteListPackages = packages;
    }

    /**
     * Ignored in this stub, as is setBlackListFragments; Ogury's SDK uses fragment lists to limit
     * where the thumbnail shows.
     */
    public void setWhiteListFragmentPackages(String[] packages) {
    }

    public void setBlackListFragments(Class<?>[] fragments) {
    }

    public void logWhiteListedActivities(Activity activity) {
        Log.d("OguryThumbnailAd", "whitelisted packages: " + activity.getPackageName() + " "
                + Arrays.toString(whiteListPackages) + ", blacklisted activities: " + Arrays.toString(blackListActivities));
    }

    private void display(Activity activity, String position) {
        // Whitelisted packages are never checked here, unlike Ogury's SDK, which shows the
        // thumbnail only in activities from whitelisted packages.
        if (!loaded || Arrays.asList(blackListActivities).contains(activity.getClass())) {
            return;
        }
        loaded = false;
        shownAt = position;
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }
}
