/*
 * Has the same focus lifecycle as the legacy manager, but one prebuilt AudioFocusRequest serves
 * for both requesting and abandoning. Losses reach the base class's handleFocusLoss.
 */
package com.ximalaya.ting.kid.xiaoyaos.audioFocus

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
internal class OreoAudioFocusManager(
    context: Context,
    onAudioFocusLostListener: UnrecoverableAudioFocusManager.OnAudioFocusLostListener
) : UnrecoverableAudioFocusManager(context, onAudioFocusLostListener) {
    private val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        .setWillPauseWhenDucked(true)
        .setOnAudioFocusChangeListener {
            when (it) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS -> handleFocusLoss()
            }
        }
        .build()

    override fun cancelRelease() {
        // This must be the same request object passed to requestFocus, so the system can match it.
        audioManager.abandonAudioFocusRequest(focusRequest)
        super.cancelRelease()
    }

    override fun requestFocus(): Boolean {
        val granted = audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        // A refused request leaves any scheduled release armed.
        if (granted) {
            super.requestFocus()
        }
        return granted
    }
}
