/*
 * Text view that draws only with one of two app-wide typefaces, bold or regular, chosen from the
 * requested style. Each constructor reads android:textStyle from the XML attributes, and every
 * two-argument setTypeface call, from XML or code, is redirected to the matching shared typeface.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import font.ConfigStartup

open class CustomFontTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initAttrs(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initAttrs(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs, defStyleAttr)
    }

    fun initAttrs(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        setCustomFont(attrs)
    }

    private fun setCustomFont(attrs: AttributeSet?) {
        if (attrs != null) {
            // Reads the raw integer from the android namespace; with no textStyle attribute it
            // falls back to NORMAL.
            setTypeface(null, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL))
        } else {
            setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * The passed typeface is ignored, and only a style exactly equal to BOLD picks the bold face,
     * so ITALIC (2) and BOLD_ITALIC (3) both get the regular one.
     */
    override fun setTypeface(typeface: Typeface?, style: Int) {
        if(style == Typeface.BOLD) {
            super.setTypeface(ConfigStartup.instance.boldTypeface())
        } else {
            super.setTypeface(ConfigStartup.instance.regularTypeface())
        }
    }
}
