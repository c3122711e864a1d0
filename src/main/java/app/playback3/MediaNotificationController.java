/*
 * Keeps the player notification in step with playback. State changes and finished artwork loads
 * from the base class rebuild collapsed and expanded RemoteViews through the remote-controller
 * adapter and post them. The first post while the app is in the foreground promotes PlayerService
 * to a foreground service; later posts go through NotificationManager. A lifecycle broadcast
 * tracks whether the app is in the foreground, a media session adds a media style when set, and
 * state N cancels everything.
 */
package app.playback3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.ximalaya.ting.kid.playerservice.internal.PlayerService;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;

import app.player.wrapper.PlayerManagerAdapter;
import app.util2.Logger2;
import app.util4.LogUtil;

public class MediaNotificationController extends MediaArtworkLoaderBase {

    public NotificationManager notificationManager;
    public Bitmap artwork;

    /**
     * True once PlayerService has been started in the foreground with this notification.
     * cancelNotification resets it, so the next update promotes the service again.
     */
    public boolean inForeground = false;
    /**
     * Starts true and is overwritten by each lifecycle broadcast. While it is false, updates only
     * post through NotificationManager and never call startForeground.
     */
    public boolean mIsAppForeground = true;
    /**
     * The media the notification currently shows. It is null after state N, which makes refresh do
     * nothing.
     */
    public Media currentMedia;

    public MediaSessionCompat mediaSession;

    public final BroadcastReceiver lifecycleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as background.
            mIsAppForeground = intent.getBooleanExtra("isAppForeground", false);
            Logger2.log(tag, "onReceive: " + mIsAppForeground);
        }
    };

    public MediaNotificationController(PlayerManagerAdapter playerContext) {
        super(playerContext);
        notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        // On Android O and later the channel must exist before the first notification is posted,
        // which happens in onAttach, so it is created here.
        createChannel();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Posts an initial notification with no media before any state change arrives. If building
        // the views throws, buildContentViews returns null and the notification falls back to
        // plain title and description text.
        updateNotification(null, null);
        context.registerReceiver(lifecycleReceiver,
                new IntentFilter("com.ximalaya.kid.player.lifecycle"));
    }

    @Override
    public void onDetach() {
        // The notification is cancelled and the service leaves the foreground before the base
        // class cancels the artwork task and shuts down its executor.
        cancelNotification();
        super.onDetach();
        context.unregisterReceiver(lifecycleReceiver);
    }

    @Override
    public void onArtworkLoaded(@NonNull Media media, @NonNull Bitmap artwork) {
        super.onArtworkLoaded(media, artwork);
        // Kept so that refresh can redraw with the same bitmap.
        this.artwork = artwork;
        updateNotification(media, artwork);
    }

    @Override
    public void onMediaStateChanged(@NonNull Media media, @NonNull PlayerState state) {
        // State N removes the notification and forgets the media. Every other state redraws it
        // with lastArtwork, which is null right after a new load starts, so the views are drawn
        // without artwork until onArtworkLoaded fires.
        if (state.isStateN()) {
            this.currentMedia = null;
            this.artwork = null;
            cancelNotification();
        } else {
            this.currentMedia = media;
            this.artwork = lastArtwork;
            updateNotification(media, artwork);
        }
    }

    public final void updateNotification(Media media, Bitmap artwork) {
        Logger2.log(tag, "updating notification... inForeground = " + inForeground +
                "  mIsAppForeground = " + mIsAppForeground);

        RemoteViews smallViews = buildContentViews(media, artwork, false);
        RemoteViews bigViews = buildContentViews(media, artwork, true);
        Notification notification = buildNotification(smallViews, bigViews, media);
        try {
            // Promotes only once per foreground session, and only while the app is in the
            // foreground. Otherwise the notification with the same id is updated in place.
            if (!inForeground && mIsAppForeground) {
                // From Android 10 on, the foreground call also declares the media-playback service
                // type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10.0
                    PlayerService.getInstance()
                            .startForeground(getRemoteController().getNotificationId(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    PlayerService.getInstance()
                            .startForeground(getRemoteController().getNotificationId(), notification);
                }
                inForeground = true;
            } else {
                notificationManager.notify(getRemoteController().getNotificationId(), notification);
            }
        } catch (Exception e) {
            // Failures from startForeground or notify are logged and swallowed, and inForeground
            // keeps its old value.
            e.printStackTrace();
            Logger2.log(tag, "updating notification..." + e.getMessage());
        }
    }

    public void cancelNotification() {
        Logger2.log(tag, "clear notification...");
        inForeground = false;
        // Removes the foreground status together with its notification, then cancels the same id
        // in case it was posted only through NotificationManager.
        PlayerService.getInstance().stopForeground(true);
        notificationManager.cancel(getRemoteController().getNotificationId());
    }

    public void refresh() {
        if (this.currentMedia != null) {
            // Clears the cached dark-style decision so that the rebuilt views use a freshly
            // computed value.
            NotificationStyleUtils.resetCache();
            updateNotification(this.currentMedia, artwork);
        }
    }

    public final RemoteViews buildContentViews(@NonNull Media media, @NonNull Bitmap bitmap,
                                          boolean big) {
        // Any throwable while inflating or filling the views yields null, which buildNotification
        // treats as having no custom content.
        try {
            RemoteViews contentViews = buildRemoteViews(media, big);
            // The adapter fills the layout with the media, bitmap and dark flag. The same call
            // serves both the collapsed and the expanded layout, which are told apart by the big
            // flag.
            getRemoteController()
                    .onSetContentView(media, playerHandle, bitmap, contentViews, NotificationStyleUtils.isDarkNotification(context), big);
            return contentViews;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public final RemoteViews buildRemoteViews(Media media, boolean big) {
        return new RemoteViews(context.getPackageName(),
                getRemoteController()
                        .getContentViewLayout(media, playerHandle, NotificationStyleUtils.isDarkNotification(context), big));
    }

    public final Notification buildNotification(RemoteViews smallView, RemoteViews bigView, Media media) {
        NotificationCompat.Builder mBuilder;
        if (isOreoOrLater()) {
            mBuilder = new NotificationCompat.Builder(context, getRemoteController().getChannelId());
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }

        Intent notificationIntent = new Intent();
        // Tapping the notification opens MainActivity in a new task, with a deep-link URI as its
        // data.
        notificationIntent.setComponent(new ComponentName(context.getPackageName(), "com.ximalaya.ting.kid.MainActivity"));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("itingkid://wireless/notify_to_player");
        notificationIntent.setData(data);
        // Every build uses request code 0 and an equal intent, so the system returns the same
        // PendingIntent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, getPendingIntentFlags());

        // Ongoing keeps the notification from being swiped away, and alert-once plus a zero
        // vibration pattern keep frequent updates quiet.
        mBuilder.setSmallIcon(getRemoteController().getSmallIconId())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{0L})
        ;

        // Without custom views, the standard template shows the app name and the adapter's
        // description.
        if (smallView == null) {
            mBuilder.setContentTitle(getAppName())
                    .setContentText(getRemoteController().getDescription());
        } else {
            mBuilder.setContent(smallView)
                    .setCustomBigContentView(bigView);
        }
        try {
            boolean isShowMediaControl = com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl.getInstance().getBool("front", "AndroidPlayerControlEnable", true);
            LogUtil.INSTANCE.logDebug(tag, "buildNotification: " + isShowMediaControl);
            // The media style needs a session token, is applied only above API 26, and can be
            // switched off through the front/AndroidPlayerControlEnable flag, which defaults to
            // on.
            if (mediaSession != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.O && isShowMediaControl) {
                MediaStyle style = new MediaStyle();
                style.setMediaSession(mediaSession.getSessionToken());

                boolean isShowMediaAction = com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl.getInstance().getBool("front", "AndroidPlayerControlActionEnable", true);
                if (isShowMediaAction && getRemoteController().addMediaControlAction(mBuilder, media, playerHandle, NotificationStyleUtils.isDarkNotification(context)) > 0) {
                    // The compact view shows action slots 0 to 2, and this is set only when the
                    // adapter reports adding at least one action.
                    style.setShowActionsInCompactView(new int[]{0, 1, 2});
                }

                mBuilder.setStyle(style);
            }
        } catch (Exception e) {
            // A failure while reading flags or building the style only leaves the notification
            // without the media style; the build still completes.
            e.printStackTrace();
        }


        return mBuilder.build();
    }

    public final void createChannel() {
        if (isOreoOrLater()) {
            String id = getRemoteController().getChannelId();
            String name = getRemoteController().getChannelName();
            // Low importance and disabled vibration, so updates on this channel make no sound or
            // buzz.
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0L});
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public final String getAppName() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // An app whose label is not a resource has labelRes 0, so getString throws and the
            // method returns an empty name.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
        }
        return "";
    }

    public final boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public final int getPendingIntentFlags() {
        int flags = 0;
        // Android 12 requires a mutability flag on PendingIntents, so FLAG_IMMUTABLE is set there;
        // older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    public void setMediaSession(MediaSessionCompat mMediaSession) {
        // Only notifications built after this call are affected, so the media style appears from
        // the next update on.
        this.mediaSession = mMediaSession;
    }
}
