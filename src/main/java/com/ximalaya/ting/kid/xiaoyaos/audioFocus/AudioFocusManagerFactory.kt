/*
 * Returns the legacy listener-based manager below API 26 (O) and the AudioFocusRequest-based one
 * from O upward.
 */
package com.ximalaya.ting.kid.xiaoyaos.audioFocus

import android.content.Context
import android.os.Build

class AudioFocusManagerFactory {
    companion object {
        fun create(
            context: Context,
            onAudioFocusLostListener: UnrecoverableAudioFocusManager.OnAudioFocusLostListener
        ): UnrecoverableAudioFocusManager = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyAudioFocusManager(context, onAudioFocusLostListener)
        } else {
            OreoAudioFocusManager(context, onAudioFocusLostListener)
        }
    }
}
