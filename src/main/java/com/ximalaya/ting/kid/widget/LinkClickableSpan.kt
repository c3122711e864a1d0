/*
 * A clickable text span that passes taps to its listener and shows the text in the theme skin
 * colour with no underline.
 */
package com.ximalaya.ting.kid.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication

class LinkClickableSpan(private val listener: View.OnClickListener) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super sets the link colour and an underline, and the next two lines replace both.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(TingApplication.getAppContext(), R.color.host_skin_color_theme)
    }
}
