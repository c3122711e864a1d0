/*
 * Mirrors the shared player to a web page and takes play commands from it. attach stores the
 * JavaScript callback name and waits for the player. bindPlayer then registers listeners and loads
 * the last played track. Every media, state or progress change builds a WebPlayerResponse from
 * currentTrack, progress and the player state, and sends it as JSON through
 * WebBridgeCallback.doCallback. Page commands arrive through onControlAction (1 play, 2 pause) and
 * handleOpenPlayer. Nothing reaches the page before attach has set callbackName.
 */
package app.bridge2

import fennoren.AlbumPlayIdInfo
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.container.web.WebPlayParamsBean
import com.ximalaya.ting.kid.container.web.WebPlayerAlbumBean
import com.ximalaya.ting.kid.container.web.WebPlayerBean
import com.ximalaya.ting.kid.container.web.WebPlayerResponse
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.navigation.Navigator
import playback.AlbumPlayHelper
import listener.PlayerStateListener
import listener.ProgressListener
import app.util4.JsonUtil

class WebPlayerBridge(private val callback: WebBridgeCallback?) {

    /**
     * Progress is a fraction of duration, for example position 30 of duration 120 gives 0.25. A
     * zero duration gives 0 instead of dividing by zero.
     */
    private val progressListener = object : ProgressListener {
        override fun onProgress(position: Int, duration: Int) {
            progress = if (duration == 0) 0f else position * (1f / duration)
            dispatchPlayerState("control")
        }
    }

    private val playerStateListener: PlayerStateListener = object : PlayerStateListener() {
        override fun onMediaChanged(m: Media<*>?) {
            // Media that is not a ConcreteTrack neither updates currentTrack nor triggers a
            // report.
            if (m !is ConcreteTrack) {
                return
            }
            currentTrack = m
            // Media changes report "next", while state and progress changes report "control".
            dispatchPlayerState("next")
        }

        override fun onPlayerStateChanged(s: PlayerState?) {
            dispatchPlayerState("control")
        }
    }


    /**
     * Registers both listeners, then loads the stored track, which leads to the "init" report.
     */
    private fun bindPlayer(pc: PlayerHandle?) {
        playerHandle = pc
        pc?.addPlayerStateListener(playerStateListener)
        playerHandle?.addProgressListener(progressListener)
        loadLastTrack()
    }


    private fun savePlayId(albumPlayId: String?) {
        // Blank ids leave the stored info untouched.
        if (albumPlayId.isNullOrBlank()) {
            return
        }
        val current = PlayStoreAccessor.getAlbumPlayIdInfo().value
        val lastId = current?.currentId
        // Keeps the previous current id as the second field. Example: stored current "a" with new
        // id "b" gives AlbumPlayIdInfo("b", "a").
        PlayStoreAccessor.getAlbumPlayIdInfo().value = AlbumPlayIdInfo(albumPlayId, lastId)
    }


    private var playerHandle: PlayerHandle? = null
    private var callbackName: String? = null
    private var currentTrack: ConcreteTrack? = null
    private var progress: Float? = null
    private var playRecord: PlayRecord? = null

    private fun buildPlayerResponse(action: String): WebPlayerResponse {
        val albumBean = buildAlbumBean()
        // Progress is reported as 0 until a listener or play record has set it.
        val progress = this.progress ?: 0f
        val playingState = getPlayingState()
        val playerBean = WebPlayerBean(action, playingState, progress, albumBean)
        return WebPlayerResponse(
            data = playerBean
        )
    }


    private fun loadLastTrack() {
        val storage = TingApplication.getInstance().getDataStoreCompat();
        // Reads the track stored under "last_playing_track"; anything that is not a ConcreteTrack,
        // including null, sends "init" with no album.
        val track = storage.get("last_playing_track")
        if (track is ConcreteTrack) {
            currentTrack = track
            loadPlayRecord()
        } else {
            dispatchPlayerState("init")
        }
    }

    private fun loadPlayRecord() {
        val env = TingApplication.getInstance().getServiceManager().getAccountService()
        val child = env.selectedChild
        val dataService = env.getUserDataService(child)

        // With no user data service for the selected child, no "init" report is sent at all.
        if (dataService != null) {
            // Non-null here because loadLastTrack sets currentTrack just before calling this.
            val id = currentTrack!!.albumId
            dataService.getPlayRecord(id, object : TingService.CallbackAdapter<PlayRecord?>() {
                override fun doOnSuccess(t: PlayRecord?) {
                    super.doOnSuccess(t)
                    playRecord = t
                    val progress = (t?.breakSecond ?: 0)
                    val duration = (t?.duration ?: 0)
                    this@WebPlayerBridge.progress =
                        if (duration == 0) 0f else progress * (1f / duration)
                    dispatchPlayerState("init")
                }
            })
        }
    }

    private fun invokeCallback(text: String) {
        // Before attach sets the name, responses are built but discarded.
        if (callbackName != null) {
            callback?.doCallback(callbackName!!, text)
        }
    }


    private fun buildAlbumBean(): WebPlayerAlbumBean? {
        // With no current track the response carries a null album.
        val current = currentTrack ?: return null
        val albumId = current.albumId
        val trackId = current.trackId
        val cover = current.coverImageUrl
        val name = current.albumName
        return WebPlayerAlbumBean(albumId, trackId, cover, name)
    }

    private fun pausePlayback() {
        // Pauses only while playback is in progress; otherwise it does nothing.
        if (playerHandle?.playerState?.isInProgress == true) {
            playerHandle?.pause()
        }
    }


    private fun resumeOrPlay() {
        val ph = playerHandle ?: return
        val state: PlayerState? = ph.playerState
        // Order matters: error retries, paused or isStateA resumes, and completed restarts. Any
        // other state starts currentTrack from the saved breakSecond, or from 0 if none is saved.
        if (state?.isError == true) {
            ph.retry()
        } else if (state?.isPaused == true || state?.isStateA == true) {
            ph.resume()
        } else {
            if (state?.isCompleted == true) {
                val mode = ph.configuration?.playMode?.mode
                // Play mode 1 reloads the current media; any other mode schedules from the head.
                if (mode == 1) {
                    ph.setSource(ph.currentMedia)
                } else {
                    ph.schedule(SchedulingType.HEAD)
                }
            } else {
                ph.setSource(currentTrack, playRecord?.breakSecond ?: 0)
            }
        }
    }

    fun dispatchPlayerState(action: String) {
        var backState = buildPlayerResponse(action)
        var backStr = JsonUtil.toJson(backState)
        // A null JSON result is sent as an empty string.
        invokeCallback(backStr ?: "")

    }

    /**
     * Anything other than playing, including no bound player, reports 2.
     */
    private fun getPlayingState(): Int {
        //播放器状态  1=播放 2=暂停
        return if (playerHandle?.playerState?.isPlaying == true) 1 else 2
    }


    fun attach(callbackName: String) {
        this.callbackName = callbackName
        val pcHelper = PlayerHelper.getInstance()
        // Binding waits until the player helper reports the player ready.
        pcHelper.whenPlayerReady {
            bindPlayer(it)
        }
    }


    fun handleOpenPlayer(activity: BaseActivity?, param: String?) {
        activity ?: return
        param ?: return
        kotlin.runCatching {
            // This return exits handleOpenPlayer when parsing yields null. Exceptions thrown here
            // are printed by onFailure below.
            val paramBean = JsonUtil.fromJson(param, WebPlayParamsBean::class.java) ?: return
            // The play id is saved before either navigation or playback starts.
            savePlayId(paramBean.playId)
            // openPlayerPage selects opening the player screen; otherwise playback starts directly
            // from the album and track ids.
            if (paramBean.openPlayerPage) {
                val index = TrackIndex(paramBean.trackId, paramBean.albumId, paramBean.trackId)
                Navigator.openTrackIndexPlayerActivity(activity, index)
            } else {
                AlbumPlayHelper.startPlayback(paramBean.albumId, paramBean.trackId)
            }
        }.onFailure {
            it.printStackTrace()
        }
    }


    fun onControlAction(action: Int) {
        // Codes other than 1 and 2 are ignored.
        when (action) {
            1 -> {
                resumeOrPlay()
            }
            2 -> {
                pausePlayback()
            }
            else -> {
            }
        }
    }

    fun release() {
        // Does nothing when no player was ever bound.
        playerHandle?.release()
    }


}
