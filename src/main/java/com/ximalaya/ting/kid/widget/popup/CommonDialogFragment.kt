/*
 * Base dialog fragment whose subclasses shape the dialog window by overriding gravity,
 * windowLayoutParams, backgroundDrawable, isCanceledOnTouchOutside and doInsetsEnabled. onCreate
 * uses gravity to pick an animation style. onCreateDialog applies the size, gravity, title
 * removal, outside-touch cancelling and background to the window. onStart sets the size again, and
 * onViewCreated pads the content for the navigation bar on the side the dialog is anchored to.
 * Dismissal is passed on to an optional listener after the framework has handled it.
 */
package com.ximalaya.ting.kid.widget.popup

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.ximalaya.ting.kid.R
import app.util3.PrivacyDialogHelper
import app.util3.WindowUiHelper

/**
 * Common dialog fragment.
 *
 */
open class CommonDialogFragment : DialogFragment() {

    /**
     * Set by setOnDismissListener and called from onDismiss after the fragment's own dismissal
     * handling, so it sees the dialog already dismissed.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so the style is chosen here.
        // Any gravity other than BOTTOM or END, including the default CENTER, keeps the default
        // style with no slide animation.
        when (gravity) {
            Gravity.BOTTOM -> {
                setStyle(STYLE_NORMAL, R.style.Popup_BottomAnim)
            }
            Gravity.END -> {
                setStyle(STYLE_NORMAL, R.style.Popup_EndAnim)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Every use of the window is a safe call, so each change is skipped when the dialog has no
        // window.
        val layoutParams = dialog.window?.attributes
        val windowLayoutParams = windowLayoutParams
        layoutParams?.width = windowLayoutParams.width
        layoutParams?.height = windowLayoutParams.height
        val gravity = gravity
        layoutParams?.gravity = gravity
        dialog.window?.attributes = layoutParams
        // Window features have to be requested before content is set on the dialog, so this is
        // done while the dialog is still being built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        val backgroundDrawable = backgroundDrawable
        // The default override returns a transparent ColorDrawable, and a subclass returning null
        // keeps the theme's own window background.
        if (backgroundDrawable != null) {
            dialog.window?.setBackgroundDrawable(backgroundDrawable)
        }
        WindowUiHelper.setTransparentBars(dialog.window)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // windowLayoutParams is a getter, so it is read again here; a subclass whose value depends
        // on the current orientation gets the size recomputed when the dialog starts.
        val lp = windowLayoutParams
        dialog?.window?.setLayout(lp.width, lp.height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PrivacyDialogHelper.showPrivacyForView(view)
        // Only BOTTOM and END gravity receive navigation bar padding; a centered dialog is left
        // unpadded.
        if (doInsetsEnabled()) {
            when (gravity) {
                Gravity.BOTTOM -> {
                    WindowUiHelper.addNavigationBarPaddingBottom(activity, view)
                }
                Gravity.END -> {
                    WindowUiHelper.addNavigationBarPaddingRight(activity, view)
                }
            }
        }
    }

    /**
     * Subclasses return false to skip the navigation bar padding in onViewCreated.
     */
    open fun doInsetsEnabled(): Boolean {
        return true
    }

    open val backgroundDrawable: Drawable?
        get() = ColorDrawable(Color.TRANSPARENT)

    open val gravity: Int
        get() = Gravity.CENTER

    /**
     * Builds a new LayoutParams on each read; it is read in both onCreateDialog and onStart.
     */
    open val windowLayoutParams: ViewGroup.LayoutParams
        get() = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    open val isCanceledOnTouchOutside: Boolean
        get() = true

    /**
     * dismissAllowingStateLoss does not throw once the host's state has been saved, but the
     * dismissal may then not survive a state restore.
     */
    open fun dismissSafely() {
        dismissAllowingStateLoss()
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }
}
