/*
 * Adapts TtsBufferManager to ExoPlayer's DataSource so the player pulls streamed TTS bytes tagged
 * with this source's uid.
 */
package app.tts.player

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener

class BufferDataSource(val uid: String, val bufferManager: TtsBufferManager) : DataSource {
    override fun addTransferListener(transferListener: TransferListener) {

    }

    override fun open(dataSpec: DataSpec): Long {
        return dataSpec.length
    }


    override fun getUri(): Uri? = Uri.EMPTY


    override fun close() {

    }

    /**
     * Returns -1, which ExoPlayer treats as end of input, once this uid is stale or the ended
     * stream is drained.
     */
    override fun read(target: ByteArray, offset: Int, length: Int): Int =
        bufferManager.read(uid, target, offset, length)


}
