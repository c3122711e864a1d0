/*
 * Base listener for SDK player events that logs each event under LeBoCastManager's tag and gives
 * every callback a default body. A subclass overrides only the events it needs and calls super to
 * keep the log line.
 */
package com.albera.xmdisney.module.projection

import com.hpplay.sdk.source.api.ILelinkPlayerListener
import app.util4.LogUtil as ErrorLogger

abstract class LeBoPushPlayListener : ILelinkPlayerListener {
    override fun onPositionUpdate(duration: Long, position: Long) {
        ErrorLogger.log(LeBoCastManager.TAG, "onPositionUpdate duration:$duration,position:$position")
    }

    override fun onSeekComplete(i: Int) {
        ErrorLogger.log(LeBoCastManager.TAG, "onSeekComplete")
    }

    /**
     * Neither onInfo overload logs anything.
     */
    override fun onInfo(what: Int, extra: Int) {
    }

    override fun onError(what: Int, extra: Int) {
        ErrorLogger.log(LeBoCastManager.TAG, "onError")
    }

    override fun onInfo(what: Int, extra: String?) {
    }

    override fun onLoading() {
        ErrorLogger.log(LeBoCastManager.TAG, "onLoading")
    }

    override fun onPause() {
        ErrorLogger.log(LeBoCastManager.TAG, "onPause")
    }

    override fun onStart() {
        ErrorLogger.log(LeBoCastManager.TAG, "onStart")
    }

    override fun onStop() {
        ErrorLogger.log(LeBoCastManager.TAG, "onStop")
    }

    /**
     * This only logs. Nothing here tells the cast callback that playback ended.
     */
    override fun onCompletion() {
        ErrorLogger.log(LeBoCastManager.TAG, "onCompletion")
    }

    override fun onVolumeChanged(volume: Float) {
        ErrorLogger.log(LeBoCastManager.TAG, "onVolumeChanged")
    }
}
