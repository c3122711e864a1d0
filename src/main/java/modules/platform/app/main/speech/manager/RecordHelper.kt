package modules.platform.app.main.speech.manager

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechRecordCallback

/**
 * Records the microphone (16 kHz mono 16-bit PCM) on the speech manager's thread and hands each
 * buffer to the callback. Messages: 1 start, 2 read the next buffer, 3 stop, 4 release.
 */
class RecordHelper(speechHandler: Handler, private val callback: SpeechRecordCallback) : Handler.Callback {

    @JvmField
    val handler = Handler(speechHandler.looper, this)

    private var audioRecord: AudioRecord? = null
    private var buffer = ByteArray(0)
    private var startTime = 0L

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> start()
            2 -> read()
            3, 4 -> stop()
        }
        return true
    }

    private fun start() {
        // No request id is made without a cloud connection, so nothing is recorded then.
        if (audioRecord != null || !callback.canSendData()) return
        try {
            val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
            val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING,
                maxOf(minSize, CHUNK_BYTES * 4))
            audioRecord = record
            buffer = ByteArray(CHUNK_BYTES)
            record.startRecording()
            startTime = SystemClock.elapsedRealtime()
            handler.sendEmptyMessage(2)
        } catch (e: Exception) {
            stop()
            callback.onError(e)
        }
    }

    private fun read() {
        val record = audioRecord ?: return
        val size = record.read(buffer, 0, buffer.size)
        if (size < 0) {
            stop()
            callback.onError(IllegalStateException("AudioRecord read $size"))
            return
        }
        // While the start prompt plays, the audio is read and dropped.
        if (size > 0 && !callback.isWaiting()) {
            callback.onNewData(buffer, 0, size)
        }
        if (audioRecord == null) return
        if (SystemClock.elapsedRealtime() - startTime > MAX_RECORD_MS) {
            callback.onTimeout()
            return
        }
        handler.sendEmptyMessage(2)
    }

    private fun stop() {
        handler.removeMessages(2)
        audioRecord?.let {
            audioRecord = null
            try {
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
        // 40 ms of audio per buffer
        private const val CHUNK_BYTES = SAMPLE_RATE * 2 / 25
        private const val MAX_RECORD_MS = 15000L
    }
}
