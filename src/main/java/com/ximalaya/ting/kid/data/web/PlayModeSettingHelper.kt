/*
 * Keeps the player's video-mode settings in PreferenceStore: an on/off switch mirrored in memory,
 * the last selected tab, and a JSON list of album ids that play in video mode. Album list updates
 * and lookups do nothing while the in-memory switch is off, and loadVideoModeEnable only reads the
 * stored switch without setting videoModeEnabled.
 */
package com.ximalaya.ting.kid.data.web

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.util2.PreferenceStore
import app.util4.JsonUtil
import app.util4.LogUtil

object PlayModeSettingHelper {
    private const val TAG = "PlayModeSettingHelper"
    private const val KEY_VIDEO_ENABLE = "player_video_mode_enable"
    private const val KEY_PLAYER_VIDEO_MODE_LIST = "player_video_mode"
    private const val KEY_LAST_SELECT_MODE_TAG = "player_last_select_mode"
    private const val TAB_KEY_TING = "tab_key_ting"
    /**
     * Starts true on each launch until a caller assigns it, for example from loadVideoModeEnable.
     */
    @JvmField
    var videoModeEnabled = true


    fun saveLastSelectMode(tab: String) {
        PreferenceStore.instance.putString(KEY_LAST_SELECT_MODE_TAG, tab)
    }

    val lastSelectMode: String
        get() = PreferenceStore.instance.getString(KEY_LAST_SELECT_MODE_TAG, TAB_KEY_TING)
                ?: TAB_KEY_TING
    val videoModeAlbumList: ArrayList<Long>?
        get() {
            try {
                // Parse errors are swallowed and yield null.
                val listStr = PreferenceStore.instance.getString(KEY_PLAYER_VIDEO_MODE_LIST, "")
                return Gson().fromJson(listStr, object : TypeToken<ArrayList<Long?>?>() {}.type)
            } catch (e: Exception) {
            }
            return null
        }

    fun updateVideoModeAlbum(albumId: Long?, isVideoMode: Boolean) {
        // A null id or a disabled switch leaves the stored list untouched.
        if (albumId == null || !isVideoModeEnabled()) {
            return
        }
        var videoModeAlbums = videoModeAlbumList
        if (videoModeAlbums == null) {
            videoModeAlbums = ArrayList()
        }
        if (isVideoMode) {
            if (!videoModeAlbums.contains(albumId)) {
                videoModeAlbums.add(albumId)
                //避免列表无限增大。
                if (videoModeAlbums.size > 100) {
                    // Adding the 101st id drops the oldest one at index 0, so at most 100 albums
                    // are kept.
                    videoModeAlbums.removeAt(0)
                }
                // The list is rewritten only when membership actually changes; re-adding a present
                // id or removing an absent one writes nothing.
                PreferenceStore.instance.putString(KEY_PLAYER_VIDEO_MODE_LIST, JsonUtil.toJson(videoModeAlbums))
            }
        } else {
            if (videoModeAlbums.contains(albumId)) {
                videoModeAlbums.remove(albumId)
                PreferenceStore.instance.putString(KEY_PLAYER_VIDEO_MODE_LIST, JsonUtil.toJson(videoModeAlbums))
            }
        }
    }

    fun isVideoModeEnabled(): Boolean {
        LogUtil.logDebug(TAG, "getVideoModeEnable: $videoModeEnabled")
        return videoModeEnabled
    }

    fun setVideoModeEnable(enable: Boolean) {
        videoModeEnabled = enable
        LogUtil.logDebug(TAG, "setVideoModeEnable: $videoModeEnabled")
        PreferenceStore.instance.putBoolean(KEY_VIDEO_ENABLE, enable)
    }

    fun isInVideoModeList(albumId: Long?): Boolean {
        if (!isVideoModeEnabled()) {
            return false
        }
        if (albumId != null) {
            val albums = videoModeAlbumList ?: return false
            return albums.contains(albumId)
        }
        return false
    }

    /**
     * Reads the persisted switch, which is true when it was never saved.
     */
    fun loadVideoModeEnable(): Boolean {
        return PreferenceStore.instance.getBoolean(KEY_VIDEO_ENABLE, true)
    }
}
