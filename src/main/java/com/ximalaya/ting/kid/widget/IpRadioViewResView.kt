/*
 * Wraps an IpRadioView in a FrameLayout so that it fills the full width, takes the height of its
 * content and keeps a 16dp inset on the left and right.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import util2.DisplayUtils

class IpRadioViewResView(context: Context, attrs: AttributeSet?) : FrameLayout(
    context,
    attrs
) {
    /**
     * This view is built with the same attribute set as the container, so XML attributes given to
     * the container also reach it.
     */
    val ipRadioView: IpRadioView = IpRadioView(context, attrs)

    init {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = DisplayUtils.dp2px(context, 16f)
        params.rightMargin = DisplayUtils.dp2px(context, 16f)
        addView(ipRadioView, params)
    }
}
