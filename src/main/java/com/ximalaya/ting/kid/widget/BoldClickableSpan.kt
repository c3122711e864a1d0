/*
 * A clickable text span that passes taps to the given listener and draws its text bold with no
 * underline, in the colour from setColor or, if none was set, a light-gray skin colour.
 */
package com.ximalaya.ting.kid.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication

class BoldClickableSpan(private val listener: View.OnClickListener) : ClickableSpan() {

    private var color: Int? = null

    override fun onClick(widget: View) {
        listener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        // Bold is faked by the paint, so it works with any typeface.
        ds.isFakeBoldText = true
        // The resource colour is looked up on every draw while no colour has been set.
        ds.color = color ?: ContextCompat.getColor(TingApplication.getAppContext(), R.color.host_skin_color_light_gray)
    }

    fun setColor(color: Int) {
        this.color = color
    }

}
