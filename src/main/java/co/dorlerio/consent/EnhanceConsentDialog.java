/*
 * Manages a data-consent dialog and a timed overlay button that reopens the consent flow.
 * initialize reads settings from Enhance metadata and must run before the overlay is shown, as it
 * creates the handler the overlay uses. showDialog marks the dialog as displaying, keeps the
 * caller's callback and starts EnhanceConsentDialogActivity. That activity stores the user's
 * choice through setDataConsentStatus and, when destroyed, calls onDialogClosed, which clears the
 * flag and runs the callback. The overlay button sits in a PopupWindow in a chosen screen corner
 * and is removed on click or after the configured duration.
 */
package co.dorlerio.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import co.dorlerio.core.DataConsent;
import co.dorlerio.core.EnhanceHelper;

import com.sysafen.enhance.Enhance;

public class EnhanceConsentDialog
{
    private static final String TAG = "EnhanceConsentDialog";
    public static final String ENHANCE_CONSENT_ID = "enhance-unified";

    private static boolean dialogEnabled;
    private static boolean dialogAutoShow;
    private static boolean displaying;
    private static boolean overlayBtnEnabled;
    private static Button overlayBtn;
    private static LinearLayout overlayBtnContainer;
    private static PopupWindow bannerWindow;

    private static String overlayBtnText = "[txt]";
    private static String overlayBtnDisplayCorner;
    /**
     * Read in seconds from metadata; after initialize it holds milliseconds.
     */
    private static int overlayBtnDisplayDuration;

    /**
     * Main-thread handler created by initialize; removing the overlay clears every callback posted
     * to it.
     */
    private static Handler overlayBtnHandler;
    private static EnhanceHelper.OnDataConsentOptInComplete enhanceConsentCompleteCallback;

    public static void initialize()
    {
        dialogEnabled = Enhance.getBooleanMetadata("enhance.dataconsent.enabled");
        dialogAutoShow = Enhance.getBooleanMetadata("enhance.dataconsent.should_auto_show");

        overlayBtnEnabled = Enhance.getBooleanMetadata("enhance.dataconsent.overlay.enabled");
        overlayBtnText = Enhance.getStringMetadata("enhance.dataconsent.overlay.button_text");
        overlayBtnDisplayCorner = Enhance.getStringMetadata("enhance.dataconsent.overlay.display_corner");
        overlayBtnDisplayDuration = Enhance.getIntMetadata("enhance.dataconsent.overlay.display_duration");

        boolean isValidCorner = overlayBtnDisplayCorner.equals("TL") || overlayBtnDisplayCorner.equals("TR") ||
            overlayBtnDisplayCorner.equals("BL") || overlayBtnDisplayCorner.equals("BR");

        // Any value other than the four exact uppercase codes falls back to top-left, so "tl" or
        // "XX" becomes "TL".
        overlayBtnDisplayCorner = isValidCorner ? overlayBtnDisplayCorner : "TL";
        // A negative duration becomes 10 seconds, then the value is converted to milliseconds: 5
        // gives 5000 ms, -3 gives 10000 ms, and 0 stays 0, so the overlay is removed as soon as
        // its timeout runs.
        overlayBtnDisplayDuration = overlayBtnDisplayDuration < 0 ? 10 : overlayBtnDisplayDuration;

        overlayBtnDisplayDuration *= 1000;
        overlayBtnHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean validateRequiredVariables()
    {
        return true;
    }

    public static void showDialog(EnhanceHelper.OnDataConsentOptInComplete callback)
    {
        // Set before the activity starts and cleared only in onDialogClosed, which the activity
        // calls from onDestroy.
        displaying = true;
        enhanceConsentCompleteCallback = callback;
        Activity foregroundActivity = Enhance.getForegroundActivity();
        Context appContext = Enhance.getApplicationContext();

        if (foregroundActivity != null)
        {
            Intent intent = new Intent(foregroundActivity, EnhanceConsentDialogActivity.class);
            foregroundActivity.startActivity(intent);
        }
        else
        {
            // Without a foreground activity, the launch comes from the application context, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            Intent intent = new Intent(appContext, EnhanceConsentDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    public static boolean isEnabled()
    {
        return dialogEnabled;
    }

    public static boolean isAutoShow()
    {
        return dialogAutoShow;
    }

    public static DataConsent.Status getEnhanceConsentStatus()
    {
        SharedPreferences prefs = Enhance.getEnhancePreferences();
        String accepted = prefs.getString("enhance-consent-status", null);

        // Parses the string that setDataConsentStatus wrote with toString. A stored string that
        // names no Status constant makes valueOf throw IllegalArgumentException.
        return accepted == null ? DataConsent.Status.UNKNOWN : DataConsent.Status.valueOf(accepted);
    }

    public static boolean isDisplaying()
    {
        return displaying;
    }


    ///////
    //Internal use static methods

    static void setDataConsentStatus(DataConsent.Status status)
    {
        SharedPreferences prefs = Enhance.getEnhancePreferences();

        SharedPreferences.Editor editor = prefs.edit().putString("enhance-consent-status", status.toString());
        // commit writes synchronously, so the status is saved before Enhance is told of it.
        editor.commit();

        Enhance.setDataConsentStatusFromEnhanceDialog(status);
    }

    static void onDialogClosed()
    {
        displaying = false;
        // The callback stays stored after it runs, so a later close without a new showDialog runs
        // it again.
        if (enhanceConsentCompleteCallback != null)
        {
            enhanceConsentCompleteCallback.onDialogComplete();
        }

    }

    public static void checkAndShowConsentChangeOverlayButton()
    {
        // The overlay shows only when the dialog and the overlay are both enabled in metadata and
        // Enhance reports that GDPR applies.
        if (!EnhanceConsentDialog.isEnabled() || !overlayBtnEnabled || !Enhance.getGdprApplies()) return;

        final Activity activity = Enhance.getForegroundActivity();
        if (activity == null)
        {
            logDebug("[DataConsent] Can't show DataConsent overlay button, because activity is null.");
            return;
        }

        // The activity is captured now, and the button is built on the main thread 100 ms later,
        // so this method may be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showConsentChangeOverlayButton(activity);
            }
        }, 100);
    }

    private static void showConsentChangeOverlayButton(final Activity activity)
    {
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();

        // The layout and the id are looked up by name in the host app's package rather than
        // through a generated R class.
        int layoutId = resources.getIdentifier("enhance_consent_overlay_btn_view", "layout", packageName);
        overlayBtnContainer = (LinearLayout)activity.getLayoutInflater().inflate(layoutId, null);

        int btnId = resources.getIdentifier("consentOverlayBtn", "id", packageName);
        overlayBtn = overlayBtnContainer.findViewById(btnId);

        if (overlayBtn != null)
        {
            overlayBtn.setText(overlayBtnText);
            overlayBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Removing first cancels the pending timeout and dismisses the popup before
                    // the opt-in flow is started.
                    removeConsentChangeOverlayButton();
                    EnhanceHelper.dataConsentDialogsOptIn(null, null);
                }
            });
        }
        else
        {
            logDebug("Overlay button is null!");
        }

        bannerWindow = new PopupWindow(overlayBtnContainer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Copies the activity's system UI visibility flags onto the popup content, so the popup
        // follows the same fullscreen or bar settings.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        bannerWindow.getContentView().setSystemUiVisibility(flags);

        // TL is the default. TR, BL and BR override the gravity, and the two bottom corners also
        // turn off the top offset.
        boolean usesTopPositioning = true;
        int gravity = Gravity.TOP | Gravity.LEFT;
        if (overlayBtnDisplayCorner.equals("TR"))
        {
            gravity = Gravity.TOP | Gravity.RIGHT;
        }
        else if (overlayBtnDisplayCorner.equals("BL"))
        {
            gravity = Gravity.BOTTOM | Gravity.LEFT;
            usesTopPositioning = false;
        }
        else if (overlayBtnDisplayCorner.equals("BR"))
        {
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
            usesTopPositioning = false;
        }

        int yOffset = 0;
        View containerView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Top corners are pushed down by the content view's screen y. For example, content that
        // starts at y=63 gives yOffset 63, so the button sits at the top of the content. Bottom
        // corners use 0.
        if (usesTopPositioning)
        {
            int[] loc = new int[2];
            containerView.getLocationOnScreen(loc);
            yOffset = loc[1];
        }

        bannerWindow.showAtLocation(containerView, gravity, 0, yOffset);

        // Removes the overlay automatically after the configured milliseconds; a click removes it
        // earlier and clears this pending runnable.
        overlayBtnHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                removeConsentChangeOverlayButton();
            }
        }, overlayBtnDisplayDuration);
    }

    private static void removeConsentChangeOverlayButton()
    {
        try
        {
            // Clears all pending runnables on the shared handler, including the auto-removal
            // timeout.
            overlayBtnHandler.removeCallbacksAndMessages(null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Acts only while both views are held. Because the fields are nulled here, a repeat call
        // skips this block.
        if (overlayBtnContainer != null && overlayBtn != null)
        {
            ViewGroup parent = null;

            try
            {
                parent = (ViewGroup)overlayBtnContainer.getParent();
                // A failure while detaching the button, such as a null parent, is ignored, so the
                // fields are still cleared and the popup is still dismissed.
                parent.removeView(overlayBtn);
            }
            catch (Exception ex) {}

            overlayBtnContainer = null;
            overlayBtn = null;
            bannerWindow.dismiss();
            bannerWindow = null;
        }
    }


    //////
    // Private static methods

    private static void logDebug(String message)
    {
        Log.d(TAG, message);
    }
}
