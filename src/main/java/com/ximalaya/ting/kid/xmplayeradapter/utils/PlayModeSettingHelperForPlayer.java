/*
 * Decides from stored preferences whether video mode applies to an album. The mode switch defaults
 * to on when unset, and the album id must appear in a JSON array of ids stored under a separate
 * preference key.
 */
package com.ximalaya.ting.kid.xmplayeradapter.utils;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.util2.PreferenceStore;

public final class PlayModeSettingHelperForPlayer {
    public static final PlayModeSettingHelperForPlayer INSTANCE = new PlayModeSettingHelperForPlayer();
    //视频模式在特定专辑时开启问题
    public final boolean isVideoModeAlbum(Long albumId) {
        boolean result = false;
        // A null album id, or the mode being switched off, gives false without reading the list.
        if (isVideoModeEnabled()) {
            if (albumId != null) {
                ArrayList<Long> videoModeAlbumList = getVideoModeAlbumList();
                // A null list, as returned when parsing throws, counts as not listed. contains
                // compares boxed Long values with equals, so the ids match by value.
                result = videoModeAlbumList == null ? false : videoModeAlbumList.contains(albumId);
            }
        }

        return result;
    }

    public final boolean isVideoModeEnabled() {
        return PreferenceStore.getInstance().getBoolean("player_video_mode_enable", true);
    }

    public final ArrayList<Long> getVideoModeAlbumList() {
        // Any failure while reading or parsing is caught and turned into a null return, which
        // callers must handle.
        try {
            String string = PreferenceStore.getInstance().getString("player_video_mode", "");
            ArrayList<Long> albumList = new Gson().fromJson(string,
                    new PlayModeSettingHelperForPlayer$getVideoModeAlbumList$$inlined$fromJsonArray$1().getType());
            return albumList;
        } catch (Exception e) {
            return null;
        }
    }
}
