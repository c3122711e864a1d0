package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import com.google.protobuf.ByteString
import java.io.ByteArrayOutputStream

/**
 * Collects what goes through one request or response body stream. When the stream closes, the
 * byte count goes to the connection's reporter and the collected bytes (at most MAX_BYTES) to
 * onClosed.
 */
abstract class StreamReporter(
    private val connectionId: Long,
    private val connectionReporter: ConnectionReporter,
    private val threadReporter: ThreadReporter?
) {
    private val buffer = ByteArrayOutputStream()
    private var totalBytes = 0L
    private var closed = false

    /**
     * Whether this reports the request body (an output stream) rather than the response body.
     */
    protected open val isOutStream: Boolean
        get() = this is OutputStreamReporterImpl

    fun reportCurrentThread() {
        threadReporter?.reportCurrentThread()
    }

    @Synchronized
    fun onRead(bytes: ByteArray, offset: Int, length: Int) {
        if (closed || length <= 0) {
            return
        }
        totalBytes += length
        val room = MAX_BYTES - buffer.size()
        if (room > 0) {
            buffer.write(bytes, offset, minOf(room, length))
        }
    }

    @Synchronized
    fun onStreamClose() {
        if (closed) {
            return
        }
        closed = true
        connectionReporter.byteTransferred(totalBytes, isOutStream)
        onClosed(ByteString.copyFrom(buffer.toByteArray()))
    }

    abstract fun onClosed(data: ByteString)

    companion object {
        const val MAX_BYTES = 10 * 1024 * 1024
    }
}
