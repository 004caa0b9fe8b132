package co.dorlerio.core;

public class DataConsent {

    /**
     * User's data consent status.
     */
    public enum Status {
        /**
         * Statuses are saved to preferences by name() and read back with valueOf, so renaming a
         * constant loses saved statuses.
         */
        UNKNOWN,
        OPTED_IN,
        OPTED_OUT,
        SDK_DIALOG_WAITING
    }

    /**
     * How the data consent was given: through the Enhance API (and its dialog) or the SDK's own dialog.
     */
    public enum Type {
        API,
        SDK_DIALOG
    }
}
