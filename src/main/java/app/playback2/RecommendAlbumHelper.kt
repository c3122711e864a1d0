/*
 * Handles the end-of-album step of playback. It asks the service for a play-complete patch,
 * attaches an audio patch to the player, and stores a recommended album and track in preferences
 * for playRecommendAlbum to start later. The patch name also marks that a patch is already on the
 * player, which stops a second fetch. A reply with data stores the recommendation and may add a
 * sticker patch; an empty reply or an error adds the fixed default patch and clears the stored
 * album id.
 */
package app.playback2

import android.text.TextUtils
import analytics.ServiceManager
import app.patch.DefaultPatch
import app.util2.PreferenceStore
import com.ximalaya.ting.kid.domain.model.track.PlayCompletePatchInfo
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

object RecommendAlbumHelper {

    fun isOrderPlayMode(player: XPlayerHandle?): Boolean {
        // If the player, its configuration or its mode is null, the expression gives null, which
        // is not 0, so the result is false.
        return player?.configuration?.playMode?.mode == 0
    }

    fun getRecommendAlbumId(): Long {
        return PreferenceStore.getInstance().getLong("key_current_recommend_album", 0L)
    }

    fun getRecommendTrackId(): Long {
        return PreferenceStore.getInstance().getLong("key_current_recommend_album_track_id", 0L)
    }

    fun saveRecommendAlbum(albumId: Long, trackId: Long) {
        PreferenceStore.getInstance().putLong("key_current_recommend_album", albumId)
        PreferenceStore.getInstance().putLong("key_current_recommend_album_track_id", trackId)
    }

    fun playRecommendAlbum() {
        val albumId = getRecommendAlbumId()
        val trackId = getRecommendTrackId()
        // 0 is both the default for the album key and what is left after addDefaultAlbumPatch
        // removes it, so nothing plays in either case; the track id is passed on as stored, even
        // when it is 0.
        if (albumId == 0L)
            return
        PlayerModeRegistry.getImpl()?.playAlbum(albumId, trackId)
    }

    fun isAlbumAutoPlay(): Boolean {
        return PreferenceStore.getInstance().getBoolean("settingAlbumAutoPlay", true)
    }

    fun fetchPlayCompletePatch(serviceManager: ServiceManager, media: Media<*>, player: XPlayerHandle?) {
        if (media !is ConcreteTrack) return
        // The request is skipped when a patch with this name is already on the player, so repeated
        // calls do not stack patches.
        if (hasAlbumPatch(player)) return
        serviceManager.getTingService().getPlayCompletePatch(media.albumId, PatchCallback(media, player))
    }

    fun addStickerPatch(patchInfo: PlayCompletePatchInfo, media: Media<*>, player: XPlayerHandle?) {
        val stickerUrl = patchInfo.audioStickerUrl
        // With no sticker URL no patch is added, so hasAlbumPatch stays false and the next
        // fetchPlayCompletePatch asks the service again.
        if (!TextUtils.isEmpty(stickerUrl)) {
            DefaultPatch(media, stickerUrl).run {
                name = "patch_type_album_complete"
                player?.addMediaPatch(this)
            }
        }
    }

    fun addDefaultAlbumPatch(media: Media<*>, player: XPlayerHandle?) {
        DefaultPatch(media, "https://audio.example/storages/e149-audiofreehighqps/7E/E2/GAqh3wsK3QFaAAOvTAMcVtZy.wav").run {
            name = "patch_type_album_complete"
            player?.addMediaPatch(this)
        }
        // Only the album id is removed and the track id key keeps its old value, but
        // playRecommendAlbum ignores that value once the album id reads 0.
        PreferenceStore.getInstance().remove("key_current_recommend_album")
    }

    private fun hasAlbumPatch(player: XPlayerHandle?): Boolean {
        return player?.mediaPatches?.patches?.any { mediaPatch ->
            mediaPatch.name == "patch_type_album_complete"
        } == true
    }

    class PatchCallback(
        private val media: Media<*>,
        private val player: XPlayerHandle?
    ) : TingService.Callback2<PlayCompletePatchInfo>() {

        override fun onSuccess(t: PlayCompletePatchInfo?) {
            super.onSuccess(t)
            if (t != null) {
                saveRecommendAlbum(t.recommendAlbumId, t.recommendTrackId)
                addStickerPatch(t, media, player)
            }else{
                addDefaultAlbumPatch(media, player)
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            addDefaultAlbumPatch(media, player)
        }
    }

}
