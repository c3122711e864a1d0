/*
 * Helpers to measure a view's natural size and to format a count of seconds as hh:mm:ss.
 */
package com.baijiayun.groupclassui.util

import android.view.View

fun atMostViewSize(view: View): IntArray {
    return IntArray(2).apply {
        // Largest size a MeasureSpec can carry, so the view reports its own content size.
        view.measure(
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST))
        this[0] = view.measuredWidth
        this[1] = view.measuredHeight
    }
}

fun convertTime(time: Long): String {
    val h = String.format("%02d", time / 3600)
    // Hours are not wrapped: 90061 seconds gives 25:01:01.
    val m = String.format("%02d", (time / 60) % 60)
    val s = String.format("%02d", time % 60)
    return "$h:$m:$s"
}
