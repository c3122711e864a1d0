/*
 * Shows a full-screen guide dialog with no title that plays a bundled voice clip once its view is
 * created. onStart sizes and positions the window after the base class shows it. onViewCreated
 * wires the button and starts the audio. Both the button and onDismiss stop the shared player, and
 * onDismiss then runs the dismiss callback.
 */
package com.ximalaya.ting.kid.xiaoyaos.ui

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.xiaoyaos.R
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager
import device.NotchUtil

class EvtaRiaOsGuideDialog : BaseDialogFragment() {

    var mediaPlayer: MediaPlayerManager? = null
    /**
     * Defaults to a no-op object so onDismiss can invoke it without a null check when no callback
     * was set.
     */
    private var dismissCallback: () -> Unit = NoOpDismissCallback

    var knowButton: View? = null

    private object NoOpDismissCallback : () -> Unit {
        override fun invoke() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.xiaoyaos_guide_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.evtaria_os_guide, container, false)
    }

    override fun onStart() {
        // The window is made non-focusable before super.onStart shows it, and the flag is cleared
        // below once layout and full-screen mode are applied.
        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.onStart()
        configureWindow()
        dialog?.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            NotchUtil.setFullScreen(it, true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mediaPlayer?.stop()
        dismissCallback()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        initView()
        if (mediaPlayer == null) {
            // A player assigned from outside is kept; otherwise the process-wide shared instance
            // is used, and context!! throws if the fragment is not attached.
            mediaPlayer = MediaPlayerManager.getOrCreate(context!!)
        }

        mediaPlayer?.playRawResource(R.raw.xiaoyaos_bobo_guide_voice)

    }

    private fun initView() {
        view?.let {
            knowButton = it.findViewById(R.id.v_know)
        }
        knowButton?.setOnClickListener {
            onKnowClicked(it)
        }
    }

    private fun configureWindow() {
        val window = dialog?.window
        val dm = DisplayMetrics()
        window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.xiaoyaos_speech_dialog_bg)))
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        window?.setLayout(dm.widthPixels, dm.heightPixels)

        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT

        // Only an exact match of the whole flags value picks the measured pixel height; any other
        // combination of flags falls back to MATCH_PARENT.
        if (window?.attributes?.flags == 66816) {
            params?.height = dm.heightPixels
        } else {
            params?.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = params
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun onKnowClicked(view: View) {
        dismissAllowingStateLoss()
        // onDismiss also stops the player, so stop may run twice; release leaves its fields null,
        // so the second call has nothing to free.
        mediaPlayer?.stop()
    }

    companion object {

    }

}
