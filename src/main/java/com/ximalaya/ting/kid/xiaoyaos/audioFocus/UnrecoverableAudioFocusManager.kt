/*
 * Holds the state the subclasses share: a main-looper handler and a releasePending flag. The flag
 * decides whether a focus loss is reported to the listener or just ends a pending release early.
 */
package com.ximalaya.ting.kid.xiaoyaos.audioFocus

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

/**
 * 不可恢复的音频焦点管理: 失去焦点后只通知监听者, 不会重新获取焦点
 */
abstract class UnrecoverableAudioFocusManager(
    protected val context: Context,
    private val focusLostListener: OnAudioFocusLostListener?
) {
    interface OnAudioFocusLostListener {
        fun onAudioFocusLost()
    }

    protected val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var releasePending = false
    private val handler = Handler(Looper.getMainLooper())
    private val releaseRunnable = Runnable { cancelRelease() }

    // 延迟释放焦点; 在此期间失去焦点只释放焦点, 不通知监听者
    fun scheduleRelease() {
        releasePending = true
        // Example: scheduleRelease runs at t=0. A loss at t=800 ms calls cancelRelease at once and
        // nothing is reported. With no loss, the runnable calls cancelRelease at t=1500 ms.
        handler.postDelayed(releaseRunnable, 1500)
    }

    open fun cancelRelease() {
        handler.removeCallbacks(releaseRunnable)
        releasePending = false
    }

    protected fun handleFocusLoss() {
        if (!releasePending) {
            focusLostListener?.onAudioFocusLost()
            return
        }
        cancelRelease()
    }

    /**
     * The base version only drops the pending release and returns false. Subclasses call it after
     * a granted request and return their own result.
     */
    open fun requestFocus() = run {
        handler.removeCallbacks(releaseRunnable)
        releasePending = false
        false
    }
}
