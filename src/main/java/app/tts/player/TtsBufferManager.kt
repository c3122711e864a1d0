/*
 * Buffers TTS audio bytes that write pushes in and read pulls out, with both calls synchronized on
 * the same lock. onStart resets the buffer for a new uid, and reads for any other uid get -1.
 * After onLoadEnd or stop, an empty buffer also yields -1. Between calls the buffer stays in write
 * mode, with its position marking the end of the unread data.
 */
package app.tts.player

import app.util2.Logger2
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.math.min

class TtsBufferManager {

    private var currentUid: String? = null
    private var ended: Boolean = false
    private var buffer = ByteBuffer.allocate(1024 * 250)

    var readCount = 0
        private set

    /**
     * When free space is below needed, grows by one 250 KB step and copies the unread bytes
     * across.
     */
    private fun ensureCapacity(needed: Int) {
        if (buffer.remaining() < needed) {
            log("Buffer不足，扩充，扩充前:" + buffer.capacity())
            val temp = buffer
            val newBuffer = ByteBuffer.allocateDirect(temp.capacity() + 1024 * 250)
            (temp as Buffer).flip()
            newBuffer.put(temp)
            buffer = newBuffer

        }

    }

    private fun log(s: String) {
        Logger2.i("TTSBufferManager", s)
    }


    @Synchronized
    fun stop() {
        log("断开连接，停掉TTS")
        this.ended = true
    }

    /**
     *
     * @param uid String
     */
    @Synchronized
    fun onLoadEnd(uid: String) {
        if (uid == this.currentUid) {
            ended = true
            log("onLoadEnd:" + uid)
        } else {
            log("结束失败，因为uid已经变更，过期:" + uid + ",当前：" + currentUid)
        }
    }


    @Synchronized
    fun onStart(uid: String) {
        log("onStart:" + uid)
        this.currentUid = uid
        this.ended = false
        (buffer as Buffer).clear()
        readCount = 0

    }


    @Synchronized
    fun read(uid: String, dst: ByteArray, offset: Int, length: Int): Int {
        if (uid != this.currentUid) {
            log("uid已过期，过期:" + uid + ",当前：" + currentUid)
            return -1
        }

        (buffer as Buffer).flip()
        val remaining = buffer.remaining()
        val readNeeded = min(remaining, length)

        buffer.get(dst, offset, readNeeded)
        // Compact moves the unread bytes to the front and restores write mode; for example, with
        // 300 bytes buffered and length 100, 100 bytes are copied out and 200 are kept, leaving
        // position at 200.
        buffer.compact()

        //如果流程结束了
        if (remaining == 0) {
            // An empty buffer on a stream that has not ended returns 0 rather than -1.
            if (this.ended) {
                return -1
            }
        }
        // 记录已读取的字节数
        readCount += readNeeded
        return readNeeded;
    }


    @Synchronized
    fun write(data: ByteArray, offset: Int, length: Int): Int {
        ensureCapacity(length)
        buffer.put(
            data,
            offset,
            length,
        );
        return length;
    }
}
