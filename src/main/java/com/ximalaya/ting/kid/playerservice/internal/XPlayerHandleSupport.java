/*
 * Adds internal controls to the player handle: loading a channel or data sources, playing, pausing
 * with optional kept notification, clearing the notification, managing media patches, previews and
 * keyed extra data.
 */
package com.ximalaya.ting.kid.playerservice.internal;

import com.ximalaya.ting.kid.playerservice.model.Channel;

import app.playback.MediaPreview;

import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;

public interface XPlayerHandleSupport {

    void loadChannel(Channel channel);

    void play();

    void pause(boolean keepNotification);

    void clearNotification();

    void loadDataSources();

    MediaPatchCollection getMediaPatches();

    void addMediaPatch(MediaPatch mediaPatch);

    MediaPreview getPreview(int previewSizeInSeconds);

    String getExtraData(String key);

}
