/*
 * Handles a finger lift on a TextView by mapping the touch point to a character offset and firing
 * the first ClickableSpan there. One instance is shared through getInstance.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableSpanMovementMethod private constructor() : ArrowKeyMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Moves from view to layout coordinates: a touch at x=50 with 10 left padding and 20
            // scroll becomes 60.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout ?: return false
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (links.isNotEmpty()) {
                links[0].onClick(widget)
                return true
            }
        }
        // Other actions and taps off a span return false without reaching the superclass.
        return false
    }

    companion object {

        @Volatile
        private var instance: ClickableSpanMovementMethod? = null

        fun getInstance(): ClickableSpanMovementMethod {
            // Double-checked locking on the volatile field builds the instance once.
            return instance ?: synchronized(this) {
                instance ?: ClickableSpanMovementMethod().also {
                    instance = it
                }
            }
        }
    }
}
