/*
 * Smooth scroller that lines up the top of its target item with the top of the list when scrolling
 * vertically.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class ExampleStudyScroller(context: Context?) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference() = SNAP_TO_START
}
