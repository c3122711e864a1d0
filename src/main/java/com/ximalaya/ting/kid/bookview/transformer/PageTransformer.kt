/*
 * Declares a page-transform contract over a view, canvas, bitmap and x/y point, switched by
 * setEnabled.
 */
package com.ximalaya.ting.kid.bookview.transformer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

interface PageTransformer {
    fun transform(pageView: View, c: Canvas, pageBitmap: Bitmap, x: Float, y: Float)
    fun setEnabled(enabled: Boolean)
}
