package com.albera.xmdisney.module.exoplayer

/**
 * Audio calls of the game's script, one player per audioID. Queries answer through script
 * callbacks rather than return values.
 */
interface IMediaPlay {
    fun getCurrentTime(audioID: Int)

    fun getDuration(audioID: Int)

    fun getState(audioID: Int)

    fun getVolume(audioID: Int)

    fun isLoop(audioID: Int)

    fun pause(audioID: Int)

    fun pauseAll()

    fun play(path: String, loop: Boolean, volume: Float, audioID: Int)

    fun release()

    fun resume(audioID: Int)

    fun resumeAll()

    fun setCurrentTime(audioID: Int, time: Long)

    fun setFinishCallback(audioID: Int)

    fun setLoop(audioID: Int, loop: Boolean)

    fun setVolume(audioID: Int, volume: Float)

    fun stop(audioID: Int)

    fun stopAll()
}
