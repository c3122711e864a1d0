package com.talreto.common.android.lib.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DelTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adds strike-through to the existing paint flags, each time the view is
        // attached.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

    }


}
