/*
 * Supplies everything the system media controls need for a media item: session metadata, artwork
 * id, URL and bitmap, plus the notification id, channel id, name and description, small icon and
 * operation actions. It also picks content-view layouts, fills RemoteViews, adds control actions
 * and supplies a broadcast receiver bound to a player handle.
 */
package com.ximalaya.ting.kid.playerservice.context;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Media;

public interface RemoteControllerAdapter {

    MediaMetadataCompat getMediaMetadata(Media media);

    String getMediaArtworkId(Media media);

    String getMediaArtworkUrl(Media media);

    Bitmap getMediaArtwork(Media media) throws Exception;

    int getNotificationId();

    String getChannelId();

    String getChannelName();

    String getDescription();

    int getSmallIconId();

    String[] getOperationActions();

    /**
     * The layout may differ by playing state and by large versus compact view; onSetContentView
     * then receives the matching flags together with the artwork.
     */
    int getContentViewLayout(Media media, XPlayerHandle playerHandle, boolean isPlaying, boolean large);

    void onSetContentView(Media media, XPlayerHandle playerHandle, Bitmap artwork, RemoteViews contentView, boolean isPlaying, boolean large);

    int addMediaControlAction(NotificationCompat.Builder builder, Media media, XPlayerHandle playerHandle, boolean isPlaying);

    BroadcastReceiver getActionReceiver(XPlayerHandle playerHandle);

    int getFastSeekStep();

}
