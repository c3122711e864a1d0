/*
 * Shows a report page in the shared web view screen. It is set up for landscape, with no toolbar,
 * no top padding view, no edge-drag dismissal and a light status bar. It enters by sliding in from
 * the right. Once the view exists, a close icon is laid over the fl_parent frame, and tapping it
 * finishes the fragment.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.WebViewFragment
import util2.DisplayUtils

class ExampleReportFragment : WebViewFragment() {
    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun isPortrait(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getTopPaddingView(): View? {
        return null
    }

    override fun getEnterAnimation(): Int {
        return R.anim.slide_in_right
    }

    override fun getExitAnimation(): Int {
        return R.anim.slide_holder
    }

    fun addBackIcon() {
        // When fl_parent is not found, the nullable cast yields null and the elvis return adds
        // nothing.
        val flParent = findView<View>(R.id.fl_parent) as FrameLayout? ?: return
        val ivBack = ImageView(context)
        ivBack.setImageResource(R.drawable.record_icon_close)
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The start and top margins are converted from 15dp and 10dp to pixels for the current
        // display.
        layoutParams.marginStart = DisplayUtils.dp2px(context, 15f)
        layoutParams.topMargin = DisplayUtils.dp2px(context, 10f)
        flParent.addView(ivBack, layoutParams)
        ivBack.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super so that fl_parent has already been inflated when the icon is
        // added.
        addBackIcon()
    }
}
