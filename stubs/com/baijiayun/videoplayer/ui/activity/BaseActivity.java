// Stands in for the playback UI SDK's base of its player screens (its SDK is not served by any
// registry): the running watermark text over the video, the background-audio notification with its
// media session (whose seeks come back through notificationSeekTo), and showing or removing
// dialogs and fragments.
package com.baijiayun.videoplayer.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class BaseActivity extends AppCompatActivity {

    private static final String CHANNEL_ID = "video_player";
    private static final int NOTIFICATION_ID = 1;

    /** Where the watermark text runs. */
    protected ViewGroup marqueeContainer;
    private String marqueeText;
    private MediaSessionCompat mediaSession;
    private NotificationCompat.Builder notificationBuilder;
    private boolean playing;
    private long notifiedPosition;

    /** Whether the video has a watermark text to run; keeps it for startMarqueeTape. */
    protected boolean checkHorseLampConfig(String horseLamp, VideoPlayerConfig config) {
        marqueeText = horseLamp;
        return horseLamp != null && !horseLamp.isEmpty();
    }

    /** Runs the watermark text across marqueeContainer, right to left, over and over. */
    protected void startMarqueeTape() {
        TextView marqueeView = new TextView(this);
        marqueeView.setText(marqueeText);
        marqueeContainer.addView(marqueeView);
        marqueeView.post(() -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(marqueeView, View.TRANSLATION_X,
                    marqueeContainer.getWidth(), -marqueeView.getWidth());
            animator.setDuration(10_000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        });
    }

    protected void checkOrCreateNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    /**
     * Posts the background-audio notification of the playing video: times in ms, icons as drawable
     * ids (0: none), playStateIcon the play or pause button's, tapping it opens activityClass.
     */
    protected void createNotification(String title, String content, long duration, long position, int largeIcon,
                                      int smallIcon, int playStateIcon, Class<?> activityClass) {
        mediaSession = new MediaSessionCompat(this, CHANNEL_ID);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onSeekTo(long pos) {
                notificationSeekTo(pos);
            }
        });
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build());
        mediaSession.setActive(true);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon != 0 ? smallIcon : playStateIcon)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken()));
        if (largeIcon != 0) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon));
        }
        updatePlayState(playStateIcon);
        updatePlayTime(position, duration);
    }

    /** Moves the notification's position (ms); nothing before createNotification. */
    protected void updatePlayTime(long position, long duration) {
        if (notificationBuilder == null) {
            return;
        }
        notifiedPosition = position;
        publish();
    }

    /**
     * Shows the play or pause button (the pause button while playing); nothing before
     * createNotification.
     */
    protected void updatePlayState(int playStateIcon) {
        if (notificationBuilder == null) {
            return;
        }
        playing = playStateIcon == R.drawable.bjplayer_ic_notification_pause;
        notificationBuilder.clearActions().addAction(playStateIcon, null, null);
        publish();
    }

    private void publish() {
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        notifiedPosition, playing ? 1f : 0f)
                .build());
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /** The user moved the notification's seek bar to position (ms). */
    protected void notificationSeekTo(long position) {
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaSession != null) {
            mediaSession.release();
            NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        }
    }
}
