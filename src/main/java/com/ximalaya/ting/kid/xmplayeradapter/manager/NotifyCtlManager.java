/*
 * Builds the player's ongoing media notification with a normal custom layout and an expanded one.
 * updateTrack copies its arguments, loads the track cover on a single background thread and posts
 * the result as a Message to NotificationHandler. That handler runs on the Looper of the thread
 * that constructed this manager. It picks light or dark icons and text colors and binds cached
 * broadcast PendingIntents to the close, play/pause, next and previous buttons. It also creates
 * the notification channel on API 26 and later, then hands the built notification to
 * XmPlayerService as a foreground notification.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.R;
import app.playback3.NotificationStyleUtils;
import com.ximalaya.ting.kid.xmplayerservice.XmPlayerService;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotifyCtlManager {

    /**
     * Channel id used both when creating the channel and when building the notification on API 26
     * and later, so the two always match.
     */
    private static String channelId = "1";

    /**
     * One worker thread runs cover loads one at a time, so notification updates reach the handler
     * in the order updateTrack submitted them.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private NotificationHandler handler;
    // When set, the next update is ignored once
    private boolean skipUpdate;

    /**
     * Must be called on a thread with a Looper, because NotificationHandler uses the no-argument
     * Handler constructor, which binds to the current thread's Looper and throws if there is none.
     */
    public NotifyCtlManager(Context context) {
        handler = new NotificationHandler(context);
    }


    /**
     * Does nothing for a null track or while skipUpdate is set; a skipped call clears the flag, so
     * one non-null update is dropped per setSkipUpdate(true). State 1 means playing and 0 means
     * paused, as read by updatePlayPauseIcon.
     */
    public void updateTrack(XmTrack track, int state, boolean hasPrevious, boolean hasNext) {
        if (track == null) {
            return;
        }
        if (skipUpdate){
            skipUpdate = false;
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The track must be a ConcreteTrack; this cast is outside the try, and the Future
                // returned by submit is not kept, so a failed cast loses the update without any
                // log.
                ConcreteTrack t = (ConcreteTrack) track;
                try {
                    // Picasso's get() blocks on the network or cache, which is why this runs on
                    // the executor. If loading fails, the exception is printed and the notification
                    // update is still sent for this track, without a cover.
                    Bitmap b = null;
                    try {
                        b = Picasso.get().load(t.getCoverUrl()).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only obj is set, so what stays 0; handleMessage does not check what and
                    // treats every message as NotificationData.
                    Message msg = Message.obtain();
                    NotificationData data = new NotificationData();
                    data.cover = b;
                    data.track = t;
                    data.state = state;
                    data.hasNext = hasNext;
                    data.hasPrevious = hasPrevious;
                    msg.obj = data;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Carries one update's values from the worker thread to the handler; cover is null when
     * loading failed.
     */
    private static class NotificationData {
        public ConcreteTrack track;
        public Bitmap cover;
        public int state;
        public boolean hasNext;
        public boolean hasPrevious;
    }

    /**
     * Setting true suppresses the next non-null updateTrack call; setting false before then
     * cancels the skip.
     */
    public void setSkipUpdate(boolean skipUpdate) {
        this.skipUpdate = skipUpdate;
    }

    /**
     * Builds and posts the notification on the handler's thread; the PendingIntent fields are
     * created on first use and reused for every later message.
     */
    private static class NotificationHandler extends Handler {

        private PendingIntent closeIntent;
        private PendingIntent nextIntent;
        private PendingIntent prevIntent;
        private PendingIntent playPauseIntent;
        /**
         * Held weakly so the handler does not keep the context alive; once it is cleared, messages
         * are dropped without posting anything.
         */
        private WeakReference<Context> contextRef;
        // 环境是否为暗黑主题
        private boolean dark;

        public NotificationHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * Fresh RemoteViews are built for every message, so every icon, text and click target must
         * be set again each time; nothing carries over from the previous notification.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            NotificationData data = (NotificationData) msg.obj;
            Intent intent = new Intent();
            intent.setData(Uri.parse("itingkid://wireless/notify_to_player"));
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one matching PendingIntent across
            // updates instead of creating a new one each time.
            PendingIntent sIntent = PendingIntent
                    .getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews normalView = new RemoteViews(context.getPackageName(),
                    R.layout.notificartion_normal_view);
            RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notificartion_big_view);
            // Read before updateViews on every message because all icon and text color choices
            // below depend on it, so a theme change shows at the next update.
            dark = NotificationStyleUtils.isDarkNotification(context);
            updateViews(context, data, normalView, bigView);

            NotificationCompat.Builder builder;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            // A channel is required on API 26 and later; creating one whose id already exists
            // keeps its existing importance, so repeating this on every update leaves the channel
            // as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "ting", NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, channelId);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            // Ongoing keeps the notification from being swiped away, and setOnlyAlertOnce stops
            // each replacement from sounding or vibrating again.
            Notification notification = builder
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .setContent(normalView)
                    .setOnlyAlertOnce(true)
                    .setCustomBigContentView(bigView)
                    .setContentIntent(sIntent)
                    .setVibrate(new long[]{0L})
                    .build();
            // The same id 2 is passed on every update.
            XmPlayerService.getInstance()
                    .showForeground(2, notification);
        }

        /**
         * Both views get the track text, cover, next and close icons and the play/pause icon, then
         * click targets. The previous button is bound and drawn only on the big view; the normal
         * view gets no img_pre calls.
         */
        private void updateViews(Context context, NotificationData data, RemoteViews remoteViews,
                                 RemoteViews bigRemoteViews) {
            bindTrackInfo(context, remoteViews, data);
            bindTrackInfo(context, bigRemoteViews, data);
            updatePlayPauseIcon(data, remoteViews, bigRemoteViews);
            bindControls(context, remoteViews, data);
            // bindPrevButton calls bindControls again for the big view, so both views get the
            // close, play/pause and next targets.
            bindPrevButton(context, bigRemoteViews, data);
            // Example: with no previous track in dark mode, the big view shows
            // ic_notification_pre_disable_white and, since bindPrevButton skipped it, img_pre has
            // no click target.
            if (!data.hasPrevious) {
                if (dark) {
                    bigRemoteViews.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_pre_disable_white);
                } else {
                    bigRemoteViews.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_pre_disable);
                }
            } else {
                if (dark) {
                    bigRemoteViews.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_prev_pressed);
                } else {
                    bigRemoteViews.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_prev);
                }
            }
        }

        private void bindPrevButton(Context context, RemoteViews remoteViews,
                                    NotificationData data) {
            bindControls(context, remoteViews, data);
            if (data.hasPrevious) {
                Intent prevIntent = new Intent();
                prevIntent.setAction("com.ximalaya.kid.action_pre");
                if (this.prevIntent == null) {
                    // All four broadcasts use request code 0, but their actions differ, so
                    // Intent.filterEquals keeps them as separate PendingIntents.
                    this.prevIntent = PendingIntent.getBroadcast(context, 0, prevIntent, 0);
                }
                remoteViews.setOnClickPendingIntent(R.id.img_pre, this.prevIntent);
            }
        }

        /**
         * Close and play/pause are always bound, next only when hasNext. The play/pause intent
         * carries no state, so the choice between playing and pausing is left to whoever handles
         * the broadcast.
         */
        private void bindControls(Context context, RemoteViews remoteViews, NotificationData data) {
            Intent closeIntent = new Intent("com.ximalaya.kid.action_close");
            if (this.closeIntent == null) {
                this.closeIntent = PendingIntent
                        .getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.img_close, this.closeIntent);
            Intent playPauseIntent = new Intent("com.ximalaya.kid.action_start");
            if (this.playPauseIntent == null) {
                this.playPauseIntent = PendingIntent.getBroadcast(context, 0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.img_pause, this.playPauseIntent);
            if (data.hasNext) {
                Intent nextIntent = new Intent("com.ximalaya.kid.action_next");
                if (this.nextIntent == null) {
                    this.nextIntent = PendingIntent.getBroadcast(context, 0, nextIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
                }
                remoteViews.setOnClickPendingIntent(R.id.img_next, this.nextIntent);
            }
        }

        /**
         * Sets title, album title and the cover, which may be null, plus the next and close icons;
         * text is white in dark mode, otherwise the primary color.
         */
        private void bindTrackInfo(Context context, RemoteViews remoteViews, NotificationData data) {
            ConcreteTrack track = data.track;
            Bitmap bitmap = data.cover;
            remoteViews.setTextViewText(R.id.tv_name, track.getTitle());
            remoteViews.setTextViewText(R.id.tv_album, track.getAlbumTitle());
            remoteViews.setImageViewBitmap(R.id.img_cover, bitmap);
            if (!data.hasNext) {
                if (dark) {
                    remoteViews.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next_disable_white);
                } else {
                    remoteViews.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next_disable);
                }
            } else {
                if (dark) {
                    remoteViews.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next_pressed);
                } else {
                    remoteViews.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next);
                }
            }
            if (dark) {
                remoteViews.setImageViewResource(R.id.img_close, R.drawable.ic_notification_close_pressed);
            } else {
                remoteViews.setImageViewResource(R.id.img_close, R.drawable.ic_notification_close);
            }
            int contentTextColor = ContextCompat.getColor(context, dark ? R.color.white : R.color.primary);
            remoteViews.setTextColor(R.id.tv_name, contentTextColor);
            remoteViews.setTextColor(R.id.tv_album, contentTextColor);

        }

        /**
         * State 1 shows the pause icon and 0 the play icon, small on the normal view and large on
         * the big one; any other value leaves the layout's default. Example: RemoteController's
         * onPause passes 0, so both views show play.
         */
        private void updatePlayPauseIcon(NotificationData data, RemoteViews remoteViews,
                                         RemoteViews bigRemoteViews) {
            switch (data.state) {
                case 0:
                    if (dark) {
                        remoteViews
                                .setImageViewResource(R.id.img_pause, R.drawable.ic_notification_play_small_pressed);
                        bigRemoteViews
                                .setImageViewResource(R.id.img_pause, R.drawable.ic_notification_play_pressed);
                       } else {
                        remoteViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_play_small);
                        bigRemoteViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_play);
                    }
                    break;
                case 1:
                    if (dark) {
                        remoteViews
                                .setImageViewResource(R.id.img_pause, R.drawable.ic_notification_pause_small_pressed);
                        bigRemoteViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_pause_pressed);
                     } else {
                        remoteViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_pause_small);
                        bigRemoteViews.setImageViewResource(R.id.img_pause, R.drawable.ic_notification_pause);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
