/*
 * Drives a remote speaker: it starts and releases the shared SDK, relays speaker state into
 * LiveData, and sends control commands whose outcomes all arrive as SpeakerSettingEvent values on
 * speakerSetEvent. Speaker state comes two ways, pushed by the SDK's AppAbility and pulled by
 * getSpeakerStatus, and both go through the same onReceive methods. A companion flag shared by
 * every instance records whether the SDK was started, so a ViewModel created later attaches its
 * speaker listener in its init block. Each connection triggers a full status pull through the
 * connect listener.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.device2.LogUtil
import app.device2.TextCheckUtil
import app.request3.UrlProvider
import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay
import com.sylador.xiaoyasmartdevice.reversecontrol.model.ControlSpeakerInfo
import com.sylador.xiaoyasmartdevice.reversecontrol.model.SpeakerEvent
import com.sylador.xiaoyasmartdevice.reversecontrol.model.SpeakerSettingEvent
import com.sylador.xiaoyasmartdevice.reversecontrol.model.SpeakerStatus
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil
import com.ximalaya.evtaria.kid.connection.capability_agents.app.AppAbility
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlayer
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlaying
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPower
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerVolume
import com.ximalaya.evtaria.kid.connection.listener.IConnectStateListener

class XYReversePlayerViewModel : ViewModel(), AppAbility.SpeakerPlayerListener {

    companion object {
        private const val TAG = "XYReversePlayerViewMode"

        /**
         * Lives in the companion, so it outlasts any one ViewModel: initSDK sets it, releaseSDK
         * clears it, and each new instance reads it in its init block.
         */
        private var sInitialized = false
    }

    /**
     * 设置小雅控制设备token
     */
    fun setToken() {
        // Does nothing unless initSDK has run, since the token fetch needs the SDK's auth manager;
        // the connection starts only once a token arrives.
        EvtaRiaSDK.setAccessToken()
    }

    /**
     * 初始化小雅 SDK
     */
    fun initSDK(context: Context) {
        // The URL provider's UAT mode selects env 6 (UAT), otherwise 1 (ONLINE); TEST is never
        // chosen here.
        val env = if (UrlProvider.getInstance().isUatMode) EvtaRiaSDKConfig.UAT else EvtaRiaSDKConfig.ONLINE
        // platform is left out, so the config default "android" applies; getDir returns the
        // app-private directory xysdk, creating it if needed.
        val xysdkConfig = EvtaRiaSDKConfig(
            "YOUR_PRODUCT_ID",
            "YOUR_PRODUCT_KEY",
            TextCheckUtil.getWebToken(),
            osVersion = Build.VERSION.SDK_INT.toString(),
            appVersion = BaseDeviceUtil.getVersionName(context),
            workDirPath = context.getDir("xysdk", Context.MODE_PRIVATE).absolutePath,
            env = env,
        )

        // init comes first because registering the listener and getAbility below both go through
        // the client instance.
        EvtaRiaSDK.init(context, xysdkConfig)
        // If the client is not initialized, this registration is skipped without any error.
        EvtaRiaSDK.addConnectChangeListener(mSocketConnectListener)
        sInitialized = true
        // Setting value rather than posting means initSDK must run on the main thread.
        initialized.value = true

        // If the ability is not registered this stays null, and no speaker pushes reach this
        // ViewModel, though getSpeakerStatus can still fill the LiveData.
        mAppAbility = EvtaRiaSDK.getAbility(AppAbility::class.java)
        mAppAbility?.addSpeakerListener(this)
    }

    val initialized = MutableLiveData<Boolean>()

    /**
     * Each event carries its SpeakerEvent kind, a success flag and, on failure, the error message;
     * successful position, volume and speed changes also carry the value sent.
     */
    val speakerSetEvent = MutableLiveData<SpeakerSettingEvent>()

    val controlSpeaker = MutableLiveData<ControlSpeakerInfo>() //控制音箱信息接口

    val speakerPlaying = MutableLiveData<SpeakerPlaying>() //设备播放内容

    val speakerPlayer = MutableLiveData<SpeakerPlayer>()   //播放器状态

    val speakerVolume = MutableLiveData<SpeakerVolume>()   //音量变化

    val speakerPower = MutableLiveData<SpeakerPower>()     //当前电源

    /**
     * 释放小雅 SDK
     */
    fun releaseSDK() {
        // All steps share one try, so an exception logs its message and skips every step after the
        // one that threw.
        try {
            mAppAbility?.let {
                it.removeSpeakerListener(this)

            }
            mAppAbility = null
            initialized.value = false
            sInitialized = false

            EvtaRiaSDK.removeConnectChangeListener(mSocketConnectListener)
            EvtaRiaSDK.release()
        } catch (e: Exception) {
            LogUtil.error(TAG, "-releaseSDK-${e.message}")
        }

    }

    /**
     * 获取控制音箱信息
     */
    fun fetchControlSpeaker() {
        // A null info is posted unchanged, so observers of controlSpeaker may receive null.
        XYReverseControlPlay.getControlSpeaker(object : IDataCallBack<ControlSpeakerInfo> {
            override fun onSuccess(info: ControlSpeakerInfo?) {
                controlSpeaker.postValue(info)
            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.CONTROL_SPEAKER, false, message))
            }
        })
    }


    fun addSpeakerPlaylist(albumId: String, trackId: String) {
        // The result string is ignored; only success or failure is posted as PLAYLIST.
        XYReverseControlPlay.addSpeakerPlayList(albumId, trackId, object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                val settingEvent = SpeakerSettingEvent(SpeakerEvent.PLAYLIST, true)
                speakerSetEvent.postValue(settingEvent)
            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.PLAYLIST, false, message))
            }
        })
    }

    /**
     * 设置目标播放器播放进度
     */
    fun setSpeakerProgress(position: Int) {
        XYReverseControlPlay.setSpeakerProgressPlay(position, object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                val settingEvent = SpeakerSettingEvent(SpeakerEvent.PROCESSION, true)
                // Echoes the requested position, not a value read back from the speaker, since the
                // response body is ignored.
                settingEvent.position = position
                speakerSetEvent.postValue(settingEvent)
            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.PROCESSION, false, message))
            }
        })
    }

    /**
     * 设置目标播放器音量
     */
    fun setSpeakerVolume(volume: Int) {
        // Clamps to 0..100 before sending, e.g. 150 becomes 100 and -5 becomes 0; the success
        // event carries the clamped value.
        var _volume = volume
        if (_volume > 100) {
            _volume = 100
        } else if (_volume <= 0) {
            _volume = 0
        }
        XYReverseControlPlay.setSpeakerVolumePlay(_volume, object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                val settingEvent = SpeakerSettingEvent(SpeakerEvent.VOLUME, true)
                settingEvent.volume = _volume
                speakerSetEvent.postValue(settingEvent)
            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.VOLUME, false, message))
            }
        })
    }

    /**
     * 设置目标播放器播放速度
     */
    fun setSpeakerSpeed(speed: Float) {
        // Unlike volume, speed is sent as given with no range check.
        XYReverseControlPlay.setSpeakerSpeedPlay(speed, object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                val settingEvent = SpeakerSettingEvent(SpeakerEvent.SPEED, true)
                settingEvent.speed = speed
                speakerSetEvent.postValue(settingEvent)
            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.SPEED, false, message))
            }
        })
    }

    /**
     * 设置目标播放器播放暂停
     */
    fun pausePlay() {
        XYReverseControlPlay.speakerPausePlay(object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                val settingEvent = SpeakerSettingEvent(SpeakerEvent.PAUSE_PLAY, true)
                speakerSetEvent.postValue(settingEvent)
            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.PAUSE_PLAY, false, message))
            }
        })
    }

    /**
     * 继续播放
     */
    fun resumePlay() {
        XYReverseControlPlay.speakerResumePlay(object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                val settingEvent = SpeakerSettingEvent(SpeakerEvent.RESUME_PLAY, true)
                speakerSetEvent.postValue(settingEvent)
            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.RESUME_PLAY, false, message))
            }
        })
    }

    /**
     * 目标设备下一曲
     */
    fun nextPlay() {
        XYReverseControlPlay.speakerNextPlay(object : IDataCallBack<String> {
            // For next and previous, success posts nothing; only failures reach speakerSetEvent.
            override fun onSuccess(result: String?) {

            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.NEXT_PLAY, false, message))
            }
        })
    }

    /**
     * 目标设备上一曲
     */
    fun previousPlay() {
        XYReverseControlPlay.speakerPreviousPlay(object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {

            }

            override fun onError(code: Int, message: String) {
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.PREVIOUS_PLAY, false, message))
            }
        })
    }

    /**
     * 获取目标设备状态
     */
    fun getSpeakerStatus() {
        XYReverseControlPlay.getSpeakerStatus(object : IDataCallBack<SpeakerStatus> {
            override fun onSuccess(status: SpeakerStatus?) {
                LogUtil.info(TAG, "getSpeakerStatus Success：$status")
                // A null status sets the flag to false, so the playlist shows, and posts nothing
                // else; each non-null part goes through the matching onReceive method, so pulled
                // and pushed state land in the same LiveData.
                isHidePlayList = status != null && status.hidePlaylist
                status?.playing?.let { onReceivePlaying(it) }
                status?.player?.let { onReceivePlayer(it) }
                status?.power?.let { onReceivePower(it) }
                status?.speaker?.let { onReceiveVolume(it) }
            }

            override fun onError(code: Int, message: String) {
                LogUtil.error(TAG, "getSpeakerStatus failure：$message")
                speakerSetEvent.postValue(SpeakerSettingEvent(SpeakerEvent.SPEAKER_STATUS, false, message))
            }
        })
    }

    /**
     * 是否隐藏播放列表
     */
    private var isHidePlayList = false

    /**
     * True until a successful status response marks the playlist hidden; the flag keeps its last
     * value until the next success.
     */
    fun isShowPlaylist(): Boolean {
        return !isHidePlayList
    }

    /**
     * sInitialized and the client are untouched, so a ViewModel created later reattaches through
     * its init block.
     */
    public override fun onCleared() {
        super.onCleared()
        // The speaker and connect listeners are detached here. The SDK itself is not released.
        mAppAbility?.removeSpeakerListener(this)
        EvtaRiaSDK.removeConnectChangeListener(mSocketConnectListener)
    }

    /**
     * Called both by SDK pushes and by getSpeakerStatus; postValue allows any thread, and LiveData
     * may deliver only the last of several quick posts.
     */
    override fun onReceivePlaying(speakerPlaying: SpeakerPlaying) {
        this.speakerPlaying.postValue(speakerPlaying)
    }

    override fun onReceivePlayer(speakerPlayer: SpeakerPlayer) {
        this.speakerPlayer.postValue(speakerPlayer)
    }

    override fun onReceiveVolume(speakerVolume: SpeakerVolume) {
        this.speakerVolume.postValue(speakerVolume)
    }

    override fun onReceivePower(speakerPower: SpeakerPower) {
        this.speakerPower.postValue(speakerPower)
    }

    /**
     * Declared above the init block on purpose: properties and init blocks run in textual order,
     * so an initializer placed after it would reset the ability the block assigns.
     */
    private var mAppAbility: AppAbility? = null

    init {
        // initialized is already created at this point because it is declared earlier; setting
        // value here means the ViewModel must be constructed on the main thread.
        initialized.value = sInitialized
        if (sInitialized) {
            mAppAbility = EvtaRiaSDK.getAbility(AppAbility::class.java)
            mAppAbility?.addSpeakerListener(this)
        }
    }

    /**
     * Only onConnected acts, refreshing the full status on each connection; failed connections and
     * disconnects leave the LiveData holding their last values.
     */
    private val mSocketConnectListener = object : IConnectStateListener {
        override fun onConnected() {
            getSpeakerStatus()
        }

        override fun onConnectFail(code: Int) {

        }

        override fun onDisconnected() {
        }

    }
}
