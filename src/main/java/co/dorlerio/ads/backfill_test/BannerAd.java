/*
 * Provides a test banner view that inflates a fixed layout and simulates loading with a one-second
 * delay on the main thread. It reports loading, loaded, impression and click events to a single
 * listener. Loading only starts once setAdListener has been called. destroy clears the listener
 * and cancels any pending load. AdSize is a small set of named sizes, and the chosen one is stored
 * on the view.
 */
package co.dorlerio.ads.backfill_test;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class BannerAd extends LinearLayout {
    private BannerAdListener adListener;
    private Context context;
    private LinearLayout bannerView;
    private Handler handler;
    private boolean m_isConfigured;
    private boolean m_isLoaded;
    /**
     * Defaults to BANNER (320x50). setAdSize only stores the value, and nothing here resizes the
     * view from it.
     */
    private AdSize adSize = AdSize.BANNER;

    public BannerAd(Context context) {
        super(context);
        init(context, null);
    }

    public BannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BannerAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The null check on bannerView makes repeated calls return early, so the layout is inflated at
     * most once per view.
     */
    private void createAdInstance(final Context context) {
        if (bannerView != null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's own root layout params; the params set
        // below replace them.
        bannerView = (LinearLayout) inflater.inflate(R.layout.enh_backfill_test_banner_view, null);
        bannerView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null)
                            adListener.onAdClicked();

                        try
                        {
                            Toast.makeText(context, "Banner Ad clicked!", Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception ex) { ex.printStackTrace(); }
                    }
                }
        );

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(bannerView, parms);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        createAdInstance(context);
    }


    /**
     * Without a listener the call does nothing, so setAdListener must come first.
     */
    public void loadAd() {
        if (adListener == null)
            return;

        adListener.onAdLoading();

        // The handler is bound to the main looper, so onAdLoaded runs on the UI thread whatever
        // thread called loadAd.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the listener is null when the delay ends, for example after
                // setAdListener(null), m_isLoaded is left unchanged and nothing is reported.
                if (adListener != null) {
                    m_isLoaded = true;
                    adListener.onAdLoaded();
                }
            }
        }, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Fires on every attach to a window, regardless of m_isLoaded, so re-attaching the view
        // reports another impression.
        if (adListener != null) adListener.onAdImpression();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    private void throwException(String message) {
        try {
            throw new Exception(message);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void destroy() {
        try {
            this.adListener = null;
            if (handler != null) {
                // Passing null removes every pending runnable, so an outstanding one-second load
                // never fires after destroy.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    public static class AdSize {
        public static final AdSize BANNER = new AdSize("BANNER", 320, 50);
        public static final AdSize LEADERBOARD = new AdSize("LEADERBOARD", 728, 90);
        public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE", 300, 250);
        public static final AdSize SKYSCRAPER = new AdSize("SKYSCRAPER", 120, 600);

        public int width;
        public int height;
        public String name;

        public AdSize(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        /**
         * Matching is exact and case-sensitive. Null or any unknown name, such as leaderboard in
         * lower case, yields BANNER.
         */
        public static AdSize getAdSize(String adSizeString) {
            if (adSizeString == null)
                return BANNER;
            if (adSizeString.equals(LEADERBOARD.name))
                return LEADERBOARD;
            if (adSizeString.equals(MEDIUM_RECTANGLE.name))
                return MEDIUM_RECTANGLE;
            if (adSizeString.equals(SKYSCRAPER.name))
                return SKYSCRAPER;

            return BANNER;
        }
    }

    //region Getters & Setters

    public boolean isLoaded() {
        return m_isLoaded;
    }

    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    //endregion
}
