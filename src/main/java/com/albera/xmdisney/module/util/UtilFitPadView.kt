/*
 * Scales text sizes and view widths taken from dimension resources up on large screens. Both
 * methods read the screenLayout size bits of ORT.context to classify the screen. They then fetch
 * the pixel size from ResourceHolder.sResources, scaling it on large and xlarge screens and
 * applying it unchanged otherwise.
 */
package com.albera.xmdisney.module.util

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.util.TypedValue
import android.widget.TextView
import android.view.View

import androidx.annotation.DimenRes

import com.ximalaya.ting.kid.ort.ORT

import app.util3.ViewUtils as ViewLayoutUtils

import common.kit.base.app.core.util.ResourceHolder

object UtilFitPadView {

    /**
     * Factor used on large screens; a 20px dimension becomes 26px of text.
     */
    const val TEXT_SIZE_PERCENT =1.3f

    fun setTextSize(textView: TextView, @DimenRes dimenRes: Int) {
        if ((ORT.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ResourceHolder.sResources.getDimensionPixelSize(dimenRes) * TEXT_SIZE_PERCENT
            )
        } else {
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ResourceHolder.sResources.getDimensionPixelSize(dimenRes).toFloat()
            )
        }
    }

    /**
     * The scaled width is converted to Int by truncation, so a 25px dimension with the default
     * scale gives 32.5 and sets 32px.
     */
    @SuppressLint("RestrictedApi")
    fun setViewWidth(view: View, @DimenRes dimenRes: Int, scale: Float = TEXT_SIZE_PERCENT) {
        if ((ORT.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ViewLayoutUtils.setWidth(
                view,
                (ResourceHolder.sResources.getDimensionPixelSize(dimenRes) * scale).toInt()
            )
        } else {
            ViewLayoutUtils.setWidth(
                view,
                ResourceHolder.sResources.getDimensionPixelSize(dimenRes))
        }
    }
}
