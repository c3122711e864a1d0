/*
 * A non-cancelable dialog, pinned to the bottom of the screen, where the user picks a speaker
 * volume with a seek bar and confirms it. setVolumeNum fills in the label and the seek bar by
 * dividing the stored volume by ten. A user drag multiplies the progress back by ten into
 * mCurVolume, and confirm passes that value to the ConfirmListener before dismissing. setVolumeNum
 * reads the lateinit views, so it works only after initView has assigned them. Key presses go to
 * an optional KeyDownListener first.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.dialog.CustomDialog

class SpeakerVolumeDialog(context: Context) : CustomDialog(context),
    SeekBar.OnSeekBarChangeListener {

    /**
     * Volume reported on confirm, held in full units (ten per seek bar step), not as seek bar
     * progress.
     */
    private var mCurVolume: Int = 0
    private var mConfirmListener: ConfirmListener? = null
    private var mKeyDownListener: KeyDownListener? = null
    private lateinit var mBtnCancel: TextView
    private lateinit var mBtnConform: TextView
    private lateinit var mIvSpeakerVolume: TextView
    private lateinit var mVolumeSeekBar: SeekBar

    /**
     * A full-width window with zero decor padding makes the dialog span the screen edge to edge;
     * if there is no window this step is skipped.
     */
    init {
        setGravity(Gravity.BOTTOM)
        setCancelable(false)
        val window = window
        if (window != null) {
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
    }

    override fun getResId(): Int {
        return R.layout.smartdevice_dialog_speaker_volume
    }

    override fun initView() {
        mBtnCancel = findView(R.id.btn_cancel_dialog)
        mBtnConform = findView(R.id.btn_confirm_dialog)
        mIvSpeakerVolume = findView(R.id.iv_speaker_volume)
        mVolumeSeekBar = findView(R.id.pro_speaker_volume)

        mBtnCancel.setOnClickListener(this)
        mBtnConform.setOnClickListener(this)
        mVolumeSeekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * Cancel dismisses without notifying anyone. Confirm reports mCurVolume even if the bar was
     * never moved, which is then the last setVolumeNum value or 0.
     */
    override fun onClick(view: View) {
        if (view == mBtnCancel) {
            dismiss()
        } else if (view == mBtnConform) {
            mConfirmListener?.onSetVolume(mCurVolume)
            dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // When a KeyDownListener is set, its return value alone decides whether the key is
        // consumed; super handles the key only when no listener is set.
        return if (mKeyDownListener != null) {
            mKeyDownListener?.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)
        } else super.onKeyDown(keyCode, event)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Setting progress from code, as setVolumeNum does, arrives here with fromUser false, so
        // it cannot overwrite mCurVolume; a drag to 7 stores 70 and shows 7.
        if (fromUser) {
            // each seek bar step stands for ten volume units
            mCurVolume = (progress * 10)
            mIvSpeakerVolume.text = progress.toString()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    fun setConfirmListener(clickListener: ConfirmListener) {
        mConfirmListener = clickListener
    }

    fun setKeyDownListener(keyDownListener: KeyDownListener) {
        mKeyDownListener = keyDownListener
    }

    fun setVolumeNum(curVolume: Int) {
        mCurVolume = curVolume
        // Integer division truncates, so 47 shows as 4 while mCurVolume keeps 47 until the user
        // drags.
        val tempVolume = mCurVolume / 10
        mIvSpeakerVolume.text = tempVolume.toString()
        mVolumeSeekBar.progress = tempVolume
    }

    interface ConfirmListener {
        fun onSetVolume(volume: Int)
    }

    interface KeyDownListener {
        fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean
    }
}
