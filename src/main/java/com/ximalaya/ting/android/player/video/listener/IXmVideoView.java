/*
 * Extends IXmVideoCallback with view-level wiring. This covers resolution-change, info, prepared
 * and data-source listeners, access to the render view, aspect ratio, orientation changes and
 * audio-focus handling. Status listeners use an add/remove pair, while the other listeners go
 * through single setters. There are two prepared setters, one for IOnPreparedListener and one for
 * the platform MediaPlayer listener.
 */
package com.ximalaya.ting.android.player.video.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.ximalaya.ting.android.player.video.player.IMediaPlayer;

public interface IXmVideoView extends IXmVideoCallback {
    void setOnResolutionChangeListener(IOnResolutionChangeListener lis);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void setMyOnPreparedListener(IOnPreparedListener listener);

    void addXmVideoStatusListener(IXmVideoPlayStatusListener listener);

    void removeXmVideoStatusListener(IXmVideoPlayStatusListener listener);

    void orientationChange();

    View getRenderView();

    void setHandleAudioFocus(boolean handle);

    void setAspectRatio(int render);

    void setDataSourceErrorListener(IMediaPlayer.OnDataSourceListener listener);

    float getVideoScaleSize();

    String getVideoPath();

    void useM3u8cache(boolean useM3u8cache);

    void clearPlayerPath();

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);
}
