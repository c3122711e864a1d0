package com.ximalaya.ting.kid.container.tellstory

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.upload.listener.UploadListener
import app.util4.JsonUtil
import com.ximalaya.ting.android.upload.UploadDispatcher
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.ToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.container.web.WebBridgeResponse
import com.ximalaya.ting.kid.domain.model.tellstory.TellStoryEnvironNoiseResponseBean
import com.ximalaya.ting.kid.domain.model.tellstory.TellStoryStartRecordResponseBean
import com.ximalaya.ting.kid.domain.model.tellstory.TellStoryStopRecordResponseBean
import com.ximalaya.ting.kid.domain.model.tellstory.TellStoryUploadResponseBean
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import java.io.File
import kotlin.math.log10
import kotlin.math.roundToInt

/**
 * The story-telling web page's microphone: it measures the room's noise, records the child's
 * story into one file (for at most the duration the page asks), and uploads that file. Results go
 * back to the page's callbacks as JSON through the bridge callback.
 */
class TellStoryWebViewInterface(var callback: WebBridgeCallback?) {

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStart = 0L
    private var recordDuration = 0
    private var recordSeconds = 0
    private var recordCallbackName: String? = null
    private var noiseRecorder: MediaRecorder? = null
    private val autoStop = Runnable { stopRecord(true, true) }

    private fun hasMicPermission(): Boolean = ContextCompat.checkSelfPermission(
        TingApplication.getAppContext(), Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    private fun reply(callbackName: String?, data: Any?, ret: Int = 0) {
        if (callbackName.isNullOrEmpty()) return
        callback?.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse(ret, "", data)))
    }

    private fun newRecorder(output: String): MediaRecorder {
        @Suppress("DEPRECATION")
        return MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(output)
            try {
                prepare()
                start()
            } catch (e: Exception) {
                release()
                throw e
            }
        }
    }

    /**
     * Samples the microphone level every 100 ms for durationSeconds and reports the lowest,
     * highest and average level in decibels.
     */
    fun startNoiseDetection(activity: Activity?, durationSeconds: Int, callbackName: String?) {
        if (!hasMicPermission()) {
            reply(callbackName, TellStoryEnvironNoiseResponseBean(0, -1, null, null, null))
            return
        }
        noiseRecorder?.let { runCatching { it.stop() }; it.release() }
        noiseRecorder = null
        val output = File(TingApplication.getAppContext().cacheDir, "tell_story_noise.m4a")
        val meter = try {
            newRecorder(output.absolutePath)
        } catch (e: Exception) {
            reply(callbackName, TellStoryEnvironNoiseResponseBean(1, -1, null, null, null))
            return
        }
        noiseRecorder = meter
        val levels = mutableListOf<Int>()
        val end = System.currentTimeMillis() + durationSeconds.coerceAtLeast(1) * 1000L
        handler.post(object : Runnable {
            override fun run() {
                if (noiseRecorder !== meter) {
                    reply(callbackName, TellStoryEnvironNoiseResponseBean(1, -1, null, null, null))
                    return
                }
                val amplitude = try {
                    meter.maxAmplitude
                } catch (e: Exception) {
                    0
                }
                if (amplitude > 0) levels.add((20 * log10(amplitude.toDouble())).roundToInt())
                if (System.currentTimeMillis() < end) {
                    handler.postDelayed(this, 100)
                    return
                }
                noiseRecorder = null
                runCatching { meter.stop() }
                meter.release()
                output.delete()
                reply(callbackName, TellStoryEnvironNoiseResponseBean(
                    1, 0, levels.minOrNull() ?: 0, levels.maxOrNull() ?: 0,
                    if (levels.isEmpty()) 0 else levels.average().roundToInt()
                ))
            }
        })
    }

    /**
     * Starts recording; the recording stops by itself after durationSeconds and the page then
     * gets the stop result.
     */
    fun startRecord(activity: Activity?, durationSeconds: Int, callbackName: String?) {
        if (recorder != null) stopRecord(false, false)
        if (!hasMicPermission()) {
            reply(callbackName, TellStoryStartRecordResponseBean(-1, "noPermission", 0, 0L))
            return
        }
        val file = File(TingApplication.getAppContext().cacheDir, "tell_story_${System.currentTimeMillis()}.m4a")
        try {
            recorder = newRecorder(file.absolutePath)
        } catch (e: Exception) {
            recorder = null
            reply(callbackName, TellStoryStartRecordResponseBean(-1, "error", 0, 0L))
            return
        }
        recordFile = file
        recordStart = System.currentTimeMillis()
        recordDuration = durationSeconds
        recordCallbackName = callbackName
        reply(callbackName, TellStoryStartRecordResponseBean(0, "start", 0, 0L))
        if (durationSeconds > 0) handler.postDelayed(autoStop, durationSeconds * 1000L)
    }

    /**
     * Records as startRecord does, after pausing whatever the player is playing.
     */
    fun startRecordFromPlayer(activity: Activity?, durationSeconds: Int, callbackName: String?) {
        PlayerHelper.getInstance().whenPlayerReady { it.pause() }
        startRecord(activity, durationSeconds, callbackName)
    }

    /**
     * Stops the recording; with notify the page gets the recorded length and size, and with
     * keepFile false the file is dropped.
     */
    fun stopRecord(notify: Boolean, keepFile: Boolean) {
        handler.removeCallbacks(autoStop)
        val current = recorder ?: return
        recorder = null
        val ok = runCatching { current.stop() }.isSuccess
        current.release()
        val file = recordFile
        val seconds = ((System.currentTimeMillis() - recordStart) / 1000L).toInt().coerceAtMost(
            if (recordDuration > 0) recordDuration else Int.MAX_VALUE
        )
        recordSeconds = seconds
        if (!keepFile || !ok) {
            file?.delete()
            recordFile = null
        }
        if (notify) {
            reply(recordCallbackName, TellStoryStopRecordResponseBean(
                if (ok) 0 else -1, "stop", seconds, if (ok) file?.length() ?: 0L else 0L
            ))
        }
    }

    fun stopRecordWithCallback(callbackName: String?) {
        recordCallbackName = callbackName
        stopRecord(true, true)
    }

    /**
     * Uploads the last recording; the page gets the uploaded file's address and id.
     */
    fun startUploadWithCallback(callbackName: String?) {
        val file = recordFile
        if (file == null || !file.exists() || file.length() == 0L) {
            reply(callbackName, TellStoryUploadResponseBean(-1, "no record", null, null, null, null, null))
            return
        }
        val seconds = recordSeconds
        val dispatcher = UploadDispatcher.getInstance(TingApplication.getInstance())
        val uploadObj = ToUploadObject()
        dispatcher.addUploadListener(object : UploadListener {
            override fun onUploadSuccess(it: IToUploadObject?) {
                if (it !== uploadObj) return
                dispatcher.removeUploadListener(this)
                val item = it?.uploadItems?.firstOrNull { i -> i.filePath == file.absolutePath }
                handler.post {
                    reply(callbackName, TellStoryUploadResponseBean(
                        0, "", item?.fileUrl, seconds, file.length(), item?.uploadId, file.name
                    ))
                }
            }

            override fun onUploadProgress(it: IToUploadObject?, progress: Int) {
            }

            override fun onUploadError(it: IToUploadObject?, code: Int, msg: String?) {
                if (it !== uploadObj) return
                dispatcher.removeUploadListener(this)
                handler.post {
                    reply(callbackName, TellStoryUploadResponseBean(code, msg, null, null, null, null, file.name))
                }
            }
        })
        uploadObj.addUploadItem(UploadItem(file.absolutePath, "xxmAudio", "audioId", "xxm", "Kzsnd3ljNjJa"))
        dispatcher.upload(uploadObj)
    }
}
