package co.dorlerio.core;

import co.dorlerio.consent.EnhanceConsentDialog;

import com.sysafen.enhance.Enhance;

import java.util.List;

public class EnhanceHelper {

    /**
     * Called once the consent step is over, whether or not a dialog was shown.
     */
    public interface OnDataConsentOptInComplete {
        void onDialogComplete();
    }

    /**
     * Asks for data consent with the Enhance dialog (when enabled), then initializes
     * the requested SDKs (null: all) that can now be initialized.
     */
    public static void dataConsentDialogsOptIn(final List<String> requestedSdks, final OnDataConsentOptInComplete callback) {
        // SDKs are initialized before the caller's callback runs. The callback may be null.
        OnDataConsentOptInComplete onComplete = new OnDataConsentOptInComplete() {
            @Override
            public void onDialogComplete() {
                Enhance.initializeSdks(requestedSdks);

                if (callback != null) {
                    callback.onDialogComplete();
                }
            }
        };

        // With the dialog disabled, SDKs are initialized at once on this thread.
        if (EnhanceConsentDialog.isEnabled()) {
            EnhanceConsentDialog.showDialog(onComplete);
        } else {
            onComplete.onDialogComplete();
        }
    }
}
