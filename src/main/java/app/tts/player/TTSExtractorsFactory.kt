package app.tts.player

import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor

/**
 * Extractors for TTS audio read from a [BufferDataSource]: the stream is always MP3, so no
 * container sniffing across formats is done.
 */
class TTSExtractorsFactory : ExtractorsFactory {
    override fun createExtractors(): Array<Extractor> = arrayOf(Mp3Extractor())
}
