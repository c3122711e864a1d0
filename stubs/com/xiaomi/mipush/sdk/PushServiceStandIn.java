// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Its push
// service is PushServiceStandIn: a token on registering, messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

/**
 * The push service's part on the phone: it answers a registration with a token for the app and
 * delivers the messages its server sends to the app's receiver, with the action and extra that
 * the app's click target (com.xiaomi.assemble.control.DistributeActivity) reads.
 */
public class PushServiceStandIn {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KEY_MESSAGE = "key_message";

    /**
     * Registration succeeds at once; the token names the app and its app id, as the service's does.
     */
    static void register(Context context, String appId) {
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appId).getBytes()).toString();
        send(context, new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, Collections.singletonList(regId), 0));
    }

    /**
     * A message from the push server: a pass-through one goes to the receiver as it is; a
     * notification is shown (its tap opens the click target with the message) and then reported
     * to the receiver as arrived.
     */
    public static void deliver(Context context, MiPushMessage message) {
        if (message.getPassThrough() == 0) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("mipush", "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("mipush");
            }
            Intent click = new Intent().setClassName(context, "com.xiaomi.assemble.control.DistributeActivity")
                    .putExtra(KEY_MESSAGE, message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int id = message.hashCode();
            builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(message.getTitle())
                    .setContentText(message.getDescription()).setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, click,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            manager.notify(id, builder.build());
        }
        send(context, message);
    }

    private static void send(Context context, Serializable message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(KEY_MESSAGE, message));
    }
}
