/*
 * Builds and posts the player's ongoing notification. updateNotification hands the track and play
 * flags to a one-thread executor. The executor loads the cover synchronously with Picasso and
 * sends a NotificationState to NotificationHandler. The handler runs on the looper of the thread
 * that built the manager. There it fills fresh normal and big RemoteViews, wires the close,
 * play/pause, previous and next buttons to broadcast PendingIntents, and passes the notification
 * to XmPlayerService. setSkipNextUpdate drops exactly one later update.
 */
package com.ximalaya.ting.kid.xmplayerbridge.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.xmplayerbridge.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayerbridge.R;
import com.ximalaya.ting.kid.xmplayerservice.XmPlayerService;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotifyCtlManager {

    /**
     * The same id is used to create the channel and to build against it. Re-creating a channel
     * with an existing id does not add a second channel.
     */
    private static String channelId = "1";

    /**
     * With a single thread, cover loads run one at a time in submission order, so handler messages
     * arrive in the order the updates were requested.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private NotificationHandler notificationHandler;

    private Context context;

    /**
     * The flag is read and cleared on the caller's thread, before any work is submitted. One true
     * value swallows exactly one update for a non-null track.
     */
    private boolean skipNextUpdate;

    public NotifyCtlManager(Context context) {
        notificationHandler = new NotificationHandler(context);
        this.context = context;

    }

    /**
     * A null track returns before the skip flag is checked, so it does not use up a pending skip.
     * state is 0 for paused and 1 for playing.
     */
    public void updateNotification(final XmTrack track, final int state, final boolean hasPre, final boolean hasNext) {
        if (track == null) {
            return;
        }

        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The cast runs inside the submitted task. If it throws, the exception stays in
                // the discarded Future and no notification is posted.
                ConcreteTrack concreteTrack = (ConcreteTrack) track;
                Bitmap bitmap = null;
                try {
                    // This is a blocking load, which is why it runs on the executor. If it throws,
                    // the stack trace is printed and the update is posted without a cover.
                    bitmap = Picasso.get().load(concreteTrack.getCoverUrl()).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The handler reads only obj, so what is left at its default.
                Message message = Message.obtain();
                NotificationState holder = new NotificationState();
                holder.cover = bitmap;
                holder.track = concreteTrack;
                holder.state = state;
                holder.hasNext = hasNext;
                holder.hasPre = hasPre;
                message.obj = holder;
                // The holder is fully filled before sending, so the handler thread sees a complete
                // snapshot.
                notificationHandler.sendMessage(message);
            }
        });

    }

    public void setSkipNextUpdate(boolean skipNextUpdate) {
        this.skipNextUpdate = skipNextUpdate;
    }

    /**
     * The context is held weakly, so queued messages do not keep it alive. The PendingIntent
     * fields persist across messages, so each intent is built once and reused.
     */
    private static class NotificationHandler extends Handler {

        private WeakReference<Context> contextRef;

        public NotificationHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * Every PendingIntent uses request code 0 but a different action, so each one stays
         * distinct.
         */
        private PendingIntent closeIntent;

        private PendingIntent preIntent;

        private PendingIntent pauseIntent;

        private PendingIntent nextIntent;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = contextRef.get();
            // If the context has been collected, the update is dropped without any notification.
            if (context == null) {
                return;
            }
            NotificationState holder = (NotificationState) msg.obj;

            // Both views are new for every message, so icons and click actions from an earlier
            // track never carry over.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notificartion_normal_view);
            RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.notificartion_big_view);
            updateViews(context, holder, remoteViews, bigViews);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }

            NotificationCompat.Builder builder;
            // From API 26 a channel is required. It is registered on every update with vibration
            // off; older versions use the builder constructor without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "kid", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                manager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, channelId);
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            // setOngoing keeps the notification from being swiped away. The custom views replace
            // the standard layout, and the single-zero vibrate pattern matches the channel.
            Notification notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .setContent(remoteViews)
                    .setCustomBigContentView(bigViews)
                    .setVibrate(new long[]{0})
                    .build();


            // The same id, 2, is passed for every update.
            XmPlayerService.getInstance().showNotification(2, notification);
        }

        /**
         * The small view gets close, pause and next buttons, and the big view also gets previous.
         * The previous icon is set only on the big view.
         */
        private void updateViews(Context context, NotificationState holder, RemoteViews remoteViews, RemoteViews bigViews) {
            bindTrackInfo(remoteViews, holder);
            bindTrackInfo(bigViews, holder);
            bindPlayPauseIcon(holder, remoteViews, bigViews);
            bindControlButtons(context, remoteViews, holder);
            bindPreButton(context, bigViews, holder);
            if (!holder.hasPre) {
                bigViews.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_pre_disable);
            } else {
                bigViews.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_prev);
            }
        }

        /**
         * The big view gets the shared buttons first. With hasPre false, img_pre gets no click
         * action and updateViews shows the disabled icon instead.
         */
        private void bindPreButton(Context context, RemoteViews bigViews, NotificationState holder) {
            bindControlButtons(context, bigViews, holder);
            if (holder.hasPre) {
                Intent intent = new Intent();
                intent.setAction("com.ximalaya.kid.action_pre");
                if (preIntent == null) {
                    preIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                }
                bigViews.setOnClickPendingIntent(R.id.img_pre, preIntent);
            }
        }

        private void bindControlButtons(Context context, RemoteViews remoteViews, NotificationState holder) {
            Intent close = new Intent("com.ximalaya.kid.action_close");
            if (closeIntent == null) {
                closeIntent = PendingIntent.getBroadcast(context, 0, close, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.img_close, closeIntent);

            Intent start = new Intent("com.ximalaya.kid.action_start");
            if (pauseIntent == null) {
                pauseIntent = PendingIntent.getBroadcast(context, 0, start, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.img_pause, pauseIntent);

            // With hasNext false, img_next has no click action in this notification, and
            // bindTrackInfo shows the disabled next icon.
            if (holder.hasNext) {
                Intent next = new Intent("com.ximalaya.kid.action_next");
                if (nextIntent == null) {
                    nextIntent = PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                remoteViews.setOnClickPendingIntent(R.id.img_next, nextIntent);
            }

        }

        /**
         * cover is null when the Picasso load failed.
         */
        private void bindTrackInfo(RemoteViews rv, NotificationState holder) {
            ConcreteTrack track = holder.track;
            Bitmap cover = holder.cover;
            rv.setTextViewText(R.id.tv_name, track.getTitle());
            rv.setTextViewText(R.id.tv_album, track.getAlbumName());
            rv.setImageViewBitmap(R.id.img_cover, cover);
            if (!holder.hasNext) {
                rv.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next_disable);
            } else {
                rv.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next);
            }
        }

        // state 0: paused, shows the play icon; state 1: playing, shows the pause icon
        private void bindPlayPauseIcon(NotificationState holder, RemoteViews remoteViews, RemoteViews bigViews) {
            // Any other state value matches neither case, so the icons stay as the layouts define
            // them.
            switch (holder.state) {
                case 0:
                    remoteViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_play_small);
                    bigViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_play);
                    break;
                case 1:
                    remoteViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_pause_small);
                    bigViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_pause);
                    break;
            }
        }
    }

    /**
     * Carries one update from the executor thread to the handler through Message.obj.
     */
    private static class NotificationState {
        public ConcreteTrack track;
        public Bitmap cover;
        public int state;
        public boolean hasNext;
        public boolean hasPre;
    }
}
