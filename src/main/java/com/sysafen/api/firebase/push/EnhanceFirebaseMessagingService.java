/*
 * Receives Firebase Cloud Messaging messages, logs the sender and any data payload, and shows
 * messages that carry a notification part as a local system notification that opens the app's
 * launch activity. sendNotification takes its context from Enhance rather than the service, and
 * posts nothing when that context is null.
 */
package com.sysafen.api.firebase.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sysafen.enhance.Enhance;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class EnhanceFirebaseMessagingService extends FirebaseMessagingService {

    final static public String TAG = "enhance.sdk.FCMPush";
    /**
     * The builder and the Android O channel must use this same id, or the notification is not
     * shown on Android O and later.
     */
    final static public String CHANNEL_ID = "enhance_push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Data-only messages are only logged and never displayed.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification());
        }
    }

    private void sendNotification(RemoteMessage.Notification notification) {
        try {
            Context context = Enhance.getApplicationContext();

            if (context == null)
                return;

            // If no launch intent exists, this null intent throws, and the outer catch drops the
            // notification.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the tap fire only once, and FLAG_IMMUTABLE is required when
            // targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0x418C, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            // The fallback icon is 0 when no drawable with this name is packaged.
            int resourceId = context.getResources().getIdentifier("dragon_small", "drawable", context.getPackageName());

            // Try to get application icon
            try {
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A nonzero application icon takes priority over the fallback drawable.
                if (app.icon > 0)
                    resourceId = app.icon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(resourceId)
                            .setContentTitle(notification.getTitle())
                            .setContentText(notification.getBody())
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Re-creating the channel on every push keeps the channel's existing user settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));

            // A fixed notification id makes each push replace the previous one instead of
            // stacking.
            notificationManager.notify(0x596, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
