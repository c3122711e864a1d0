/*
 * Connects an H5 page to the speech SDK: SpeechUtil is initialized with speechCallback and
 * playerListener, and their events are turned into WebVoiceData JSON handed to WebBridgeCallback.
 * startVoiceInteraction stores callbackId, then either reports authorization 3 and calls
 * startSpeech, or goes through requestRecordAuthorization first; startSpeech stops with os code 14
 * when offline. Every sendVoiceEvent goes to the stored callbackId, so events follow the latest
 * startVoiceInteraction, while requestRecordPermission answers the id it is given through
 * sendResponse. openTrackFromVoice sets play-store state and opens the player for a track chosen
 * by voice.
 */
package app.bridge2

import fennoren.AlbumPlayIdInfo
import fennoren.PlayStoreAccessor
import android.Manifest
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import app.core.YouShuReporter
import app.navigation.Navigator
import app.trace2.PlayErrorReporter
import app.trace2.VoiceDialogueTracker
import app.util3.DeviceInfoUtil
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.PermissionUtils2
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.container.web.WebBridgeResponse
import com.ximalaya.ting.kid.container.web.WebRecordPermissionData
import com.ximalaya.ting.kid.container.web.WebVoiceData
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechUtil
import com.ximalaya.ting.kid.xiaoyaos.ttsplayer.TTSPlayerListener
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager
import java.net.URLEncoder
import net.dorraro.NetworkUtils

class WebVoiceOsInterface(private val callback: WebBridgeCallback?) {
    /**
     * Set by startVoiceInteraction and read by every sendVoiceEvent, including those fired later
     * by the speech and player listeners.
     */
    var callbackId: String? = null
    /**
     * Recognized text, TTS text and received schemes go to H5 as result events with detailType 1,
     * 2 and 3; RECOGNIZING, IDLE and a no-result timeout go as os codes 11, 12 and 13.
     */
    private val speechCallback = object : SpeechManager.Callback {
        override fun onTTSData(data: ByteArray?) {

        }

        override fun onReceiveScheme(dialogId: String?, uri: String?) {
            LogUtil.logDebug(
                TAG,
                "onReceiveScheme---uri---$uri"
            )
            sendVoiceEvent(
                "result",
                text = URLEncoder.encode(uri, Charsets.UTF_8.name()),
                subCode = 3
            )
        }

        override fun onAsrNoResultUpdateUI() {
            LogUtil.logDebug(
                TAG,
                "onAsrNoResultUpdateUI---"
            )
        }

        override fun onTTSLoadStart(
            messageID: String?,
            dialogId: String?,
            extra: String?,
            text: String?
        ) {
            LogUtil.logDebug(
                TAG,
                "onTTSLoadStart---text---$text dialog--$dialogId"
            )
            sendVoiceEvent(
                "result",
                text = text,
                subCode = 2
            )
        }

        override fun onStateChanged(state: SpeechManager.State) {
            LogUtil.logDebug(
                TAG,
                "onStateChanged---state---$state"
            )
            // Only RECOGNIZING and IDLE reach H5; every other state is just logged.
            when (state) {
                SpeechManager.State.RECOGNIZING -> {
                    sendVoiceEvent("os", code = 11)
                }
                SpeechManager.State.IDLE -> {
                    sendVoiceEvent("os", code = 12)
                }
                else -> {}
            }
        }

        override fun onAsrResult(
            text: String?,
            isFinal: Boolean,
            extra: String?
        ) {
            LogUtil.logDebug(
                TAG,
                "onAsrResult---text---$text"
            )
            // Sent for partial and final results alike, since isFinal is not checked, and every
            // call also reports a success to YouShuReporter.
            sendVoiceEvent(
                "result",
                text = text,
                subCode = 1
            )
            //语音识别成功
            YouShuReporter.sendYouShuMessage(
                "page_error_module",
                YouShuReporter.buildPageLoad(
                    "语音os识别", true, null
                ).tranceContent
            )
        }

        override fun onAsrNoResultDismiss() {
            LogUtil.logDebug(
                TAG,
                "onAsrNoResultDismiss---"
            )
            // A timeout is reported three ways: os code 13 to H5, the play error tracker, and a
            // failure report to YouShuReporter.
            sendVoiceEvent("os", code = 13)
            PlayErrorReporter.trackErrorMessage("语音识别超时")
            YouShuReporter.sendYouShuMessage(
                "page_error_module",
                YouShuReporter.buildPageLoad(
                    "语音os识别", false, Throwable("语音识别超时")
                ).tranceContent
            )
        }

        // Only logs; no event reaches H5 from playURL, onTTSLoadEnd or onDisconnected.
        override fun playURL(
            url: String?,
            dialogId: String?,
            messageId: String?,
            text: String?
        ) {
            LogUtil.logDebug(
                TAG,
                "playURL---url---$url"
            )
        }

        override fun onTTSLoadEnd(messageID: String?) {
            LogUtil.logDebug(
                TAG,
                "onTTSLoadEnd---messageID---$messageID"
            )
        }

        override fun onDisconnected() {
            LogUtil.logDebug(
                TAG,
                "onDisconnected---"
            )
        }
    }
    /**
     * TTS playback start, end, interruption and error become os codes 21, 22, 23 and 24.
     */
    private val playerListener = object : TTSPlayerListener {
        override fun onStarted(dialogId: String?, messageId: String?) {
            LogUtil.logDebug(TAG, "播放开始onStarted")
            sendVoiceEvent("os", code = 21)
        }

        override fun onEnd(dialogId: String?, messageId: String?) {
            LogUtil.logDebug(TAG, "播放完成onEnd")
            sendVoiceEvent("os", code = 22)
        }

        override fun onInterrupted(dialogId: String?, messageId: String?) {
            LogUtil.logDebug(TAG, "播放被打断onInterrupted")
            sendVoiceEvent("os", code = 23)
        }

        override fun onError(dialogId: String?, messageId: String?) {
            LogUtil.logDebug(TAG, "播放异常onError")
            sendVoiceEvent("os", code = 24)
        }
    }

    /**
     * The gate checks only network availability, not the record permission; startVoiceInteraction
     * and requestRecordAuthorization call this only after RECORD_AUDIO is granted. Account id and
     * token go into the config only when logged in, otherwise both are null.
     */
    fun startSpeech() {
        if (!checkRecordPermission()) {
            return
        }
        val account = TingApplication.getInstance().getServiceManager().getAccountService()
        val hasLogin = account.hasLogin()
        val currentAccount = account.getCurrentAccount()
        val config = SpeechManagerConfig(
            DeviceInfoUtil.getDeviceId(
                TingApplication.getAppContext()
            ), "6.10.0",
            if (hasLogin) currentAccount.id.toString() else null,
            if (hasLogin) currentAccount.basicInfo.token else null
        )
        // Each call passes the same speechCallback and playerListener, so their events keep
        // flowing to this object's callbackId.
        SpeechUtil.initialize(
            TingApplication.getAppContext(),
            config, speechCallback, playerListener
        )

    }

    private fun buildRecordPermissionResponse(code: Int): WebBridgeResponse<WebRecordPermissionData> {
        val data = WebRecordPermissionData(microAuthorizationStatus = code)
        // Bridge code 0 with an empty message; the permission result travels in
        // microAuthorizationStatus.
        return WebBridgeResponse(0, "", data)
    }

    /**
     * Answers the id passed in, not the stored callbackId, with the code wrapped by
     * buildRecordPermissionResponse.
     */
    private fun sendResponse(id: String?, code: Int) {
        callback?.doCallback(id.orEmpty(), JsonUtil.toJson(buildRecordPermissionResponse(code)))
    }

    /**
     * Offline, it plays the speech_no_net sound, sends os code 14 and returns false, so
     * startSpeech stops before touching the SDK.
     */
    fun checkRecordPermission(): Boolean {
        // 无网络时播放提示音并通知H5
        if (!NetworkUtils.isNetworkAvailable(TingApplication.getAppContext())) {
            MediaPlayerManager.getOrCreate(TingApplication.getAppContext()).playRawResource(R.raw.speech_no_net)
            sendVoiceEvent("os", code = 14)
            return false
        }
        return true
    }

    /**
     * Codes: already held gives 3 at once; not held with isRequest 0 gives 1 without asking;
     * otherwise the system dialog decides: granted 3, denied 2 while a rationale should still be
     * shown, else 1. For example, a denial with the do-not-ask-again box ticked gives 1.
     */
    fun requestRecordPermission(activity: FragmentActivity?, isRequest: Int, callbackId: String?) {
        if (activity == null) return
        val hasPermission = PermissionUtils2.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)
        var code =
            if (hasPermission) {
                3
            } else {
                1
            }
        if (hasPermission || isRequest == 0) {
            sendResponse(callbackId, code)
            return
        }
        val dialog = PermissionTipsRegistry.showPermissionTips(
            activity, activity.supportFragmentManager,
            Manifest.permission.RECORD_AUDIO
        )
        PermissionUtils2.requestPermissions(activity,
            arrayOf(Manifest.permission.RECORD_AUDIO)
        ) {
            dialog.dismissAllowingStateLoss()
            if (PermissionUtils2.allGranted(it)) {
                sendResponse(callbackId, 3)
            } else {
                code = 2
                if (!PermissionUtils2.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    code = 1
                }
                sendResponse(callbackId, code)
                ToastUtil.showToast(
                    ResourceUtils.getString2(R.string.permission_record_audio_tips),
                    TingApplication.getAppContext(),
                    gravity = Gravity.CENTER
                )
            }
        }
    }

    /**
     * Asks for RECORD_AUDIO without checking first; a grant sends authorization 3 and starts
     * speech, and a denial shows a toast and sends authorization 2 whatever shouldShowRationale
     * returns.
     */
    fun requestRecordAuthorization(activity: FragmentActivity) {
        val dialog = PermissionTipsRegistry.showPermissionTips(
            activity,
            activity.supportFragmentManager,
            Manifest.permission.RECORD_AUDIO
        )
        PermissionUtils2.requestPermissions(
            activity, arrayOf(Manifest.permission.RECORD_AUDIO)
        ) {
            dialog.dismissAllowingStateLoss()
            if (PermissionUtils2.allGranted(it)) {
                // The second positional argument is status, so 3 lands in authStatus, not
                // osStatus.
                sendVoiceEvent("authorization", 3)
                startSpeech()
            } else {
                ToastUtil.showToast(
                    ResourceUtils.getString2(R.string.permission_record_audio_tips),
                    TingApplication.getAppContext(),
                    gravity = Gravity.CENTER
                )
                if (PermissionUtils2.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    sendVoiceEvent("authorization", 2)
                } else {
                    sendVoiceEvent("authorization", 2)
                }
            }
        }
    }

    fun startVoiceInteraction(activity: FragmentActivity?, callbackId: String?) {
        if (activity == null) {
            return
        }
        // Stored before the permission check so the authorization event and all later speech
        // events carry this id.
        this.callbackId = callbackId
        if (PermissionUtils2.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            // 权限已获取
            sendVoiceEvent("authorization", 3)
            startSpeech()
            return
        }
        requestRecordAuthorization(activity)
    }

    /**
     * cancelSpeech calls SpeechUtil.stop, while pauseSpeech calls SpeechUtil.cancel; releaseSpeech
     * cancels before releasing.
     */
    fun cancelSpeech() {
        SpeechUtil.stop()
    }

    fun pauseSpeech() {
        SpeechUtil.cancel()
    }

    fun releaseSpeech() {
        SpeechUtil.cancel()
        SpeechUtil.release()
    }

    // 向H5回传语音事件
    fun sendVoiceEvent(
        type: String,
        status: Int? = null,
        code: Int? = null,
        subCode: Int? = null,
        text: String? = ""
    ) {
        // event, authStatus, osStatus, detailType and detail take type, status, code, subCode and
        // text; os and authorization events leave text at its default.
        val voiceData = WebVoiceData(
            event = type,
            authStatus = status,
            osStatus = code,
            detailType = subCode,
            detail = text
        )
        val response = WebBridgeResponse(data = voiceData)
        // Always sends to the stored callbackId, with null turned into an empty id, and does
        // nothing when no bridge callback was given.
        callback?.doCallback(callbackId.orEmpty(), JsonUtil.toJson(response))
    }

    /**
     * A blank dialogId leaves the store alone; otherwise the info is replaced with the new dialog
     * id, keeping the previous value's currentId, or null when there was none.
     */
    private fun updateCurrentDialog(dialogId: String?) {
        if (dialogId.isNullOrBlank()) {
            return
        }
        PlayStoreAccessor.getAlbumPlayIdInfo().value =
            AlbumPlayIdInfo(
                dialogId,
                PlayStoreAccessor.getAlbumPlayIdInfo().value?.currentId
            )
    }

    /**
     * Returns silently for a null activity or a trackId that is null or not above 0. The
     * voice-play flag and dialog id are set, and auto-play reported, before navigation starts.
     */
    fun openTrackFromVoice(activity: BaseActivity?, trackId: Long?, albumId: Long?, dialogId: String?) {
        if (trackId == null || trackId <= 0L || activity == null) {
            return
        }
        PlayStoreAccessor.getVoicePlayFlag().value = true
        updateCurrentDialog(dialogId)
        VoiceDialogueTracker.instance.reportVoiceAutoPlay(dialogId)
        navigateToTrack(activity, trackId, albumId)
    }

    private fun navigateToTrack(activity: BaseActivity, trackId: Long?, albumId: Long?) {
        // albumId fills both the first and third slots, with 0 for null: trackId 42 and albumId
        // null give TrackIndex(0, 42, 0).
        val trackIndex = TrackIndex(albumId ?: 0L, trackId ?: 0L, albumId ?: 0L)
        Navigator.openTrackIndexPlayerActivity(activity, trackIndex)
    }

    companion object {
        private const val TAG = "WebVoiceOsInterface"
    }
}
