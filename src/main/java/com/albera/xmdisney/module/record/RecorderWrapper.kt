/*
 * Records audio into a timestamped WAV file and reports results to the JavaScript side through
 * XMCocosBridgeActivity callbacks. While startAnalyzeCallback is non-blank, the volume of each PCM
 * chunk is checked, and a drop from speech to quiet fires that callback once. stopRecord stops the
 * recorder and hands the file path and size to the given callback. newRecorder, userSpeak and
 * startAnalyzeCallback are shared between these calls and the recorder's listener.
 */
package com.albera.xmdisney.module.record

import android.content.Context
import com.albera.xmdisney.module.XMCocosBridgeActivity
import com.albera.xmdisney.module.model.NativeResponse
import com.albera.xmdisney.module.track.TrackRecorder
import com.albera.xmdisney.module.util.VadUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import app.util4.LogUtil as ErrorLogger
import lib.base.common.android.app.util.FileUtil
import media.voice.audio.recorder.RecordListener
import media.voice.audio.recorder.RecordStatus
import media.voice.audio.recorder.base.BaseRecorder
import media.voice.audio.recorder.wav.WavRecorder

class RecorderWrapper(val context: Context) {

    private fun getRecordFilePath(): String {
        return getRecordFilePath(context)
    }

    /**
     * Creates the record directory if it is missing, then names the file by the current time down
     * to milliseconds plus the suffix. The base path already ends in a separator.
     */
    private fun generatePath(suffix: String): String {
        val recordPath = getRecordFilePath()
        File(recordPath).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        val format = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.CHINA)
        return recordPath + format.format(Date()) + suffix
    }

    /**
     * Replaced on each startRecord call. stopRecord, stop and isRecording act only on the latest
     * recorder.
     */
    var newRecorder: BaseRecorder? = null
    /**
     * True once a chunk at or above the threshold arrives after the last quiet chunk. It is reset
     * by quiet chunks, stopAnalyzeVoice and stop.
     */
    var userSpeak: Boolean = false
    /**
     * A blank value means no analysis is running.
     */
    var startAnalyzeCallback = ""


    fun startAnalyzeVoice(callback: String) {
        startAnalyzeCallback = callback
        ErrorLogger.log(TAG, "startAnalyzeVoice: $startAnalyzeCallback")
    }

    fun stopAnalyzeVoice() {
        // A blank value stops onPcmData from analyzing further chunks.
        startAnalyzeCallback = ""
        userSpeak = false
        ErrorLogger.log(TAG, "stopAnalyzeVoice")
    }

    /**
     * Example with the threshold of 25: chunk volumes of 30, 40, 10 and 5 set userSpeak on 30 and
     * keep it on 40. The chunk at 10 fires the pause callback once and resets userSpeak, and the
     * chunk at 5 stays silent. A volume of exactly 25 counts as speech.
     */
    fun analyzeVoiceIdleCount(data: ByteArray) {
        val volume = VadUtils.calculateVolume(data)
        ErrorLogger.log(TAG, "calculateVolume = $volume")

        val voice = volume >= VOLUME_THRESHOLD
        if (!voice) {
            if (userSpeak) {
                ErrorLogger.log(TAG, "analyzeVoiceIdleCount --> 检测到停顿")
                // Code 0 with no data, so the callback only signals that a pause followed speech.
                val s = NativeResponse<Any?>(
                    0,
                    "成功",
                    null
                )
                XMCocosBridgeActivity.runJsCallbackSafety(startAnalyzeCallback, s)
            }
            userSpeak = false
            return
        }
        userSpeak = true

    }

    /**
     * 开始录音
     *
     */
    fun startRecord(param: String): String {
        newRecorder = WavRecorder(context, generatePath(".wav"))
        newRecorder?.recordListener = object : RecordListener() {

            override fun onAudioData(data: ByteArray, size: Int) {
            }

            override fun onPcmData(data: ByteArray, size: Int) {
                // Runs for each PCM chunk, but only while an analysis callback is set.
                if (startAnalyzeCallback.isBlank().not()) {
                    analyzeVoiceIdleCount(data)
                }
            }

            // Errors are logged and tracked but not passed to JavaScript.
            override fun onError(e: Exception) {
                e.printStackTrace()
                ErrorLogger.logError(TAG, "录音错误：${e.message}")
                TrackRecorder.traceUnknown(reason = e.message)
            }

        }
        newRecorder?.prepare()
        newRecorder?.start()

        // Checked right after start, so it shows whether the status had already reached
        // STATUS_START at that moment.
        if (isRecording()) {
            TrackRecorder.traceSuccess(msg = "启动录音成功")
        } else {
            TrackRecorder.traceFailed(reason = "录音启动失败")
        }

        return NativeResponse(
            XMCocosBridgeActivity.isRecording(),
            "",
            ""
        ).toJsonString()

    }

    /**
     * 停止录音
     *
     */
    fun stopRecord(callback: String) {

        newRecorder?.stop()

        val recordFileUrl = newRecorder?.recordFile?.absolutePath
        // With no recorder or no file path, the method returns early and the callback is never
        // invoked.
        if (recordFileUrl.isNullOrBlank()) {
            ErrorLogger.log(TAG, "录音文件地址为空")
            return
        }
        val recordFile = File(recordFileUrl)
        // A missing or empty file is tracked as a failure, yet the callback below still reports
        // code 0. For a missing file, File.length() gives 0.
        if (recordFile.exists() && recordFile.length() > 0) {
            TrackRecorder.traceSuccess(msg = "录音成功")
        } else {
            TrackRecorder.traceFailed(reason = "录音文件不存在")
        }
        val fileSize = recordFile.length()
        val result: MutableMap<String, Any> = HashMap()
        result["filePath"] = recordFileUrl
        result["fileSize"] = fileSize
        ErrorLogger.log(TAG, "filePath = $recordFileUrl")
        val s = NativeResponse(
            0,
            "申请成功",
            result
        )
        XMCocosBridgeActivity.runJsCallbackSafety(callback, s)
    }

    fun isRecording(): Boolean {
        // False when no recorder exists.
        return newRecorder?.status == RecordStatus.STATUS_START
    }

    /**
     * Stops without reporting to JavaScript and leaves startAnalyzeCallback as it is.
     */
    fun stop() {
        newRecorder?.stop()
        userSpeak = false
    }

    fun deleteRecorderFile() {
        try {
            val recordDirPath = getRecordFilePath()
            // The whole record directory is targeted, not just the latest file. generatePath
            // recreates the directory on the next recording.
            val recordDir = File(recordDirPath)
            if (recordDir.exists()) {
                FileUtil.deleteFile(recordDir)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "RecorderWrapper"

        /**
         * A volume at or above this value counts as speech in analyzeVoiceIdleCount.
         */
        private const val VOLUME_THRESHOLD = 25

        @JvmField
        val RECORD_FILE_PATH = "kid_ting${File.separator}record${File.separator}"
        /**
         * The result ends in a separator, as in <filesDir>/kid_ting/record/, so a file name can be
         * appended directly.
         */
        fun getRecordFilePath(context: Context): String {
            return context.filesDir.absolutePath + File.separator + RECORD_FILE_PATH
        }
    }

}
