/*
 * Wraps a shared BRTC engine and a room context behind the BLive API, passing most media calls
 * straight to BRTC. In pure-WebRTC mode enterRoom joins a BRTC room directly; otherwise it runs
 * the room context's task queue, pauses and retries failed tasks with a growing delay, and reports
 * timing through ReportManager. The companion keeps a single instance and runs init whenever it is
 * new or released. init subscribes to conflict-login, room-release and kick-out events; each one
 * records an exit reason and calls exitRoom. exitRoom leaves the BRTC room when needed, then calls
 * release, which stops the queue, disposes subscriptions, notifies the listener and destroys the
 * context.
 */
package com.baijiayun.blive.context

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.baijiayun.blive.listener.BLiveListener
import com.baijiayun.blive.network.ReportManager
import com.baijiayun.blive.player.BLiveRtmpEngine
import com.baijiayun.blive.player.BLiveRtmpEventObserver
import com.baijiayun.blive.player.BLiveView
import com.baijiayun.blive.utils.BLiveLogger
import com.baijiayun.blive.utils.SDKTaskQueue
import com.google.gson.JsonObject

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.jaltavia.sdk.BRTC
import org.jaltavia.sdk.BRTCAudioEffectManager
import org.jaltavia.sdk.BRTCBeautyManager
import org.jaltavia.sdk.BRTCDef
import org.jaltavia.sdk.BRTCDeviceManager
import org.jaltavia.sdk.BRTCListener
import org.jaltavia.sdk.BRTCLogListener
import org.jaltavia.sdk.BRTCVideoView

class BLiveImpl : BLive() {

    /**
     * Assigned in init; a delegate called before sharedInstance has run init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var brtc: BRTC
    /**
     * Replaced by a new context on every init; its liveParams is what isAnchor reads.
     */
    private lateinit var sdkContext: BLiveContext

    private var context: Context? = null

    /**
     * Chooses between the direct BRTC path and the room-context path in enterRoom, exitRoom,
     * setListener and isAnchor, so it must be set before those calls.
     */
    override var isPureWebrtc = false

    /**
     * Counts consecutive failed queue tasks; enterRoom and any successful task reset it to 0.
     */
    var reconnectTimer = 0

    override fun callExperimentalAPI(api: String?) {
        this.brtc.callExperimentalAPI(api)
    }

    override fun enterRoom(params: BLiveDef.BLiveParams) {
        // The same object is filled in by both the failure and success reports, so keys stay
        // between them. For example, "reconnect" from an earlier failure is still present in the
        // final success report.
        val enterOptions = JsonObject()
        enterOptions.addProperty("version", BLive.getSDKVersion())
        enterOptions.addProperty("roleType", params.type.type)
        // Stored before the mode branch so that later role checks and reports can see the
        // parameters.
        sdkContext.liveParams = params
        if (isPureWebrtc) {
            // Pure mode always joins with the anchor role, whatever params.type says.
            val brtcParam = BRTCDef.BRTCParams(params.appId, params.roomId, params.userId, params.sig, BRTCDef.BRTCRoleType.BRTCRoleAnchor)
            brtc.enterRoom(brtcParam)
            return
        }
        // Start time for every joinConsume value and for the elapsed time passed to the listener.
        enterRoomTime = System.currentTimeMillis()
        reconnectTimer = 0
        launchQueue = sdkContext.createRoomTaskQueue(object : SDKTaskQueue.BTaskQueueListener {
            override fun onTaskQueueFinished(queue: SDKTaskQueue?) {
                val endTime = System.currentTimeMillis()
                queue!!.stop()
                BLiveLogger.d("$TAG enter success")
                // On success this callback gets the elapsed milliseconds; on a final failure it
                // gets the error code instead, through the same method.
                bLiveListener?.onEnterBLiveRoom(endTime - enterRoomTime)
                enterOptions.addProperty("joinConsume", endTime - enterRoomTime)
                ReportManager.getInstance()
                    .reportRetrofit("sdkAction",
                                    "enterRoom",
                                    enterRoomTime,
                                    1,
                                    enterRoomTime,
                                    endTime, "", 200, enterOptions, 2)
            }

            override fun onTaskQueueShouldStart(queue: SDKTaskQueue?) {
            }

            // Runs for each task item; returning true keeps the queue paused. Trace: the first
            // failure sets the counter to 1 and retries after 1 s, the second waits 2 s, the third
            // 3 s, and the fourth makes it 4 > 3, so the queue stops after three retries.
            override fun areYouNeedPauseTheTaskQueue(taskQueue: SDKTaskQueue, currentTaskItem: SDKTaskQueue.TaskItem<*>): Boolean {
                if (currentTaskItem.error != null) {
                    reconnectTimer++
                    val errorTime = System.currentTimeMillis()
                    enterOptions.addProperty("joinConsume", errorTime - enterRoomTime)
                    enterOptions.addProperty("reconnect", reconnectTimer)
                    ReportManager.getInstance().reportRetrofit("sdkAction", "enterRoom", enterRoomTime, 0, enterRoomTime,
                                                            errorTime, "", currentTaskItem.error?.code!!, enterOptions, 2)
                    // Codes matched by isDirectQuitError end the attempt on their first failure,
                    // whatever the counter is.
                    if (reconnectTimer > 3 || isDirectQuitError(currentTaskItem.error!!)) {
                        // Cancels any pending retry timer so that no retry fires on a queue that
                        // has been stopped.
                        subscriptionOfPauseTimer?.dispose()
                        bLiveListener?.onEnterBLiveRoom(currentTaskItem.error!!.code)
                        taskQueue.stop()
                        return true
                    }
                    // retry after a delay that grows with each failed attempt
                    subscriptionOfPauseTimer = Observable.timer(reconnectTimer.toLong(), TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                launchQueue!!.retry()
                            }
                    return true
                }
                // Because a success resets the counter, the limit of three retries applies to
                // consecutive failures, not to the total.
                reconnectTimer = 0
                return false
            }
        })
        launchQueue?.start()
    }

    /**
     * Sends the apiAction report on every call. release runs its body only once per init, so a
     * second exitRoom reports again but does not notify the listener again.
     */
    override fun exitRoom() {
        val reportOptions = JsonObject()
        val currentTime = System.currentTimeMillis()
        ReportManager.getInstance()
            .reportRetrofit("apiAction",
                            "exitRoom", currentTime,
                            1,
                            currentTime,
                            currentTime, "", 200, reportOptions, 2)
        // Added after the apiAction report was sent, so only the exitRtcRoom report below carries
        // the reason.
        reportOptions.addProperty("reason", BLiveDef.BLiveExitReason.valueOf(exitReason).name)
        // In room-context mode BRTC is left only if the context says the WebRTC room was joined;
        // release runs in either case.
        if (isPureWebrtc) {
            brtc.exitRoom()
        } else if (sdkContext.isJoinWebRTCRoom) {
            ReportManager.getInstance()
                .reportRetrofit("sdkAction",
                                "exitRtcRoom", currentTime,
                                1,
                                currentTime,
                                currentTime, "", 200, reportOptions, 2)
            brtc.exitRoom()
        }
        release()
    }

    override fun getAudioCaptureVolume(): Int {
        return brtc.audioCaptureVolume
    }

    override fun getAudioEffectManager(): BRTCAudioEffectManager {
        return brtc.getAudioEffectManager()
    }

    override fun getAudioPlayoutVolume(): Int {
        return brtc.audioPlayoutVolume
    }

    override fun getBeautyManager(): BRTCBeautyManager {
        return brtc.getBeautyManager()
    }

    override fun getDeviceManager(): BRTCDeviceManager {
        return brtc.getDeviceManager()
    }

    override fun enableAudioVolumeEvaluation(intervalMs: Int) {
        brtc.enableAudioVolumeEvaluation(intervalMs)
    }

    override fun enableEncSmallVideoStream(enable: Boolean, param: BRTCDef.BRTCVideoEncParam?): Int {
        return brtc.enableEncSmallVideoStream(enable, param)
    }

    override fun muteAllRemoteAudio(mute: Boolean) {
        brtc.muteAllRemoteAudio(mute)
    }

    override fun muteAllRemoteVideoStreams(mute: Boolean) {
        brtc.muteAllRemoteVideoStreams(mute)
    }

    /**
     * A non-anchor gets the error from getNewError(-72) and BRTC is not touched; null means the
     * mute was applied.
     */
    override fun muteLocalAudio(mute: Boolean): BLiveError? {
        if (!isAnchor()) {
            return BLiveError.getNewError(-72)
        }
        brtc.muteLocalAudio(mute)
        return null
    }

    /**
     * Uses the same anchor check and return rules as muteLocalAudio.
     */
    override fun muteLocalVideo(mute: Boolean): BLiveError? {
        if (!isAnchor()) {
            return BLiveError.getNewError(-72)
        }
        brtc.muteLocalVideo(mute)
        return null
    }

    override fun muteRemoteAudio(userId: String?, mute: Boolean) {
        brtc.muteRemoteAudio(userId, mute)
    }

    override fun muteRemoteVideoStream(userId: String?, mute: Boolean) {
        brtc.muteRemoteVideoStream(userId, mute)
    }

    override fun muteRemoteVideoStream(userId: String?, streamType: BRTCDef.BRTCVideoStreamType?, mute: Boolean) {
        brtc.muteRemoteVideoStream(userId, streamType, mute)
    }

    override fun pauseScreenCapture() {
        brtc.pauseScreenCapture()
    }

    /**
     * Delegates with an empty streamId.
     */
    override fun playMixStream(view: BLiveView?, mixStreamId: String?, audio: Boolean, video: Boolean) {
        playMixStream(view, mixStreamId, "", audio, video)
    }

    override fun playMixStream(view: BLiveView?, mixStreamId: String?, streamId: String?, audio: Boolean, video: Boolean) {
        sdkContext.playMixStream(view, mixStreamId, streamId, audio, video)
    }

    override fun resumeScreenCapture() {
        brtc.resumeScreenCapture()
    }

    override fun sendCustomCmdMsg(cmdID: Int, data: ByteArray?, reliable: Boolean, ordered: Boolean): Boolean {
        return brtc.sendCustomCmdMsg(cmdID, data, reliable, ordered)
    }

    override fun sendSEIMsg(data: ByteArray?, repeatCount: Int): Boolean {
        return brtc.sendSEIMsg(data, repeatCount)
    }

    override fun setAudioCaptureVolume(volume: Int) {
        brtc.setAudioCaptureVolume(volume)
    }

    override fun setAudioFrameListener(listener: BRTCListener.BRTCAudioFrameListener?) {
        brtc.setAudioFrameListener(listener)
    }

    override fun setAudioPlayoutVolume(volume: Int) {
        brtc.setAudioPlayoutVolume(volume)
    }

    override fun setAudioRoute(route: BRTCDef.BRTCAudioRoute) {
        brtc.setAudioRoute(route)
    }

    override fun setConsoleEnabled(enabled: Boolean) {
        brtc.setConsoleEnabled(enabled)
    }

    override fun setDefaultStreamRecvMode(autoRecvAudio: Boolean, autoRecvVideo: Boolean) {
        brtc.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo)
    }

    override fun setGSensorMode(mode: BRTCDef.BRTCGSensorMode?) {
        brtc.setGSensorMode(mode)
    }

    /**
     * The listener is kept here for this class's own callbacks in both modes. In addition, it goes
     * to BRTC or to the room context depending on isPureWebrtc.
     */
    override fun setListener(listener: BLiveListener?) {
        bLiveListener = listener
        if (isPureWebrtc) {
            brtc.setListener(listener)
        } else {
            sdkContext.setBLiveListener(listener)
        }
    }

    override fun setLocalRenderParams(params: BRTCDef.BRTCRenderParams?) {
        brtc.setLocalRenderParams(params)
    }

    override fun setLocalVideoProcessListener(pixelFormat: Int, bufferType: Int, listener: BRTCListener.BRTCVideoFrameListener?): Int {
        return brtc.setLocalVideoProcessListener(pixelFormat, bufferType, listener)
    }

    override fun setLogDirPath(path: String?) {
        brtc.setLogDirPath(path)
    }

    override fun setLogLevel(level: BRTCDef.BRTCLogLevel?) {
        brtc.setLogLevel(level)
    }

    override fun setLogListener(log: BRTCLogListener?) {
        brtc.setLogListener(log)
    }

    override fun setNetworkQosParam(param: BRTCDef.BRTCNetworkQosParam?) {
        brtc.setNetworkQosParam(param)
    }

    override fun setRemoteAudioVolume(userId: String?, volume: Int) {
        brtc.setRemoteAudioVolume(userId, volume)
    }

    override fun setRemoteRenderParams(userId: String?, streamType: BRTCDef.BRTCVideoStreamType?, params: BRTCDef.BRTCRenderParams?) {
        brtc.setRemoteRenderParams(userId, streamType, params)
    }

    override fun setRemoteVideoStreamType(userId: String?, type: BRTCDef.BRTCVideoStreamType?): Int {
        return brtc.setRemoteVideoStreamType(userId, type)
    }

    override fun setRtmpEngineObserver(observer: BLiveRtmpEventObserver?) {
        // Uses the context saved by the latest init; before init it is null.
        BLiveRtmpEngine.getInstance(context).setRtmpEngineObserver(observer)
    }

    override fun setSystemVolumeType(type: BRTCDef.BRTCSystemVolumeType?) {
        brtc.setSystemVolumeType(type)
    }

    override fun setVideoEncoderMirror(mirror: Boolean) {
        brtc.setVideoEncoderMirror(mirror)
    }

    override fun setVideoEncoderParam(param: BRTCDef.BRTCVideoEncParam?) {
        brtc.setVideoEncoderParam(param)
    }

    override fun setVideoEncoderRotation(rotation: BRTCDef.BRTCVideoRotation?) {
        brtc.setVideoEncoderRotation(rotation)
    }

    override fun setVideoMuteImage(image: Bitmap?, fps: Int) {
        brtc.setVideoMuteImage(image, fps)
    }

    override fun setWatermark(streamImage: Bitmap?, streamType: Int, x: Float, y: Float, scale: Float) {
        brtc.setWatermark(streamImage, streamType, x, y, scale)
    }

    override fun snapShotVideo(userId: String?, type: BRTCDef.BRTCVideoStreamType?, listener: BRTCListener.BRTCSnapShotListener?) {
        brtc.snapShotVideo(userId, type, listener)
    }

    override fun startLocalAudio(quality: BRTCDef.BRTCAudioQuality?) {
        brtc.startLocalAudio(quality)
    }

    override fun startLocalPreview(frontCamera: Boolean, view: BRTCVideoView?) {
        brtc.startLocalPreview(frontCamera, view)
    }

    override fun startMixTranscode(mixLayoutBean: BLiveDef.MixStreamParams) {
        // The report is sent with status 200 before the context runs the request, so it does not
        // reflect the outcome.
        val reportOptions = JsonObject()
        val currentTime = System.currentTimeMillis()
        reportOptions.addProperty("taskId", mixLayoutBean.mixStreamId)
        reportOptions.addProperty("mode", mixLayoutBean.mode.layout)
        ReportManager.getInstance()
            .reportRetrofit("apiAction",
                            "startMixTranscode", currentTime,
                            1,
                            currentTime,
                            currentTime, "", 200, reportOptions, 2)
        // The outcome comes from the room context; nothing is returned here.
        sdkContext.startMixTranscode(mixLayoutBean)
    }

    override fun startRemoteView(userId: String?, type: BRTCDef.BRTCVideoStreamType?, view: BRTCVideoView?): BLiveError? {
        if (!isAnchor()) {
            return BLiveError.getNewError(-72)
        }
        brtc.startRemoteView(userId, type, view)
        return null
    }

    override fun startScreenCapture(encParams: BRTCDef.BRTCVideoEncParam?, screenShareParams: BRTCDef.BRTCScreenShareParams?) {
        brtc.startScreenCapture(encParams, screenShareParams)
    }

    override fun startScreenCapture(streamType: Int,
                                    view: BRTCVideoView?,
                                    encParams: BRTCDef.BRTCVideoEncParam?,
                                    screenShareParams: BRTCDef.BRTCScreenShareParams?) {
        brtc.startScreenCapture(streamType, view, encParams, screenShareParams)
    }

    override fun stopLocalAudio() {
        brtc.stopLocalAudio()
    }

    override fun stopLocalPreview() {
        brtc.stopLocalPreview()
    }

    override fun stopMixStream(mixStreamId: String?) {
        stopMixStream(mixStreamId, "")
    }

    override fun stopMixStream(mixStreamId: String?, streamId: String?) {
        sdkContext.stopMixStream(mixStreamId, streamId)
    }

    /**
     * Follows the same report-then-delegate order as startMixTranscode.
     */
    override fun stopMixTranscode(taskId: String?) {
        val reportOptions = JsonObject()
        val currentTime = System.currentTimeMillis()
        reportOptions.addProperty("taskId", taskId)
        ReportManager.getInstance()
            .reportRetrofit("apiAction",
                            "stopMixTranscode", currentTime,
                            1,
                            currentTime,
                            currentTime, "", 200, reportOptions, 2)
        sdkContext.stopMixTranscode(taskId)
    }

    override fun stopRemoteView(userId: String?, type: BRTCDef.BRTCVideoStreamType?) {
        brtc.stopRemoteView(userId, type)
    }

    override fun stopScreenCapture() {
        brtc.stopScreenCapture()
    }

    /**
     * The role goes to ReportManager and the room server. liveParams is not changed here, and
     * isAnchor reads its role from liveParams.
     */
    override fun switchRole(role: BLiveDef.BLiveRoleType) {
        ReportManager.getInstance().switchRole(role.type)
        val reportOptions = JsonObject()
        val currentTime = System.currentTimeMillis()
        reportOptions.addProperty("roleType", role.type)
        ReportManager.getInstance()
            .reportRetrofit("apiAction",
                            "switchRole", currentTime,
                            1,
                            currentTime,
                            currentTime, "", 200, reportOptions, 2)
        sdkContext.roomServer.switchRole(role)
    }

    override fun updateRemoteView(userId: String?, view: BRTCVideoView?, type: BRTCDef.BRTCVideoStreamType?) {
        // BRTC takes the stream type before the view, which is the reverse of this method's
        // parameter order.
        brtc.updateRemoteView(userId, type, view)
    }

    //--------------------------------------------------我是分隔符----------------------------------------------
    private var bLiveListener: BLiveListener? = null
    /**
     * Holds a BLiveExitReason constant name. release turns it back into the enum with valueOf, so
     * only .name values may be stored here.
     */
    private var exitReason: String = BLiveDef.BLiveExitReason.SdkCloseSocket.name

    /**
     * In room-context mode this is false until enterRoom has stored liveParams.
     */
    private fun isAnchor(): Boolean {
        if (isPureWebrtc) {
            return true
        }
        return sdkContext.liveParams?.type == BLiveDef.BLiveRoleType.BLiveRoleAnchor
    }

    /**
     * sharedInstance runs this when the instance is new or has been released. Each run resets the
     * exit reason, rebinds the BRTC shared instance and builds a fresh room context with new
     * subscriptions.
     */
    fun init(context: Context?) {
        released = false
        exitReason = BLiveDef.BLiveExitReason.SdkCloseSocket.name
        this.context = context
        brtc = BRTC.sharedInstance(context)
        sdkContext = BLiveContextImpl(context)
        // This and the next two subscriptions set exitReason before calling exitRoom, so release
        // reports the matching reason type.
        disposableOfConflict = sdkContext.roomServer.subjectOfConflictLogin
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                exitReason = BLiveDef.BLiveExitReason.ReJoined.name
                // The listener gets onError first and then onExitBLiveRoom with the ReJoined type.
                bLiveListener?.onError(-12, "登陆冲突", null)
                exitRoom()
            }
        disposableOfReleaseRoomReason = sdkContext.roomServer.subjectOfReleaseRoom
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                exitReason = BLiveDef.BLiveExitReason.RoomClose.name
                exitRoom()
            }
        disposableOfKickOut = sdkContext.roomServer.subjectOfKickOut
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                exitReason = BLiveDef.BLiveExitReason.Evicted.name
                exitRoom()
            }
    }

    private var enterRoomTime: Long = 0

    // True until init() builds a room context, and again once release() has run.
    private var released = true

    /**
     * Created by enterRoom in room-context mode and cleared by release.
     */
    var launchQueue: SDKTaskQueue? = null

    /**
     * Pending retry delay; it is disposed when the queue gives up and in release.
     */
    var subscriptionOfPauseTimer: Disposable? = null

    private var disposableOfConflict: Disposable? = null
    private var disposableOfKickOut: Disposable? = null
    private var disposableOfReleaseRoomReason: Disposable? = null

    /**
     * These codes end the enter attempt immediately instead of retrying.
     */
    private fun isDirectQuitError(error: BLiveError): Boolean {
        return error.code == -41 || error.code == -65 || error.code == -24 || error.code == -23
    }

    private fun release() {
        // Stops a second exit, whether from a room event, a user call or destroySharedInstance,
        // from repeating the report and callback.
        if (released) return
        released = true
        val reportOptions = JsonObject()
        val currentTime = System.currentTimeMillis()
        reportOptions.addProperty("reason", BLiveDef.BLiveExitReason.valueOf(exitReason).name)
        ReportManager.getInstance()
            .reportRetrofit("sdkAction",
                            "exitRoom", currentTime,
                            1,
                            currentTime,
                            currentTime, "", 200, reportOptions, 2)
        // stop is only called once the queue has left its Initial state. A null queue makes the
        // condition true, but the safe call does nothing.
        if (launchQueue?.state != SDKTaskQueue.TaskQueueState.Initial) {
            launchQueue?.stop()
        }
        launchQueue = null
        disposableOfConflict?.dispose()
        disposableOfKickOut?.dispose()
        disposableOfReleaseRoomReason?.dispose()
        subscriptionOfPauseTimer?.dispose()

        // The listener receives the enum's type value, not its name.
        val exitReasonType = BLiveDef.BLiveExitReason.valueOf(exitReason).type
        bLiveListener?.onExitBLiveRoom(exitReasonType)
        // After this call the context is unusable until init builds a new one; sharedInstance does
        // that because released is now true.
        sdkContext.destroy()
        ReportManager.destory()
    }

    companion object {

        private const val TAG = "BLive"

        /**
         * The single instance. It survives release and is cleared only by destroySharedInstance.
         */
        private var bLive: BLiveImpl? = null

        @Synchronized
        fun sharedInstance(context: Context): BLive? {
            if (bLive == null) {
                bLive = BLiveImpl()
                Log.i(TAG, "init a new blive instance")
            }
            if (bLive!!.released) {
                bLive!!.init(context)
            }
            return bLive
        }

        fun destroySharedInstance() {
            // Fires the exit callback if the instance is still live, then drops both this instance
            // and the BRTC shared instance so that the next sharedInstance call builds both again.
            bLive?.release()
            bLive = null
            BRTC.destroySharedInstance()
        }
    }
}
