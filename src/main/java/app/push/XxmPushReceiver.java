package app.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import push.DefaultPushMessageHandler;

/**
 * The app's push message handler: notifications are shown while the user allows them for the app;
 * the messages themselves are left to the push service's default handling.
 */
public class XxmPushReceiver extends DefaultPushMessageHandler {

    @Override
    public boolean isNotificationAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
