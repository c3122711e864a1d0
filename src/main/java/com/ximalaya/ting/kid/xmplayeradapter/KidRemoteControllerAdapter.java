/*
 * Supplies the player service's notification layer with everything that depends on the media type:
 * which layout to inflate, how to fill its RemoteViews, which broadcast actions the buttons fire,
 * the artwork, and the media-session metadata. onSetContentView runs three steps in a fixed order:
 * updateRemoteViews sets the texts, colors and most icons, updatePauseIcon sets the toggle icon,
 * and then the click PendingIntents are bound. addMediaControlAction is the action-button route
 * instead of custom views. The close, toggle, forward and backward PendingIntents are created on
 * first use and kept in fields, so both routes share them. Each media-dependent method dispatches
 * through an instanceof chain over the same five media classes.
 */
package com.ximalaya.ting.kid.xmplayeradapter;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.context.RemoteControllerAdapter;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.receiver.NotifyBroadcastReceiver;

import app.preload2.ImageLoader2;
import app.preload2.PlaybackControls;

public class KidRemoteControllerAdapter implements RemoteControllerAdapter {

    /**
     * getMediaMetadata multiplies media durations by this factor, so a duration of 125 becomes
     * 125000 for METADATA_KEY_DURATION.
     */
    private static final long MILLIS_PER_SECOND = 1000L;

    public Context context;
    /**
     * Stays null until the first updateRemoteViews call, then holds the last normalPressed value
     * so the colors are reloaded only when that flag changes.
     */
    public Boolean lastPressed = null;

    /**
     * normalColor is the white text color used when normalPressed is false; primaryColor is used
     * when it is true.
     */
    public int normalColor;
    public int primaryColor;

    public String channelName;
    /**
     * An android.resource URI for the bundled radio cover, returned by getMediaArtworkUrl in place
     * of a remote cover for radio media.
     */
    public String radioArtworkUri;

    /**
     * Created lazily by bindClickIntents and then reused for every later notification update.
     */
    public PendingIntent closeIntent;

    /**
     * Shared between addMediaControlAction, bindClickIntents and bindPrevClick; whichever method
     * runs first creates each one, and the others reuse it.
     */
    public PendingIntent toggleIntent;
    public PendingIntent forwardIntent;
    public PendingIntent backwardIntent;

    public KidRemoteControllerAdapter(Context context) {
        this.context = context;

        // The channel name is resolved once here, and getChannelName returns the same string from
        // then on.
        channelName = context.getString(R.string.channel_name_playing);

        // Loads the colors up front so they hold real values before updateRemoteViews first
        // decides whether to reload them.
        loadColors();

        Resources resources = context.getResources();
        radioArtworkUri = Uri.parse("android.resource://" +
                resources.getResourcePackageName(R.drawable.ic_radio_cover) + '/' +
                resources.getResourceTypeName(R.drawable.ic_radio_cover) + '/' +
                resources.getResourceEntryName(R.drawable.ic_radio_cover))
                .toString();
    }

    /**
     * Returns the cover path for each known media type, and null for any other type or a null
     * audio, because instanceof is false for null. Unlike getMediaArtworkUrl, radio media give
     * their raw cover path here rather than the bundled resource URI.
     */
    public final String getArtworkPath(Media audio) {
        if (audio instanceof ConcreteTrack) {
            ConcreteTrack track = (ConcreteTrack) audio;
            return track.getCoverImageUrl();
        } else if (audio instanceof DalteNixMedia) {
            DalteNixMedia bookMedia = (DalteNixMedia) audio;
            return bookMedia.getDalteNixDetail().getCoverPath();
        } else if (audio instanceof ExemplaryCourseMedia) {
            ExemplaryCourseMedia courseMedia = (ExemplaryCourseMedia) audio;
            return courseMedia.getCoverPath();
        } else if (audio instanceof PlayerRadioMedia) {
            PlayerRadioMedia radio = (PlayerRadioMedia) audio;
            return radio.getCoverPath();
        } else if (audio instanceof PlayerIpRadioMedia) {
            PlayerIpRadioMedia track = (PlayerIpRadioMedia) audio;
            return track.getCoverPath();
        }

        return null;
    }


    /**
     * Picture-book media (DalteNixMedia) get no buttons and the result 0. Every other type gets
     * exactly three actions, in the order previous, toggle, next, and the method returns 3.
     */
    @Override
    public int addMediaControlAction(NotificationCompat.Builder builder, Media audio, XPlayerHandle handle, boolean normalPressed) {
        if (audio instanceof DalteNixMedia)
            return 0;

        int layoutType = 3;

        // With no previous item, the action gets a null PendingIntent, so tapping it does nothing.
        // Its icon is the disabled variant, and the white one when normalPressed is false.
        if (!handle.hasPrevMedia()) {
            if (!normalPressed) {
                builder.addAction(R.drawable.ic_notification_pre_disable_white, "上一首", null);
            } else {
                builder.addAction(R.drawable.ic_notification_pre_disable, "上一首", null);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("com.ximalaya.ting.kid.action_backward");
            // Every broadcast PendingIntent here uses request code 0. They still stay distinct
            // because their intent actions differ, and a matching intent that already exists is
            // reused or updated under FLAG_UPDATE_CURRENT.
            if (backwardIntent == null) {
                backwardIntent = PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags());
            }
            if (!normalPressed) {
                builder.addAction(R.drawable.ic_notification_prev_pressed, "上一首", backwardIntent);
            } else {
                builder.addAction(R.drawable.ic_notification_prev_normal, "上一首", backwardIntent);
            }
        }

        Intent intent = new Intent("com.ximalaya.ting.kid.action_toggle_playing");
        if (toggleIntent == null) {
            toggleIntent = PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags());
        }

        // While playing, the button shows the play_small drawables; while paused, it shows the
        // pause_small ones. The same toggleIntent is attached in both cases.
        if (PlaybackControls.isPlaying(handle)) {
            if (!normalPressed) {
                builder.addAction(R.drawable.ic_notification_play_small_pressed, "暂停", toggleIntent);
            } else {
                builder.addAction(R.drawable.ic_notification_play_small_normal, "暂停", toggleIntent);
            }
        } else {
            if (!normalPressed) {
                builder.addAction(R.drawable.ic_notification_pause_small_pressed, "播放", toggleIntent);
            } else {
                builder.addAction(R.drawable.ic_notification_pause_small_normal, "播放", toggleIntent);
            }
        }

        // Mirrors the previous button: a disabled icon with no intent at the end of the queue, and
        // forwardIntent otherwise.
        if (!handle.hasNextMedia()) {
            if (!normalPressed) {
                builder.addAction(R.drawable.ic_notification_next_disable_white, "下一首", null);
            } else {
                builder.addAction(R.drawable.ic_notification_next_disable, "下一首", null);
            }
        } else {
            Intent forwardActionIntent = new Intent("com.ximalaya.ting.kid.action_forward");
            if (forwardIntent == null) {
                forwardIntent = PendingIntent.getBroadcast(context, 0, forwardActionIntent, getPendingIntentFlags());
            }
            if (!normalPressed) {
                builder.addAction(R.drawable.ic_notification_next_pressed, "下一首", forwardIntent);
            } else {
                builder.addAction(R.drawable.ic_notification_next_normal, "下一首", forwardIntent);
            }
        }

        return layoutType;
    }

    /**
     * Used for the big view, where the previous button is shown. It binds close, toggle and next
     * first, then attaches backward only when a previous item exists.
     */
    public final void bindPrevClick(RemoteViews views, PlayerHandle handle) {
        bindClickIntents(views, handle);

        if (handle.hasPrevMedia()) {
            Intent intent = new Intent();
            intent.setAction("com.ximalaya.ting.kid.action_backward");
            if (backwardIntent == null) {
                backwardIntent = PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags());
            }
            views.setOnClickPendingIntent(R.id.img_pre, backwardIntent);
        }
    }

    /**
     * Fills the shared parts of both the small and big views: the tap target, the title and album
     * texts, button visibility, the cover, the next and close icons, and the text colors. The
     * previous icon is set only when bigView is true.
     */
    public final void updateRemoteViews(RemoteViews views, Media audio, Bitmap bitmap, PlayerHandle handle, boolean normalPressed, boolean bigView) {
        Intent intent = new Intent();
        // SINGLE_TOP together with CLEAR_TOP makes a tap bring back an existing MainActivity
        // instead of stacking a new one on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(context, "com.ximalaya.ting.kid.MainActivity");
        intent.setData(Uri.parse("itingkid://wireless".concat(audio != null ? "/notify_to_player" : "/notify_to_home")));
        // Request code 1 keeps this activity intent apart from the broadcast intents.
        // FLAG_UPDATE_CURRENT swaps in the new data URI when the target flips between player and
        // home.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, getPendingIntentFlags());

        views.setOnClickPendingIntent(R.id.content, pendingIntent);

        // The texts default to empty strings, so unmatched types and radios whose getRadioMedia()
        // is null show blank lines.
        String mediaName = "";
        String albumName = "";

        if (audio != null) {
            if (audio instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) audio;
                mediaName = track.getName();
                albumName = track.getAlbumName();
            } else if (audio instanceof DalteNixMedia) {
                // Picture-book media fill only the album line; the name line stays empty.
                DalteNixMedia dalteNixMedia = (DalteNixMedia) audio;
                albumName = dalteNixMedia.getDalteNixName();
            } else if (audio instanceof ExemplaryCourseMedia) {
                ExemplaryCourseMedia track = (ExemplaryCourseMedia) audio;
                mediaName = track.getTitle();
                albumName = track.getSubtitle();
            } else if (audio instanceof PlayerRadioMedia) {
                PlayerRadioMedia radio = (PlayerRadioMedia) audio;
                if (radio.getRadioMedia() != null) {
                    mediaName = radio.getRadioMedia().getTitle();
                    albumName = radio.getRadioMedia().getRadioName();
                }
            } else if (audio instanceof PlayerIpRadioMedia) {
                PlayerIpRadioMedia radio = (PlayerIpRadioMedia) audio;
                if (radio.getRadioMedia() != null) {
                    mediaName = radio.getRadioMedia().getTitle();
                    albumName = radio.getRadioMedia().getRadioName();
                }
            }

            views.setTextViewText(R.id.tv_name, mediaName);
            views.setTextViewText(R.id.tv_album, albumName);
        } else {
            // With no media, a placeholder title and the default cover are shown. A non-null
            // bitmap passed in still replaces that cover further down.
            views.setTextViewText(R.id.tv_name, context.getString(R.string.no_playing_media));
            views.setTextViewText(R.id.tv_album, "");
            views.setImageViewResource(R.id.img_cover, R.drawable.ic_default_cover);
        }

        // Picture-book media hide the three transport buttons with INVISIBLE, which keeps their
        // space in the layout. This matches addMediaControlAction adding no actions for them.
        // Visibility is set explicitly on both branches.
        if (audio instanceof DalteNixMedia) {
            views.setViewVisibility(R.id.img_next, View.INVISIBLE);
            views.setViewVisibility(R.id.img_pre, View.INVISIBLE);
            views.setViewVisibility(R.id.img_pause, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.img_next, View.VISIBLE);
            views.setViewVisibility(R.id.img_pre, View.VISIBLE);
            views.setViewVisibility(R.id.img_pause, View.VISIBLE);
        }

        // A null bitmap leaves whatever cover the view already has.
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.img_cover, bitmap);
        }

        // The next icon has four variants, picked by whether a next item exists and by
        // normalPressed. For example, a next item with normalPressed true gives
        // ic_notification_next.
        if (!handle.hasNextMedia()) {
            if (!normalPressed) {
                views.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next_disable_white);
            } else {
                views.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next_disable);
            }
        } else {
            if (!normalPressed) {
                views.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next_pressed);
            } else {
                views.setImageViewResource(R.id.img_next, R.drawable.ic_notification_next);
            }
        }

        if (!normalPressed) {
            views.setImageViewResource(R.id.img_close, R.drawable.ic_notification_close_pressed);
        } else {
            views.setImageViewResource(R.id.img_close, R.drawable.ic_notification_close);
        }

        // Compares the boxed last value with the primitive flag. The first call always reloads,
        // because lastPressed is null; repeated calls with the same flag skip the reload.
        if (lastPressed == null || lastPressed != normalPressed) {
            lastPressed = normalPressed;
            loadColors();
        }
        // normalPressed false picks the white normalColor, which pairs with the white icon
        // variants chosen above; true picks primaryColor.
        int fontColor = !normalPressed ? normalColor : primaryColor;
        views.setTextColor(R.id.tv_name, fontColor);
        views.setTextColor(R.id.tv_album, fontColor);

        // Only the big view carries a previous button that needs its icon updated.
        if (bigView) {
            if (!handle.hasPrevMedia()) {
                if (!normalPressed) {
                    views.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_pre_disable_white);
                } else {
                    views.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_pre_disable);
                }
            } else {
                if (!normalPressed) {
                    views.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_prev_pressed);
                } else {
                    views.setImageViewResource(R.id.img_pre, R.drawable.ic_notification_prev);
                }
            }
        }
    }

    /**
     * Close and toggle are always bound. Next is bound only when handle.hasNextMedia() is true.
     * All three use the shared cached PendingIntents.
     */
    public final void bindClickIntents(RemoteViews views, PlayerHandle handle) {

        int flags = getPendingIntentFlags();
        Intent intent = new Intent("com.ximalaya.ting.kid.action_close");
        if (closeIntent == null) {
            closeIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        }
        views.setOnClickPendingIntent(R.id.img_close, closeIntent);

        intent = new Intent("com.ximalaya.ting.kid.action_toggle_playing");
        if (toggleIntent == null) {
            toggleIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        }
        views.setOnClickPendingIntent(R.id.img_pause, toggleIntent);

        if (handle.hasNextMedia()) {
            intent = new Intent("com.ximalaya.ting.kid.action_forward");
            if (forwardIntent == null) {
                forwardIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
            }
            views.setOnClickPendingIntent(R.id.img_next, forwardIntent);
        }
    }

    /**
     * Chooses among eight drawables: playing or paused, times pressed or not, times big or small.
     * For example, playing with pressed true and bigView false gives ic_notification_play_small.
     */
    public final void updatePauseIcon(PlayerHandle handle, RemoteViews views, boolean pressed, boolean bigView) {
        if (PlaybackControls.isPlaying(handle)) {
            if (!pressed) {
                views.setImageViewResource(R.id.img_pause, bigView ?
                        R.drawable.ic_notification_play_pressed :
                        R.drawable.ic_notification_play_small_pressed);
            } else {
                views.setImageViewResource(R.id.img_pause, bigView ?
                        R.drawable.ic_notification_play :
                        R.drawable.ic_notification_play_small);
            }
        } else {
            if (!pressed) {
                views.setImageViewResource(R.id.img_pause, bigView ?
                        R.drawable.ic_notification_pause_pressed :
                        R.drawable.ic_notification_pause_small_pressed);
            } else {
                views.setImageViewResource(R.id.img_pause, bigView ?
                        R.drawable.ic_notification_pause :
                        R.drawable.ic_notification_pause_small);
            }
        }
    }

    /**
     * Reads the colors from resources through ContextCompat; updateRemoteViews calls this again
     * whenever the pressed flag changes.
     */
    public final void loadColors() {
        normalColor = ContextCompat.getColor(context, R.color.white);
        primaryColor = ContextCompat.getColor(context, R.color.notification_primary);
    }

    /**
     * Picture-book media get their own pair of layouts. Every other media type shares the general
     * big and small layouts.
     */
    @Override
    public int getContentViewLayout(Media audio, XPlayerHandle handle, boolean pressed, boolean bigView) {
        if (audio instanceof DalteNixMedia)
            return bigView ? R.layout.a_notification_big_content_view_picture_book : R.layout.a_notification_content_view_picture_book;
        else
            return bigView ? R.layout.a_notification_big_content_view : R.layout.a_notificartion_content_view;
    }

    /**
     * Plain radios always use the bundled radio bitmap. IP radios use it only when their cover
     * path is the "local.radio_media" marker. Everything else loads its getArtworkPath value
     * through ImageLoader2 at 330x330, and any exception from that load propagates to the caller.
     */
    @Override
    public Bitmap getMediaArtwork(Media mediaInfo) throws Exception {
        if (mediaInfo instanceof PlayerRadioMedia) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_radio_cover);
        } else if (mediaInfo instanceof PlayerIpRadioMedia && "local.radio_media".equals(getArtworkPath(mediaInfo))) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_radio_cover);
        } else {
            return ImageLoader2.INSTANCE.loadBitmap(context, getArtworkPath(mediaInfo), 330, 330);
        }
    }

    /**
     * Like getArtworkPath, but radios map to radioArtworkUri, and an unmatched type gets ""
     * instead of null.
     */
    @Override
    public String getMediaArtworkUrl(Media audio) {
        if (audio instanceof ConcreteTrack) {
            ConcreteTrack track = (ConcreteTrack) audio;
            return track.getCoverImageUrl();
        } else if (audio instanceof DalteNixMedia) {
            DalteNixMedia bookMedia = (DalteNixMedia) audio;
            return bookMedia.getDalteNixDetail().getCoverPath();
        } else if (audio instanceof ExemplaryCourseMedia) {
            ExemplaryCourseMedia courseMedia = (ExemplaryCourseMedia) audio;
            return courseMedia.getCoverPath();
        } else if (audio instanceof PlayerRadioMedia) {
            return radioArtworkUri;
        } else if (audio instanceof PlayerIpRadioMedia) {
            PlayerIpRadioMedia track = (PlayerIpRadioMedia) audio;
            String path = track.getCoverPath();
            // The "local.radio_media" marker means there is no remote cover, so the bundled
            // resource URI is returned in its place.
            return "local.radio_media".equals(path) ? radioArtworkUri : path;
        }

        return "";
    }

    /**
     * Maps each media type to title, artist and duration. The album or radio name goes into the
     * ARTIST key. Durations are multiplied by MILLIS_PER_SECOND, so a duration of 90 becomes
     * 90000. Picture-book media set no artist, and unmatched types produce empty strings and a
     * duration of 0.
     */
    @Override
    public MediaMetadataCompat getMediaMetadata(Media audio) {
        String mediaName = "";
        String albumName = "";
        long duration = 0;

        if (audio instanceof ConcreteTrack) {
            ConcreteTrack track = (ConcreteTrack) audio;
            mediaName = track.getName();
            albumName = track.getAlbumName();
            duration = track.getTrackDuration();
        } else if (audio instanceof DalteNixMedia) {
            DalteNixMedia bookMedia = (DalteNixMedia) audio;
            mediaName = bookMedia.getDalteNixName();
            duration = bookMedia.getDalteNixDuration();
        } else if (audio instanceof ExemplaryCourseMedia) {
            ExemplaryCourseMedia track = (ExemplaryCourseMedia) audio;
            mediaName = track.getTitle();
            albumName = track.getSubtitle();
            duration = track.getDuration();
        } else if (audio instanceof PlayerRadioMedia) {
            PlayerRadioMedia radio = (PlayerRadioMedia) audio;
            if (radio.getRadioMedia() != null) {
                mediaName = radio.getRadioMedia().getTitle();
                albumName = radio.getRadioMedia().getRadioName();
                duration = radio.getRadioMedia().getDuration();
            }
        } else if (audio instanceof PlayerIpRadioMedia) {
            PlayerIpRadioMedia radio = (PlayerIpRadioMedia) audio;
            if (radio.getRadioMedia() != null) {
                mediaName = radio.getRadioMedia().getTitle();
                albumName = radio.getRadioMedia().getRadioName();
                duration = radio.getRadioMedia().getDuration();
            }
        }

        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, albumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration * MILLIS_PER_SECOND)
                .build();
    }

    /**
     * Lists the same four action strings that this class's broadcast PendingIntents carry.
     */
    @Override
    public String[] getOperationActions() {
        return new String[]{
                "com.ximalaya.ting.kid.action_toggle_playing",
                "com.ximalaya.ting.kid.action_forward",
                "com.ximalaya.ting.kid.action_backward",
                "com.ximalaya.ting.kid.action_close"
        };
    }

    /**
     * The order matters: updateRemoteViews sets the texts and icons before updatePauseIcon, and
     * then the clicks are bound. The big view goes through bindPrevClick, which also runs
     * bindClickIntents, so both views get close, toggle and next.
     */
    @Override
    public void onSetContentView(Media audio, XPlayerHandle handle, Bitmap largeIcon, RemoteViews views, boolean normalPressed, boolean bigView) {
        updateRemoteViews(views, audio, largeIcon, handle, normalPressed, bigView);
        updatePauseIcon(handle, views, normalPressed, bigView);
        if (bigView) {
            bindPrevClick(views, handle);
        } else {
            bindClickIntents(views, handle);
        }
    }

    /**
     * From Android 12 (S), a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
     * there. Older versions get FLAG_UPDATE_CURRENT alone.
     */
    public final int getPendingIntentFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * Returns a new NotifyBroadcastReceiver built around the given handle on each call.
     */
    @Override
    public BroadcastReceiver getActionReceiver(XPlayerHandle handle) {
        return new NotifyBroadcastReceiver(handle);
    }

    @Override
    public String getChannelId() {
        return "playing";
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public String getDescription() {
        return "小星星儿童正在运行...";
    }

    @Override
    public int getFastSeekStep() {
        return 15;
    }

    /**
     * The artwork id is the same string as the artwork URL, so media sharing a cover share an id.
     */
    @Override
    public String getMediaArtworkId(Media audio) {
        return getMediaArtworkUrl(audio);
    }

    @Override
    public int getNotificationId() {
        return 2;
    }

    @Override
    public int getSmallIconId() {
        return R.drawable.mipush_small_notification;
    }

}
