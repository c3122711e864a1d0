/*
 * Abstract FrameLayout base for loading views that holds a progress value and a close-click
 * listener for subclasses; progress here only stores the value, so subclasses override it to
 * redraw.
 */
package com.ximalaya.ting.kid.cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class BaseLoadingView : FrameLayout {

    var onCloseClickListener: View.OnClickListener? = null

    open var progress: Float = 0f
        get() {
            return field
        }
        set(value) {
            field = value
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
