/*
 * Requests and drops transient focus on the music stream through the pre-API-26 AudioManager
 * calls. Every kind of loss, ducking included, goes to the base class's handleFocusLoss.
 */
package com.ximalaya.ting.kid.xiaoyaos.audioFocus

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioManager
import android.os.Build

@TargetApi(Build.VERSION_CODES.FROYO)
internal class LegacyAudioFocusManager(
    context: Context,
    onAudioFocusLostListener: UnrecoverableAudioFocusManager.OnAudioFocusLostListener
) : UnrecoverableAudioFocusManager(context, onAudioFocusLostListener) {
    @Suppress("DEPRECATION")
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> handleFocusLoss()
        }
    }

    /**
     * Abandons focus with the same listener instance used in requestFocus, then clears the base
     * class's pending flag. The base class's delayed runnable also lands here.
     */
    override fun cancelRelease() {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(focusChangeListener)
        super.cancelRelease()
    }

    @Suppress("DEPRECATION")
    override fun requestFocus(): Boolean {
        val granted = audioManager.requestAudioFocus(
            focusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        // Only a granted request cancels a pending release. If the request is refused, a scheduled
        // release stays armed and still abandons focus later.
        if (granted) {
            super.requestFocus()
        }
        return granted
    }
}
