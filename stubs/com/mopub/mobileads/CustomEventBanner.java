package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/** Stand-in for MoPub's legacy banner adapter class (the ad mediation host, not available here): only the members this project calls. */
public abstract class CustomEventBanner {

    protected abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                                       Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);

        void onBannerClicked();
    }
}
