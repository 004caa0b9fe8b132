/*
 * Tests of `Enhance.initialize` and the consent flow. They cover connector registration, the
 * consent dialog activity and its buttons, the stored decision on a later start, the timed privacy
 * overlay, and the `Sdk` base-class rules exercised through `WaterfallSdk`. Every test starts from
 * `freshProcess`, because static registries and flags would otherwise carry over from the previous
 * test. The static helpers (`freshProcess`, `startAndAnswer`, `logged`) are also imported by
 * `FirebaseTest`.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.dorlerio.consent.EnhanceConsentDialog;
import co.dorlerio.consent.EnhanceConsentDialogActivity;
import co.dorlerio.core.DataConsent;
import co.dorlerio.core.EnhanceHelper;

import com.sysafen.enhance.sdks.implementation.core.Sdk;
import com.sysafen.enhance.tracking.EnhanceEvent;
import com.sysafen.thirdparty.analytics.AnalyticsFirebase;
import com.sysafen.thirdparty.pushnotification.PushNotificationFirebase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnhanceTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the host activity exists, so no earlier test's state takes part in
        // this test's start.
        freshProcess();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The returned field is accessible and is used with a null owner, so only static fields can be
     * read or set with it.
     */
    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Resets the static state that a new process starts without: connectors, event observers, a dialog on screen. */
    public static void freshProcess() throws Exception {
        ((List<?>) staticField(Enhance.class, "sdks").get(null)).clear();
        // Together with the cleared `sdks` list, this lets the next `initialize` register
        // connectors again.
        staticField(Enhance.class, "connectorsEnabled").set(null, false);
        staticField(PushNotificationFirebase.class, "instance").set(null, null);
        staticField(EnhanceEvent.class, "instance").set(null, null);
        // A dialog marked as displaying stops `initialize` from opening another, as
        // `startRegistersConnectorsAndAsksForConsent` shows.
        staticField(EnhanceConsentDialog.class, "displaying").set(null, false);
    }

    public static List<Sdk> registeredSdks() throws Exception {
        // A copy, so callers can iterate it while `enable` or `disable` changes the registry.
        return new ArrayList<>((List<Sdk>) staticField(Enhance.class, "sdks").get(null));
    }

    /**
     * Returns the first registered instance of the type, or null when none is registered.
     */
    public static <T extends Sdk> T registered(Class<T> type) throws Exception {
        for (Sdk sdk : registeredSdks()) {
            if (type.isInstance(sdk)) {
                return type.cast(sdk);
            }
        }
        return null;
    }

    public static ActivityController<EnhanceConsentDialogActivity> openedDialog(Activity from) {
        // `getNextStartedActivity` consumes the intent, so each started activity can be opened
        // only once. If nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EnhanceConsentDialogActivity.class.getName(), intent.getComponent().getClassName());
        // `setup` runs create, start and resume, so the dialog's views exist when the caller looks
        // them up.
        return Robolectric.buildActivity(EnhanceConsentDialogActivity.class, intent).setup();
    }

    /** Starts Enhance on host and answers the consent dialog with the given button; returns the analytics connector. */
    public static AnalyticsFirebase startAndAnswer(Activity host, String button) throws Exception {
        Enhance.initialize(host);
        ActivityController<EnhanceConsentDialogActivity> dialog = openedDialog(host);
        Activity activity = dialog.get();
        // The button is found by its resource name, "acceptBtn" or "declineBtn", resolved at run
        // time.
        activity.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
        assertTrue(activity.isFinishing());
        // The dialog is run to destroyed so that any work done on finishing has happened before
        // returning.
        dialog.pause().stop().destroy();
        return registered(AnalyticsFirebase.class);
    }

    /**
     * Prefix match: "level_up" matches the logged "level_up {level=3}".
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRegistersConnectorsAndAsksForConsent() throws Exception {
        Enhance.initialize(host);

        Activity dialog = openedDialog(host).get();
        TextView title = dialog.findViewById(dialog.getResources().getIdentifier("consentTitleText", "id", dialog.getPackageName()));
        Button accept = dialog.findViewById(dialog.getResources().getIdentifier("acceptBtn", "id", dialog.getPackageName()));
        assertEquals("Your data", title.getText().toString());
        assertEquals("Accept", accept.getText().toString());
        AnalyticsFirebase analytics = registered(AnalyticsFirebase.class);
        PushNotificationFirebase push = registered(PushNotificationFirebase.class);
        // Both connectors are enabled on start. Push initializes at once, while analytics waits
        // for a consent answer.
        assertTrue(analytics.isEnabled() && push.isEnabled());
        assertTrue(push.isSdkInitialized());
        assertFalse(analytics.isSdkInitialized());

        // a later start while the dialog is on screen opens no second one
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Enhance.initialize(next);
        // Null means the second start launched no activity.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void secondStartKeepsTheConnectors() throws Exception {
        AnalyticsFirebase analytics = startAndAnswer(host, "acceptBtn");
        Enhance.initialize(Robolectric.buildActivity(Activity.class).setup().get());

        EnhanceEvent.getInstance().logSessionEvent("session_start", "s1");

        assertSame(analytics, registered(AnalyticsFirebase.class));
        // Exactly one line: after the second start the session event still reaches a single
        // analytics connector, not two.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(item -> item.msg.startsWith("session_start")).count());
        assertFalse(logged("enhance.sdk.firebase", "@12.451.0: not configured"));
    }

    @Test
    public void acceptOptsIn() throws Exception {
        AnalyticsFirebase analytics = startAndAnswer(host, "acceptBtn");

        assertEquals(DataConsent.Status.OPTED_IN, EnhanceConsentDialog.getEnhanceConsentStatus());
        assertEquals(DataConsent.Status.OPTED_IN, analytics.getDataConsentStatus());
        assertTrue(logged("enhance.event", "consent_opt_in"));
        assertTrue(analytics.isSdkInitialized());
        Enhance.logCustomEvent("level_up");
        assertTrue(logged("FirebaseAnalytics", "level_up"));
    }

    @Test
    public void declineOptsOutAndTurnsCollectionOff() throws Exception {
        AnalyticsFirebase analytics = startAndAnswer(host, "declineBtn");

        assertEquals(DataConsent.Status.OPTED_OUT, EnhanceConsentDialog.getEnhanceConsentStatus());
        assertEquals(DataConsent.Status.OPTED_OUT, analytics.getDataConsentStatus());
        assertTrue(analytics.isSdkInitialized());
        Enhance.logCustomEvent("level_up");
        assertFalse(logged("FirebaseAnalytics", "level_up"));
    }

    @Test
    public void backDecidesNothingButCompletes() throws Exception {
        Enhance.initialize(host);
        // Consumes the first dialog's intent, so the `openedDialog` call below gets the one opened
        // by `dataConsentDialogsOptIn`.
        openedDialog(host);
        final boolean[] completed = { false };
        // The one-element array lets the lambda record that the completion callback ran.
        EnhanceHelper.dataConsentDialogsOptIn(null, () -> completed[0] = true);

        ActivityController<EnhanceConsentDialogActivity> dialog = openedDialog(host);
        dialog.get().onBackPressed();
        dialog.pause().stop().destroy();

        // Back runs the completion callback but leaves the status `UNKNOWN`, so analytics stays
        // uninitialized.
        assertTrue(completed[0]);
        assertEquals(DataConsent.Status.UNKNOWN, EnhanceConsentDialog.getEnhanceConsentStatus());
        assertFalse(registered(AnalyticsFirebase.class).isSdkInitialized());
    }

    @Test
    public void secondStartUsesStoredDecisionAndShowsOverlay() throws Exception {
        startAndAnswer(host, "acceptBtn");

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Enhance.initialize(next);

        // The stored "accept" answer means no dialog is started on the second start.
        assertNull(shadowOf(next).getNextStartedActivity());
        AnalyticsFirebase analytics = registered(AnalyticsFirebase.class);
        assertEquals(DataConsent.Status.OPTED_IN, analytics.getDataConsentStatus());
        assertTrue(analytics.isSdkInitialized());

        // The overlay appears within the first 100 ms after start.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PopupWindow overlay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(overlay.isShowing());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        Button button = (Button) ((android.view.ViewGroup) overlay.getContentView()).getChildAt(0);
        assertEquals("Privacy", button.getText().toString());

        // 100 + 9900 = 10000 ms after start it is still shown; by 10200 ms it has been hidden.
        ShadowLooper.idleMainLooper(9900, TimeUnit.MILLISECONDS);
        assertTrue(overlay.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(overlay.isShowing());
    }

    @Test
    public void overlayTapOpensDialogAgain() throws Exception {
        startAndAnswer(host, "acceptBtn");
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Enhance.initialize(next);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PopupWindow overlay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        ((android.view.ViewGroup) overlay.getContentView()).getChildAt(0).performClick();

        // Tapping the overlay hides it and starts the consent dialog from `next`.
        assertFalse(overlay.isShowing());
        openedDialog(next);
    }

    /** A connector that no shipped SDK is: it needs the waterfall config to initialize. */
    static class WaterfallSdk extends Sdk {
        int initializations;
        InvalidateReason invalidated;
        DataConsent.Status changedFrom;
        boolean needsConfig = true;

        @Override protected void initializeSdkImpl() { initializations++; }
        @Override protected void onInvalidate(InvalidateReason reason) { invalidated = reason; }
        @Override protected void onDataConsentStatusChange(DataConsent.Status before, DataConsent.Status after) { changedFrom = before; }
        @Override public boolean requiresWaterfallSdkConfigToInit() { return needsConfig; }
        @Override public String getSdkId() { return "waterfall"; }
        @Override public String getSdkName() { return "Waterfall"; }
        @Override public String getSdkType() { return "ad"; }
        @Override public String getSdkVersion() { return "1.0"; }
        /**
         * Not auto-enabled, so it joins the registry only through `enable`.
         */
        @Override public boolean autoEnable() { return false; }
    }

    @Test
    public void sdkRules() throws Exception {
        Enhance.initialize(host);
        WaterfallSdk sdk = new WaterfallSdk();

        // enable and disable register and unregister it
        sdk.enable();
        assertTrue(registeredSdks().contains(sdk));
        sdk.disable();
        assertFalse(registeredSdks().contains(sdk));

        // an SDK that needs the config postpones its initialization, and an empty config does not run it
        sdk.initializeSdk();
        assertEquals(0, sdk.initializations);
        // A received flag of false with a null config leaves it pending.
        sdk.onWaterfallSdkConfigReceived(false, null);
        assertEquals(0, sdk.initializations);
        // The first populated config runs the pending initialization and stores "appKey".
        sdk.onWaterfallSdkConfigReceived(true, new JSONObject("{\"appKey\":\"k1\"}"));
        assertEquals(1, sdk.initializations);
        assertEquals("k1", sdk.getSdkConfiguration("appKey"));

        // a populated config on an initialized SDK invalidates it
        sdk.onWaterfallSdkConfigReceived(true, new JSONObject("{\"appKey\":\"k2\"}"));
        assertEquals(Sdk.InvalidateReason.CHANGED_IDENTIFIERS, sdk.invalidated);
        assertEquals(1, sdk.initializations);

        // waterfall values are stored and loaded again on the next enable; plain ones are not
        sdk.setSdkConfiguration("plain", "p");
        // A new instance stands in for the next process. On `enable` it reloads "k2", which came
        // from the waterfall, but not "plain", which was set directly. It initializes at once
        // because a stored config is present.
        WaterfallSdk restarted = new WaterfallSdk();
        restarted.enable();
        assertEquals("k2", restarted.getSdkConfiguration("appKey"));
        assertNull(restarted.getSdkConfiguration("plain"));
        restarted.initializeSdk();
        assertEquals(1, restarted.initializations);
    }

    @Test
    public void sdkConsentRules() throws Exception {
        Enhance.initialize(host);
        WaterfallSdk sdk = new WaterfallSdk();

        // Setting `OPTED_IN` directly counts as an API answer, and the change handler receives the
        // earlier `UNKNOWN`.
        sdk.setDataConsentStatus(DataConsent.Status.OPTED_IN);
        assertEquals(DataConsent.Type.API, sdk.getDataConsentGivenType());
        assertEquals(DataConsent.Status.UNKNOWN, sdk.changedFrom);

        // `SDK_DIALOG_WAITING` switches the type to `SDK_DIALOG`, and a later `OPTED_OUT` keeps
        // that type.
        sdk.setDataConsentStatus(DataConsent.Status.SDK_DIALOG_WAITING);
        assertEquals(DataConsent.Type.SDK_DIALOG, sdk.getDataConsentGivenType());
        sdk.setDataConsentStatus(DataConsent.Status.OPTED_OUT);
        assertEquals(DataConsent.Type.SDK_DIALOG, sdk.getDataConsentGivenType());
        assertEquals(DataConsent.Status.SDK_DIALOG_WAITING, sdk.changedFrom);
    }
}
