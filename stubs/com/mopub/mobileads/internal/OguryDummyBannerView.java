package com.mopub.mobileads.internal;

import android.content.Context;
import android.view.View;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): an empty placeholder view that reports being attached and detached. */
public class OguryDummyBannerView extends View {
    private ViewAttachedCustomCallback attachedCallback;
    private ViewDetachedCustomCallback detachedCallback;

    public OguryDummyBannerView(Context context) {
        super(context);
    }

    public void setViewAttachedCustomCallback(ViewAttachedCustomCallback callback) {
        attachedCallback = callback;
    }

    public void setViewDetachedCustomCallback(ViewDetachedCustomCallback callback) {
        detachedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachedCallback != null) {
            attachedCallback.onViewAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachedCallback != null) {
            detachedCallback.onViewDetached();
        }
    }
}
