/*
 * Tests of the Firebase push and analytics connectors. Push is tested by delivering messages to
 * `EnhanceFirebaseMessagingService` and reading what the notification manager posted. Analytics is
 * tested through the "FirebaseAnalytics" log lines that follow `Enhance` event calls once consent
 * is accepted. Manifest flags are changed through `setMetadata` before the connector is started.
 * Each test first resets static state with `EnhanceTest.freshProcess`.
 */
package com.sysafen.thirdparty;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import co.dorlerio.core.DataConsent;

import com.sysafen.api.firebase.push.EnhanceFirebaseMessagingService;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.tracking.EnhanceEvent;
import com.sysafen.thirdparty.analytics.AnalyticsFirebase;
import com.sysafen.thirdparty.pushnotification.PushNotificationFirebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

import static com.sysafen.enhance.EnhanceTest.freshProcess;
import static com.sysafen.enhance.EnhanceTest.logged;
import static com.sysafen.enhance.EnhanceTest.startAndAnswer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Changes the application metadata held by Robolectric's package manager. It only affects code
     * that reads the flag afterwards, so callers set it before starting the connector.
     */
    private static void setMetadata(String key, boolean value) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putBoolean(key, value);
    }

    /**
     * Starts the messaging service with a messaging intent carrying the message bundle. Returns
     * the first notification posted, or null if none was posted.
     */
    private static Notification pushed(Bundle message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message);
        Robolectric.buildService(EnhanceFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void pushMessageWithNotificationIsPosted() {
        Enhance.initialize(host);
        // A launcher activity is registered so the notification's content intent has a target,
        // checked below.
        ComponentName launcher = new ComponentName(host, "com.example.game.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "sender");
        dataOnly.putString("score", "10");
        // A message with data but no title or body posts nothing.
        assertNull(pushed(dataOnly));

        // The copy keeps the data keys and adds title and body.
        Bundle message = new Bundle(dataOnly);
        message.putString("gcm.notification.title", "Daily reward");
        message.putString("gcm.notification.body", "Come back for your gems");
        Notification notification = pushed(message);

        assertEquals("Daily reward", shadowOf(notification).getContentTitle().toString());
        assertEquals("Come back for your gems", shadowOf(notification).getContentText().toString());
        // The auto-cancel flag is set on the notification.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(launcher, shadowOf(notification.contentIntent).getSavedIntent().getComponent());
        // The content intent is an immutable `PendingIntent` that opens the launcher activity.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel the notification names has been created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void analyticsSendsEventsOnceOptedIn() throws Exception {
        startAndAnswer(host, "acceptBtn");

        Enhance.logCustomEvent("tutorial_done");
        Enhance.logCustomEvent("level_up", Collections.singletonMap("level", "3"));
        HashMap<String, String> details = new HashMap<>();
        details.put("quantity", "2");
        Enhance.logPurchaseEvent("gems_100", "EUR", 1.99, details);
        // Session event strings are logged as string1 and string2, in order.
        EnhanceEvent.getInstance().logSessionEvent("session_start", "s1", "s2");

        assertTrue(logged("FirebaseAnalytics", "tutorial_done {}"));
        assertTrue(logged("FirebaseAnalytics", "level_up {level=3}"));
        // Purchase keys appear in alphabetical order. The amount 1.99 appears as both "price" and
        // "value", and the "quantity" detail is given as a number.
        assertTrue(logged("FirebaseAnalytics", "ecommerce_purchase {currency=EUR, item_id=gems_100, price=1.99, quantity=2, value=1.99}"));
        assertTrue(logged("FirebaseAnalytics", "session_start {string1=s1, string2=s2}"));

        // Opting out afterwards stops sending; earlier events are not affected.
        Enhance.setDataConsentStatusFromEnhanceDialog(DataConsent.Status.OPTED_OUT);
        Enhance.logCustomEvent("after_opt_out");
        assertFalse(logged("FirebaseAnalytics", "after_opt_out"));
    }

    @Test
    public void purchaseQuantityThatIsNoNumberCountsOne() throws Exception {
        startAndAnswer(host, "acceptBtn");

        // "many" is not a number, so quantity is logged as 1.
        Enhance.logPurchaseEvent("gems_100", "EUR", 1.99, new HashMap<>(Collections.singletonMap("quantity", "many")));

        assertTrue(logged("FirebaseAnalytics", "ecommerce_purchase {currency=EUR, item_id=gems_100, price=1.99, quantity=1, value=1.99}"));
    }

    @Test
    public void analyticsDisabledInManifestSendsNothing() throws Exception {
        // With analytics disabled in metadata, the connector still initializes but logs no events.
        setMetadata("fgl.firebase.enabled", false);
        AnalyticsFirebase analytics = startAndAnswer(host, "acceptBtn");

        Enhance.logCustomEvent("tutorial_done");

        assertTrue(analytics.isSdkInitialized());
        assertFalse(logged("FirebaseAnalytics", "tutorial_done"));
    }

    @Test
    public void pushConnectorIsConfiguredFromManifest() throws Exception {
        Enhance.initialize(host);
        // The connector keeps a static `instance`; clearing it lets each constructor below run
        // from scratch.
        Field instance = PushNotificationFirebase.class.getDeclaredField("instance");
        instance.setAccessible(true);

        instance.set(null, null);
        PushNotificationFirebase push = new PushNotificationFirebase();
        assertEquals("12.451.0", push.getSdkVersion());
        // The manifest-enabled connector logs that it was configured, with its version.
        assertTrue(logged("enhance.sdk.firebase", "@12.451.0: configured"));

        instance.set(null, null);
        // With push disabled in metadata, constructing the connector leaves `instance` null.
        setMetadata("fgl.firebase.push_notification.enabled", false);
        new PushNotificationFirebase();
        assertNull(instance.get(null));
    }
}
