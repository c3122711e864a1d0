/*
 * Requests music-stream audio focus from the system AudioManager, registers itself as the focus
 * listener, and passes each focus change on to an optional callback. A flag records whether focus
 * is held, so repeated requests skip the system call; abandoning focus or a permanent loss clears
 * it. isLossTransient marks a temporary loss so callers can tell it apart from a permanent one,
 * and it resets when focus returns or is lost for good.
 */
package audio.focus

import android.content.Context
import android.media.AudioManager
import app.platform.Logger2

class AudioFocusManager(context: Context, private val callback: AudioFocusCallback?) :
    AudioManager.OnAudioFocusChangeListener {

    /**
     * 引用AudioManager
     */
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * 标签
     */
    private val logTag = "AudioFocusManager"

    /**
     * 是否是短暂失去焦点
     */
    var isLossTransient = false
        private set

    /**
     * 是否已经请求音频焦点
     */
    private var isRequestAudioFocus = false

    /**
     * 获取焦点
     */
    fun requestFocus(): Boolean {
        // While granted focus is held, repeat calls return true without asking the system again;
        // the flag clears on permanent loss or when focus is abandoned.
        if (isRequestAudioFocus) return true
        val result = audioManager.requestAudioFocus(
            this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
        // Any result other than granted leaves the flag false, so the next call asks the system
        // again.
        isRequestAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        Logger2.log(logTag, "requestAudioFocus: mRequestAudioFocus = $isRequestAudioFocus")
        return isRequestAudioFocus
    }


    /**
     * 音频焦点变化，监听是否使用权切换
     *
     * @param focusChange 当前焦点状态
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                Logger2.log(logTag, "onAudioFocusChange: AUDIOFOCUS_GAIN")
                isLossTransient = false
                callback?.audioFocusGrant()
            }
            // On permanent loss the callback runs before focus is abandoned, and abandonFocus
            // already clears isRequestAudioFocus, so the later reset repeats it.
            AudioManager.AUDIOFOCUS_LOSS -> {
                Logger2.log(logTag, "onAudioFocusChange: AUDIOFOCUS_LOSS")
                callback?.audioFocusLoss()
                abandonFocus()
                isLossTransient = false
                isRequestAudioFocus = false
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Logger2.log(logTag, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT")
                isLossTransient = true
                callback?.audioFocusLossTransient()
            }
            // Ducking changes neither flag, so isLossTransient keeps its previous value.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                callback?.audioFocusLossDuck()
                Logger2.log(logTag, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
            }
        }
    }

    /**
     * 释放音频焦点
     */
    fun abandonFocus() {
        // The flag is cleared whatever the system call returns, since its result is ignored.
        audioManager.abandonAudioFocus(this)
        isRequestAudioFocus = false
    }

    /**
     * 回调不同的焦点改变状态
     */
    interface AudioFocusCallback {
        fun audioFocusGrant()
        fun audioFocusLoss()
        fun audioFocusLossTransient()
        fun audioFocusLossDuck()
    }
}
