/*
 * Inflates the login-tip layout into a RelativeLayout that starts invisible. hideTip makes it
 * invisible again, and detaching from the window removes any pending hideRunnable from the view's
 * message queue.
 */
package com.ximalaya.ting.vt.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ximalaya.ting.vt.R

class DravaRenLoginTipView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    var mTotalBookPage = 0

    private val hideRunnable = Runnable {
        hideTip()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vision_talk_login_tip, this)
        // 隐藏UI
        visibility = View.INVISIBLE
    }

    private fun hideTip() {
        visibility = View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideRunnable)
    }

}
