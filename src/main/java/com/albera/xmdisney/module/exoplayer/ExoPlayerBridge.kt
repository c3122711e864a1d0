/*
 * Gives callers static, JvmStatic entry points that forward each call to one shared MediaPlayImpl.
 * Every call is wrapped in a lambda and posted to a main-thread Handler, so it returns at once and
 * the player work runs later on the main looper. Posted calls run in the order they were posted.
 * None of these methods return a value, the getters included, so the caller receives nothing back
 * from them.
 */
package com.albera.xmdisney.module.exoplayer

import android.os.Handler
import android.os.Looper
import com.ximalaya.ting.kid.ort.ORT

class ExoPlayerBridge {
  companion object {
    @JvmField
    val exoPlayerImpl = MediaPlayImpl(ORT.context)
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun play(path: String, isLoop: Boolean, volume: Float, playerId: Int) {
      val r = { exoPlayerImpl.play(path, isLoop, volume, playerId) }
      // Queued rather than run directly, so the play happens after this method has already
      // returned.
      handler.post(r);
    }

    @JvmStatic
    fun pause(playerId: Int) {
      val r = { exoPlayerImpl.pause(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun resume(playerId: Int) {
      val r = { exoPlayerImpl.resume(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun stop(playerId: Int) {
      val r = { exoPlayerImpl.stop(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun getCurrentTime(playerId: Int) {
      // The value produced inside the lambda is dropped; this method itself returns Unit.
      val r = { exoPlayerImpl.getCurrentTime(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun getDuration(playerId: Int) {
      val r = { exoPlayerImpl.getDuration(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun isLoop(playerId: Int) {
      val r = { exoPlayerImpl.isLoop(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun setLoop(playerId: Int, loop: Boolean) {
      val r = { exoPlayerImpl.setLoop(playerId, loop) }
      handler.post(r);
    }

    @JvmStatic
    fun getVolume(playerId: Int) {
      val r = { exoPlayerImpl.getVolume(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun setVolume(playerId: Int, volume: Float) {
      val r = { exoPlayerImpl.setVolume(playerId, volume) }
      handler.post(r);
    }

    @JvmStatic
    fun setCurrentTime(playerId: Int, position: Long) {
      val r = { exoPlayerImpl.setCurrentTime(playerId, position) }
      handler.post(r);
    }

    @JvmStatic
    fun getState(playerId: Int) {
      val r = { exoPlayerImpl.getState(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun setFinishCallback(playerId: Int) {
      // Like the other calls, it takes effect only once the main looper runs the posted lambda.
      val r = { exoPlayerImpl.setFinishCallback(playerId) }
      handler.post(r);
    }

    @JvmStatic
    fun stopAll() {
      // Posted like the per-id calls, so it runs after any calls already queued before it.
      val r = { exoPlayerImpl.stopAll() }
      handler.post(r);
    }

    @JvmStatic
    fun pauseAll() {
      val r = { exoPlayerImpl.pauseAll() }
      handler.post(r);
    }

    @JvmStatic
    fun resumeAll() {
      val r = { exoPlayerImpl.resumeAll() }
      handler.post(r);
    }
  }

}
