/*
 * Moves the child with id xzxing_anchor so its top margin equals the bottom edge of the scan frame
 * reported through XViewfinderView.OnScanFrameChangedListener; the anchor is looked up once, after
 * inflation finishes.
 */
package com.ximalaya.ting.kid.zxing.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ximalaya.ting.kid.zxing.R

class HelpLayoutConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    XViewfinderView.OnScanFrameChangedListener {

    private lateinit var anchorView: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        anchorView = findViewById(R.id.xzxing_anchor)
    }

    override fun onScanFrameChanged(rect: Rect?) {
        // A null frame, or an event that arrives before onFinishInflate has found the anchor,
        // changes nothing.
        if (rect != null && ::anchorView.isInitialized) {
            val params = anchorView.layoutParams as LayoutParams
            params.topMargin = rect.bottom
            // The existing params object is edited in place, so a new layout pass has to be
            // requested for the new margin to take effect.
            requestLayout()
            invalidate()
        }
    }
}
