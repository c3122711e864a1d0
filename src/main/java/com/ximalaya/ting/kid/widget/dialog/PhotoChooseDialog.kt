/*
 * Bottom-anchored photo source picker with album, camera and cancel buttons: album and camera
 * forward to an optional OnBtnClickListener and then dismiss, while cancel only dismisses. Window
 * size and placement are supplied to the base CommonDialogFragment through the overridden
 * windowLayoutParams and gravity.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import binding.PhotoChooseBinding
import app.util3.WindowUiHelper
import app.util4.ScreenUtils

/**
 * Description : 拍照弹层
 */
class PhotoChooseDialog : CommonDialogFragment() {
    private var btnClickListener: OnBtnClickListener? = null
    /**
     * In landscape the window is 60% of screen width by 250dp, e.g. a 1920px wide screen gives
     * 1152px; otherwise it spans the full width with content height.
     */
    override val windowLayoutParams: LayoutParams get() {
        return if (WindowUiHelper.isLandscape(activity)) {
            LayoutParams(
                (ScreenUtils.getScreenWidth() * 0.6).toInt(),
                BaseUtil.dp2px(TingApplication.getAppContext(), 250)
            )
        } else LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PhotoChooseBinding.inflate(
            inflater, container, false
        )
        // The listener is read at click time, so setBtnClickListener may be called after the view
        // is built; dismiss runs even when no listener is set.
        binding.btnAlbum.setOnClickListener { view: View? ->
            if (btnClickListener != null) {
                btnClickListener!!.openAlbum()
            }
            dismiss()
        }
        binding.btnCamera.setOnClickListener { view: View? ->
            if (btnClickListener != null) {
                btnClickListener!!.openCamera()
            }
            dismiss()
        }
        binding.btnCancel.setOnClickListener { view: View? -> dismiss() }
        return binding.root
    }

    override fun doInsetsEnabled(): Boolean {
        return false
    }

    override val gravity: Int get() {
        return Gravity.BOTTOM
    }

    fun setBtnClickListener(b: OnBtnClickListener?) {
        btnClickListener = b
    }

    interface OnBtnClickListener {
        fun openAlbum()
        fun openCamera()
    }
}
