/*
 * Starts playback of an album, optionally at a given track, by resolving a player handle, then an
 * album detail, then a concrete track, and handing that track to the player. Control runs from
 * startPlayback or setHandleAndPlay through playAlbumById, which uses a cached or fetched detail,
 * to playAlbumDetail. That method picks one of three sources: a local play record, the album's
 * play record via PlayRecordCallback, or a fetched track list via TracksCallback; each branch that
 * finds a track ends in playTrack. The stored playerHandle is shared by all these paths and must
 * be set before playTrack can play anything. isAlbumEndMedia records the ended album so
 * replayAlbum can later start it again from its first track.
 */
package playback

import app.album.AlbumDetailHelper
import android.os.Handler
import android.os.Looper
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.model.track.Tracks
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.preload2.TrackConverter
import net.dorraro.NetworkUtils
import params.TimeRangeParams
import app.util4.ToastUtil

/**
 * 按「专辑+曲目」发起播放。
 *
 * ## 配置项（ConfigManager）
 * - playNoNetworkTipSwitch：开启时，无网且曲目未下载应提示无网（[shouldShowNoNetworkTip]）。
 * - getTracks 的查询参数：trackId 非空且非 0 时为 (aid, uid, trackId)，否则 (aid, uid)。
 */
object AlbumPlayHelper {
    /**
     * Null until a handle arrives through setHandleAndPlay or replayAlbum; while it is null,
     * playTrack drops the track, which is why startPlayback waits for the player first.
     */
    private var playerHandle: PlayerHandle? = null

    /**
     * Stores the handle before playing so the whole chain below can use it; resetPosition is
     * passed straight through as playAlbumDetail's flag for resuming at a record's breakSecond.
     */
    @JvmStatic
    fun setHandleAndPlay(albumId: Long, trackId: Long?, position: Int, resetPosition: Boolean, handle: PlayerHandle) {
        playerHandle = handle
        playAlbumById(albumId, trackId, position, resetPosition)
    }

    /** 开关 + 无网 + 未下载 → 应提示无网 */
    fun shouldShowNoNetworkTip(trackId: Long): Boolean {
        // With the switch off, the result is false whatever the network or download state.
        if (!ConfigManager.getBoolOrDefault("playNoNetworkTipSwitch", false)) return false
        return !NetworkUtils.isNetworkAvailable(TingApplication.getAppContext()) && !isTrackDownloaded(trackId)
    }

    fun shouldShowNoNetworkTipForMedia(media: Media<*>): Boolean {
        // Only concrete tracks are checked against downloads, so any other kind of media never
        // triggers the tip.
        return media is ConcreteTrack && shouldShowNoNetworkTip(media.getTrackId())
    }

    /** getTracks 的查询参数：trackId 非空且非 0 时带 trackId，否则 (aid, uid) */
    fun buildTracksQuery(trackId: Long?, albumId: Long?, uid: Long?): TimeRangeParams {
        // Example: trackId null or 0 gives (albumId, uid), and trackId 42 gives (albumId, uid,
        // 42); a missing albumId or uid becomes 0, and negative track ids are kept as the third
        // argument.
        return if (trackId == null || trackId == 0L) {
            TimeRangeParams(albumId ?: 0L, uid ?: 0L)
        } else {
            TimeRangeParams(albumId ?: 0L, uid ?: 0L, trackId)
        }
    }

    /** 实际播放：埋点 + 交给 PlayerHandle */
    private fun playTrack(track: ConcreteTrack, position: Int) {
        // Reports the recent click trail before the source is set; the badge text is sent as both
        // the badge argument and the link argument.
        val albumName = track.getAlbumName()
        TrackEventHelper.trackFiveClickEvent(
            track.getAlbumId(),
            albumName,
            track.getBadgeText(),
            track.getTrackId(),
            track.getName(),
            track.getBadgeText()
        )
        // With no handle stored, this call is skipped and nothing plays.
        playerHandle?.setSource(track, position)
    }

    /**
     * 按专辑+曲目启动播放；尚无 PlayerHandle 时先获取再播放。
     * @param breakTrackPosition true 时若有该曲目的播放记录，则从记录的 breakSecond 续播；否则用传入的 position
     */
    fun startPlayback(
        albumId: Long?,
        trackId: Long? = -1L,
        position: Int = 0,
        breakTrackPosition: Boolean = true
    ) {
        // Null, zero or negative album ids are ignored without any feedback.
        if (albumId == null || albumId <= 0L) return
        // The first call without a handle waits for the player and stores its handle through
        // setHandleAndPlay; later calls reuse it. With the default trackId of -1, playAlbumDetail
        // takes the album play-record path.
        if (playerHandle == null) {
            loadPlayerHandleThenPlay(albumId, trackId, position, breakTrackPosition)
        } else {
            playAlbumById(albumId, trackId, position, breakTrackPosition)
        }
    }

    /** 是否已有专辑详情缓存 */
    /** The album of the last media found to end its album; replayAlbum starts it again. */
    private var endedAlbumId = 0L

    /** The media is the last track of its album: the album has been played to its end. */
    fun isAlbumEndMedia(media: Media<*>): Boolean {
        // Non-track media, or a track that is not the last one, returns false and leaves
        // endedAlbumId unchanged; a true result overwrites it, so replayAlbum restarts the most
        // recently ended album.
        if (media !is ConcreteTrack || !media.lastTrack) return false
        endedAlbumId = media.albumId
        return true
    }

    /** Plays the album that ended from its first track. */
    fun replayAlbum() {
        val albumId = endedAlbumId
        // Zero means isAlbumEndMedia has not yet reported an ended album, so there is nothing to
        // replay.
        if (albumId <= 0L) return
        // Waits for the player and replaces the stored handle. A null trackId with position 0
        // makes TracksCallback play the first listed track from its start.
        PlayerHelper.getInstance().whenPlayerReady { handle ->
            playerHandle = handle
            // The detail is fetched rather than read from the cache, and a null detail ends the
            // replay silently.
            AlbumDetailHelper.fetchAlbumDetail(albumId) { detail ->
                if (detail != null) loadTracksAndPlay(null, detail, 0)
            }
        }
    }

    /**
     * True only when the detail helper already holds this album, in which case playAlbumById plays
     * without a fetch.
     */
    fun hasAlbumDetailCached(albumId: Long): Boolean {
        return AlbumDetailHelper.getCachedAlbumDetail(albumId) != null
    }

    private fun loadPlayerHandleThenPlay(
        albumId: Long,
        trackId: Long?,
        position: Int,
        breakTrackPosition: Boolean
    ) {
        val playerHelper = PlayerHelper.getInstance()
        // The callback runs once the player is ready, and the handle it receives is stored before
        // playback starts.
        playerHelper.whenPlayerReady { setHandleAndPlay(albumId, trackId, position, breakTrackPosition, it) }
    }

    /**
     * 优先使用缓存的专辑详情，没有则先拉取详情再播放。
     */
    fun playAlbumById(albumId: Long, trackId: Long?, position: Int, resetPosition: Boolean) {
        // A cache hit plays at once on the calling thread; a miss plays later from the fetch
        // callback, and a null fetched detail drops the request with no message.
        val cachedDetail = AlbumDetailHelper.getCachedAlbumDetail(albumId)
        if (cachedDetail != null) {
            playAlbumDetail(cachedDetail, trackId, position, resetPosition)
            return
        }
        AlbumDetailHelper.fetchAlbumDetail(albumId) { detail ->
            if (detail != null) playAlbumDetail(detail, trackId, position, resetPosition)
        }
    }

    /**
     * @param trackId 为空或不大于 0 时按专辑的播放记录播放；否则先查本地播放记录，没有则拉取曲目列表
     */
    private fun playAlbumDetail(detail: AlbumDetail, trackId: Long?, position: Int, resetPosition: Boolean) {
        // Example: a trackId of -1 or null looks up the album's play record and resumes from its
        // breakSecond, falling back to the first track of the list.
        if (trackId == null || trackId <= 0L) {
            playFromPlayRecordById(detail.id, detail, position)
            return
        }
        // Checks the local records first, so a track that has a record resumes without a request
        // for the track list.
        val localPlayTrack = findPlayRecordByTrackId(trackId)
        if (localPlayTrack != null) {
            val track = TrackConverter.fromPlayRecord(localPlayTrack, detail)
            // Tracks built from play records are marked as samples and get source 4 for record
            // type 1000, otherwise 0; PlayRecordCallback applies the same rule.
            track.setSample(true)
            track.setSource(if (localPlayTrack.type == 1000) 4 else 0)
            // resetPosition true resumes at the stored breakSecond and ignores position; false
            // uses the caller's position.
            playTrack(track, if (resetPosition) localPlayTrack.breakSecond else position)
        } else {
            // With no local record, the query includes trackId, and TracksCallback must find that
            // exact id or show the failure toast.
            loadTracksAndPlay(trackId, detail, position)
        }
    }

    private fun findPlayRecordByTrackId(trackId: Long): PlayRecord? {
        val appTingComponent = TingApplication.getInstance().getServiceManager()
        val accountService = appTingComponent.getAccountService()
        // Uses the selected child's user data, so only that child's records are searched.
        val userDataService = accountService.getUserDataService(accountService.getSelectedChild())
        val records = userDataService.getPlayRecords()
        // Null or empty records give null; otherwise the first record with a matching trackId
        // wins.
        if (records.isNullOrEmpty()) return null
        for (record in records) {
            if (record.trackId == trackId) return record
        }
        return null
    }

    fun loadTracksAndPlay(trackId: Long?, albumDetail: AlbumDetail, position: Int) {
        val playTracksService = TingApplication.getInstance().getServiceManager().getPlayTracksService()
        val query = buildTracksQuery(trackId, albumDetail.id, albumDetail.uid)
        // Only the request is sent here; the callback keeps trackId, detail and position so
        // playback happens later in TracksCallback.
        playTracksService.getTracks(query, TracksCallback(trackId, albumDetail, position))
    }

    private fun findTrackById(tracks: Tracks?, trackId: Long): Track? {
        val list = tracks?.tracks
        if (list.isNullOrEmpty()) return null
        // A non-positive id means no specific track, so the first track of the list is returned;
        // the album-record fallback and replayAlbum rely on this.
        if (trackId <= 0L) return list.getOrNull(0)
        // A positive id that is not in the list gives null, which the callback turns into the
        // failure toast.
        for (t in list) {
            if (t.id == trackId) return t
        }
        return null
    }

    fun isTrackDownloaded(trackId: Long): Boolean {
        val downloadService = TingApplication.getInstance().getServiceManager().getDownloadService()
        val track = downloadService.queryDownloadTrack(trackId)
        // A track with no download record counts as not downloaded.
        return track != null && track.hasDownloaded()
    }

    private class TracksCallback(private val trackId: Long?, private val detail: AlbumDetail, private val position: Int) : TingService.CallbackAdapter<Tracks?>() {
        override fun doOnSuccess(result: Tracks?) {
            // A null trackId becomes 0, which findTrackById treats as a request for the first
            // track.
            val tid = trackId ?: 0L
            val t = findTrackById(result, tid)
            if (t != null) {
                val playerTrack = TrackConverter.fromTrack(t, detail)
                // Tracks from the list always get source 0, unlike tracks built from play records.
                playerTrack.setSource(0)
                playTrack(playerTrack, position)
            } else {
                // Posting to the main looper runs the toast on the main thread, whichever thread
                // delivered the result.
                Handler(Looper.getMainLooper()).post { showPlayFailedToast() }
            }
        }

        private fun showPlayFailedToast() {
            ToastUtil.showToast("播放失败", TingApplication.getAppContext(), gravity = 17)
        }
    }

    private class PlayRecordCallback(private val detail: AlbumDetail, private val position: Int) : TingService.CallbackAdapter<PlayRecord?>() {
        /**
         * A found record resumes at its breakSecond and ignores the caller's position; only the
         * fallback below uses position.
         */
        override fun onSuccess(playRecord: PlayRecord?) {
            if (playRecord != null) {
                val track = TrackConverter.fromPlayRecord(playRecord, detail)
                track.setSample(true)
                track.setSource(if (playRecord.type == 1000) 4 else 0)
                playTrack(track, playRecord.breakSecond)
            } else {
                // 0L builds a query without a track id and makes TracksCallback pick the first
                // track.
                loadTracksAndPlay(0L, detail, position)
            }
        }
    }

    private fun playFromPlayRecordById(albumId: Long, detail: AlbumDetail, position: Int) {
        val appTingComponent = TingApplication.getInstance().getServiceManager()
        val accountService = appTingComponent.getAccountService()
        val userDataService = accountService.getUserDataService(accountService.getSelectedChild())
        // The record is looked up by album id rather than by track, and the result arrives in
        // PlayRecordCallback.
        userDataService.getPlayRecord(albumId, PlayRecordCallback(detail, position))
    }

    fun showNetworkErrorToast() {
        ToastUtil.showToast("网络开小差啦~请检查或切换网络再试试哦", TingApplication.getInstance(), gravity = 17)
    }
}
