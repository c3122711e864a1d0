/*
 * Manages AI voice conversion of tracks for a player. It keeps the chosen sound role in memory and
 * in PreferenceStore, submits conversion requests through FlowApi, polls conversion status on the
 * main looper and reports each outcome to registered listeners as an integer state code.
 * covertCurrentSound records a pending role, submits the playing track and, once the server
 * accepts it, polls every 30 seconds until the status is success or failure, or 60 polls have run.
 * When a media is prepared, onMediaPrepared compares the saved role with the track's timbre extra:
 * a match reports success and submits up to the next 3 album tracks, and a mismatch clears the
 * role and falls back to the original sound. setPlayerHandle must be called first, because every
 * track lookup returns null without a handle.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaBean
import com.ximalaya.ting.kid.domain.model.recommend.TrackInfo
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.model.track.Tracks
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import app.util5.Logger2 as Logger
import app.pelvoza.SoundMadeCardCache
import params.TimeRangeParams
import playback.AlbumPlayHelper
import app.util2.PreferenceStore
import app.playback2.TimbreSettings
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext

object PelvoZaManager {

    /**
     * Set to true by markEntryClicked; shouldShowRedDot returns the stored value as it is,
     * defaulting to false.
     */
    private const val SP_RED_DOT_SHOWN = "key_show_ai_sound_red_dot"
    private const val TAG = "PelvoZaManager"
    /**
     * Holds the selected role as JSON; getCurrentRole reads the same key through its literal
     * string.
     */
    private const val SP_KEY_PLAY_KID_AI_SOUND_ROLE = "key_play_kid_ai_sound_role"

    /**
     * notifyStateChanged iterates this list directly, so listeners should not be added or removed
     * from inside onSoundTransformStateChanged.
     */
    val listeners: ArrayList<PelvoZaTransformStateListener> by lazy { ArrayList() }

    private var playerHandle: PlayerHandle? = null
    private var handler: Handler? = null
    /**
     * Counts status polls since the last startLoopCheck and is capped at 60, so polling lasts at
     * most about 60 × 30 s = 30 minutes.
     */
    private var loopCount = 0
    private var loopActive = false
    private var currentRole: PelvoZaRole? = null
    /**
     * Role requested by covertCurrentSound before it is saved; status queries fall back to it
     * while no current role exists.
     */
    private var pendingRole: PelvoZaRole? = null
    /**
     * Set by saveRole with a non-null role and cleared at the end of onMediaPrepared; it picks
     * state 8 instead of 6 for the first prepare after a switch.
     */
    private var roleJustSwitched = false

    /**
     * Other state codes are passed as literals: 5 for cancel, 6 or 8 for an applied role, and 7
     * for a failed conversion.
     */
    const val REASON_SOUND_CONVERT_SUCCESS = 1
    const val REASON_SOUND_CONVERTING = 2
    const val REASON_PLAY_DOWNLOAD_TRACKS = 3

    fun setPlayerHandle(handle: PlayerHandle?) {
        playerHandle = handle
    }


    fun addStateListener(l: PelvoZaTransformStateListener) {
        if (!listeners.contains(l)) {
            listeners.add(l)
        }
    }

    fun removeStateListener(l: PelvoZaTransformStateListener) {
        if (listeners.contains(l)) {
            listeners.remove(l)
        }
    }

    fun shouldShowRedDot(): Boolean {
        return PreferenceStore.getInstance().getBoolean(SP_RED_DOT_SHOWN, false)
    }

    fun markEntryClicked() {
        PreferenceStore.getInstance().putBoolean(SP_RED_DOT_SHOWN, true)
    }

    /**
     * Applies the given role only if no role has ever been saved, because saveRole with a non-null
     * role sets the is_used flag for good.
     */
    fun initRole(role: PelvoZaRole?) {
        if (role == null) {
            return
        }
        val isUsed = PreferenceStore.getInstance().getBoolean("is_used_kid_ai_sound", false)
        if (!isUsed) {
            saveRole(role)
        }
    }

    /**
     * Delivers synchronously to every listener in the order they were registered.
     */
    fun notifyStateChanged(
        state: Int,
        msg: String,
        stateChangeParams: StateChangeParams? = null
    ) {
        if (listeners.isEmpty()) {
            return
        }
        for (l in listeners) {
            l.onSoundTransformStateChanged(state, msg, stateChangeParams)
        }
    }

    /**
     * 从专辑声音列表中取当前声音起最多3条提交换声
     */
    private fun loadTracks(role: PelvoZaRole) {
        val track = getCurrentTrack() ?: return
        // Builds the album track-list query from the current track's album and record ids.
        val params = TimeRangeParams(track.albumId, track.albumUid, track.recordId)
        TingApplication.getInstance().serviceManager.tingService.getTracks(params, object : TingService.Callback2<Tracks?>() {
            override fun onSuccess(tracks: Tracks?) {
                val list = tracks?.tracks
                if (list.isNullOrEmpty()) {
                    return
                }
                // If the current track is not in the returned list, no tracks are submitted.
                val index = list.indexOfFirst { it.id == track.trackId }
                if (index < 0) {
                    return
                }
                // Takes at most 3 tracks starting at the current one. For example, size 10 and
                // index 8 gives 11 > 10 is false, so subList(8, 10) holds 2 tracks; index 2 gives
                // subList(2, 5).
                val convertList = if (list.size > index + 3) {
                    list.subList(index, index + 3)
                } else {
                    list.subList(index, list.size)
                }
                covertTrack(convertList, role)
            }

            override fun onError(e: Throwable?) {
                LogUtil.logDebug(TAG, "loadTracks onError ${e ?: ""}")
            }
        })

    }

    /**
     * Sends a body shaped like {soundRole, tracks:[{xxmAlbumId, xxmTrackId}], convertScene 2, from
     * "xxm"}. It only submits the request, because the response and any error are discarded.
     */
    private fun covertTrack(tracks: List<Track>, role: PelvoZaRole) {
        val trackArray = JsonArray()
        for (track in tracks) {
            val obj = JsonObject()
            obj.addProperty("xxmAlbumId", track.albumId)
            obj.addProperty("xxmTrackId", track.id)
            trackArray.add(obj)
        }
        val requestBody = JsonObject().apply {
            addProperty("soundRole", role.role)
            add("tracks", trackArray)
            addProperty("convertScene", 2)
            addProperty("from", "xxm")
        }

        FlowApi.convertTracksByJson(requestBody).doOnNext { resp ->

        }.doOnError {

        }.launchIn(MainScope()).start()
    }

    fun playTrack(albumId: Long?, trackId: Long?) {
        AlbumPlayHelper.startPlayback(albumId, trackId, 0)
    }

    /**
     * 使用已制作音色的第一个角色为指定声音换声
     */
    fun convertTrack(
        trackInfo: TrackInfo,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    ) {
        val tracks: MutableList<TrackInfo> = mutableListOf()
        tracks.add(trackInfo);
        // Uses the first role in the cached made card, or 0 when the cache, its role list or its
        // first entry is missing.
        val soundRole = SoundMadeCardCache.getMadeCard()?.madeRoles?.let {
            it.getOrNull(0)
        }?.soundRole ?: 0
        FlowApi.convertTracks(
            tracks,
            soundRole.toString(),
            1
        ).doOnNext { resp ->
            val data = resp.data
            // Maps the outcome: no data calls onFail with code 0 and a default message, res true
            // calls onSuccess, and otherwise the server's fail code and message are passed on.
            if (data == null) {
                onFail(0, "换声失败")
            } else if (data.res) {
                onSuccess()
            } else {
                onFail(data.convertFailCode, data.msg ?: "换声失败")
            }
        }.doOnError {
            onFail(0, it.message ?: "换声失败")
        }.launchIn(MainScope()).start()
    }

    /**
     * 当前播放声音转音
     */
    fun covertCurrentSound(
        bean: KidPelvoZaBean?,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    ) {
        // With nothing playing this returns without calling either callback.
        val track = getPlayingTrack() ?: return
        val role = bean?.soundRole ?: ""
        val roleName = bean?.soundRoleName ?: ""
        val category = bean?.soundCategory ?: -1
        // Stored before the request so that status polls can query with this role before any role
        // has been saved.
        pendingRole = PelvoZaRole.create(role, roleName, category)
        val tracks = listOf(track)
        FlowApi.convertConcreteTracks(
            tracks, pendingRole?.role,
            1
        ).doOnNext { resp ->
            val data = resp.data
            if (data == null) {
                onFail(0, "换声失败")
            } else if (data.res) {
                onSuccess()
                // Polling starts only after the server accepts the request.
                startLoopCheck(track)
            } else {
                onFail(data.convertFailCode, data.msg ?: "换声失败")
            }
        }.doOnError {
            onFail(0, it.message ?: "换声失败")
            // pendingRole is cleared only on a request error, not when the server rejects the
            // conversion.
            pendingRole = null
        }.launchIn(MainScope()).start()
    }

    /**
     * Resubmits the playing track with the given role string and ignores the result.
     */
    private fun covertTrackAfterPlayFail(role: String?) {
        val track = getPlayingTrack() ?: return
        val tracks = listOf(track)
        FlowApi.convertConcreteTracks(tracks, role, 1).doOnNext { resp ->

        }.doOnError { }
        .launchIn(MainScope()).start()
    }

    /**
     * 每30秒轮询一次转音状态
     */
    private fun startLoopCheck(currentTrack: ConcreteTrack) {
        loopActive = true
        loopCount = 0
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        } else {
            // Clears any earlier pending check so only one polling loop runs at a time; a new
            // conversion restarts the count from zero.
            handler?.removeCallbacksAndMessages(null)
        }
        // The runnable passes itself along so that handleLoopCovertState can repost the same
        // instance for the next poll.
        var runnable: Runnable = object : Runnable {
            override fun run() {
                loopCount++
                handleLoopCovertState(this, currentTrack)
            }
        }
        // The first status check runs 30 s after submission, and listeners are told at once that
        // conversion is in progress.
        handler?.postDelayed(runnable, 30000)
        notifyStateChanged(REASON_SOUND_CONVERTING, "AI换声中")
    }

    private fun handleLoopCovertState(runnable: Runnable, track: ConcreteTrack) {
        val trackId = track.trackId
        val albumId = track.albumId
        // Queries with the saved role if it is non-blank, and otherwise with the pending role.
        var role = getCurrentRole()?.role
        if (role.isNullOrBlank()) {
            role = getPendingRole()?.role
        } else {
            role = getCurrentRole()?.role
        }
        FlowApi.getKidPelvoZaRoleState(trackId, albumId, role).doOnNext { resp ->
            val status = resp.data
            // A missing status stops polling and reports failure; the when below then matches no
            // branch because the status is null.
            if (status == null) {
                reset()
                notifyStateChanged(7, "转音失败")
            }

            // 0、1 仍在转音，继续轮询；3 失败；2 成功
            when (status?.aiTrackConvertStatus) {
                // Statuses 0 and 1 repost until loopCount reaches 60. After the 60th poll nothing
                // is reposted and the loop ends without any notification.
                1, 0 -> {
                    if (loopCount < 60) {
                        handler?.postDelayed(runnable, 30000)
                    }
                    return@doOnNext
                }
                3 -> {
                    reset()
                    notifyStateChanged(7, "转音失败")
                    return@doOnNext
                }
                // Status 2 stops polling and reports success with the track's ids.
                2 -> {
                    reset()
                    notifySwitchSuccess(track)
                }

            }

        }.doOnError {
            // A request error stops polling without notifying listeners.
            reset()
        }.launchIn(MainScope()).start()
    }

    /**
     * Runs when the prepared track's timbre does not match the saved role. It reports why the
     * original sound is playing, clears the role and resubmits conversion with the old role.
     */
    private fun handleStateAfterPlayFail(role: String?) {
        val track = getCurrentTrack() ?: return
        var stateRole = getCurrentRole()?.role
        stateRole = if (stateRole.isNullOrBlank()) {
            getPendingRole()?.role
        } else {
            getCurrentRole()?.role
        }
        FlowApi.getKidPelvoZaRoleState(
            track.trackId,
            track.albumId, stateRole
        ).doOnNext { resp ->
            val data = resp.data
            // The server's errorMsg is preferred over the default fallback text.
            val text = data?.errorMsg ?: "当前声音未转音，为你切换原声播放"
            notifyStateChanged(REASON_PLAY_DOWNLOAD_TRACKS, text)
            if (resp.data?.canUseAiTrack == true) {
                traceToast("未转音切回原声")
            } else {
                traceToast("无转音权限切回原声")
            }

            saveRole(null)
            covertTrackAfterPlayFail(role)
        }.doOnError {
            notifyStateChanged(REASON_PLAY_DOWNLOAD_TRACKS, "当前声音未转音，为你切换原声播放")
            // On error the role is cleared but no new conversion is submitted.
            saveRole(null)
        }.launchIn(MainScope()).start()

    }

    private fun notifySwitchSuccess(track: ConcreteTrack) {
        var title = track.name ?: ""
        // Cuts long titles to 6 characters, so "ABCDEFGH" becomes "ABCDEF", shown as 「ABCDEF」.
        if (title.length > 6) {
            title = title.subSequence(0, 6).toString()
        }
        val msg = "「${title}」" + "换声成功".toString()
        val probParams = StateChangeParams(track.trackId, track.albumId)
        notifyStateChanged(REASON_SOUND_CONVERT_SUCCESS, msg, probParams)
    }

    /**
     * Sends a tracking event with the current album and track ids, and does nothing when no track
     * is current.
     */
    fun traceToast(type: String) {
        val track = getCurrentTrack() ?: return
        com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder()
            .setMetaId(55941)
            .setServiceId("slipPage")
            .putProp("currAlbumId", track.albumId.toString())
            .putProp("currTrackId", track.trackId.toString())
            .putProp("toastType", type)
            .putProp("currPage", "newPlay")
            .send()
    }

    /**
     * Stops polling by removing every pending callback; both currentRole and pendingRole are left
     * unchanged.
     */
    private fun reset() {
        loopCount = 0
        loopActive = false
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Loads lazily from preferences and caches the result. A parse failure returns null and caches
     * nothing, so the next call parses again.
     */
    fun getCurrentRole(): PelvoZaRole? {
        if (currentRole!=null) {
            return currentRole
        }
        val roleStr: String? = PreferenceStore.getInstance().getString("key_play_kid_ai_sound_role", "")
        if (roleStr.isNullOrBlank()) {
            return null
        }
        try {
            currentRole = JsonUtil.fromJson(roleStr, PelvoZaRole::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            currentRole = null
        }
        return currentRole
    }

    fun getCurrentTrack(): ConcreteTrack? {
        return playerHandle?.currentMedia as? ConcreteTrack
    }

    /**
     * Uses the same lookup as getCurrentTrack.
     */
    fun getPlayingTrack(): ConcreteTrack? {
        return playerHandle?.currentMedia as? ConcreteTrack
    }

    fun getPendingRole(): PelvoZaRole? {
        return pendingRole
    }

    /**
     * A non-null role sets the used flag, persists the role as JSON and sets the timbre type. Null
     * clears the stored role and the timbre but leaves the used flag set.
     */
    fun saveRole(role: PelvoZaRole?) {
        if (role != null) {
            roleJustSwitched = true
            currentRole = role
            PreferenceStore.getInstance().putBoolean("is_used_kid_ai_sound", true)
            PreferenceStore.getInstance().putString(SP_KEY_PLAY_KID_AI_SOUND_ROLE, JsonUtil.toJson(currentRole))
            TimbreSettings.INSTANCE.setTimbreType(role.role)
        } else {
            currentRole = null
            PreferenceStore.getInstance().putString(SP_KEY_PLAY_KID_AI_SOUND_ROLE, "")
            TimbreSettings.INSTANCE.setTimbreType("")
        }
    }

    fun onMediaPrepared(media: Media<*>) {
        Logger.log(TAG, "onMediaPrepared")
        val track = media as? ConcreteTrack
        if (track == null) {
            return
        }
        val role = getCurrentRole()?.role
        if (role.isNullOrBlank()) {
            return
        }
        // Downloaded tracks cannot be converted, so the role is cleared and listeners are told.
        val isDownload = isDownloaded(track)
        if (isDownload) {
            notifyStateChanged(REASON_PLAY_DOWNLOAD_TRACKS, "正在播放本地声音，不支持AI换声")
            traceToast("下载声音不支持AI换声")
            saveRole(null)
            return
        }

        // A timbre extra equal to the saved role means the prepared media is the converted
        // version.
        val timbre = track.getExtra("track_timbre_type")
        if (role == timbre) {
            // If the cached role is null this returns before roleJustSwitched is cleared.
            val currentRole: PelvoZaRole? = currentRole ?: return
            val role = currentRole?.role
            if (role.isNullOrBlank()) return
            var msg = "已切换为\"${currentRole?.roleName}\""
            notifyStateChanged(if (roleJustSwitched) 8 else 6, msg)
            traceToast("音色切换成功")
            // Submits the next album tracks for conversion with the same role.
            loadRoleTracks()
        } else {
            handleStateAfterPlayFail(role)
        }
        roleJustSwitched = false

    }

    /**
     * Restarts the current track from position 0, stopping it first when its state reports
     * isStateWOrZ; downloaded tracks that have a saved role clear that role instead.
     */
    fun reloadCurrentTrack() {
        val currentTrack = getCurrentTrack() ?: return
        val isDownloaded = isDownloaded(currentTrack)
        val role = getCurrentRole()?.role
        if (role != null && isDownloaded) {
            notifyStateChanged(REASON_PLAY_DOWNLOAD_TRACKS, "正在播放本地声音，不支持AI换声")
            traceToast("下载声音不支持AI换声")
            saveRole(null)
            return
        }
        val isPlaying = playerHandle != null && playerHandle?.getPlayerState()?.isStateWOrZ() == true
        if (isPlaying) {
            playerHandle?.stop()
        }
        playerHandle?.setSource(currentTrack, 0)
    }

    /**
     * Returns true only when the download service has a record for the track id and that record
     * reports it as downloaded.
     */
    fun isDownloaded(track: ConcreteTrack): Boolean {
        val app = TingApplication.getInstance();
        val xmDownloadHelper = app.serviceManager.downloadService
        val downloadTrack = xmDownloadHelper.queryDownloadTrack(track.trackId)
        return downloadTrack!=null && downloadTrack.hasDownloaded()
    }

    private fun loadRoleTracks() {
        // Prefers the saved role and falls back to the pending one; with neither, nothing is
        // loaded.
        val role = getCurrentRole() ?: getPendingRole()
        if (role != null) {
            loadTracks(role)
        }
    }

    /**
     * Clears the role and notifies state 5, but a running status poll loop is not stopped.
     */
    fun cancelTransform() {
        saveRole(null)
        notifyStateChanged(5, "已取消AI换声，切回原声播放")
    }
}
