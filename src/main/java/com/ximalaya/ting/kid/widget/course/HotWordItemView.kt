/*
 * A view that shows two course hot items side by side as images of equal size. The constructor
 * inflates the layout and works out one width and height from the screen width, which both images
 * share. Callers set courseHotItem1, courseHotItem2 and the listener, then call refresh().
 * refresh() applies the size, loads an image for each slot and rebinds the click handlers. Setting
 * the properties alone changes nothing on screen, so refresh() must follow.
 */
package com.ximalaya.ting.kid.widget.course

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.course.CourseHotItem
import android.widget.ImageView
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class HotWordItemView : LinearLayout {
    /**
     * The getter runs findViewById on every access rather than caching the view.
     */
    private val imgHotWord1: ImageView get() = findViewById(R.id.imgHotWord1)
    private val imgHotWord2: ImageView get() = findViewById(R.id.imgHotWord2)
    /**
     * These stay 0 when the context is not an Activity, and refresh() then gives both images a 0
     * by 0 size.
     */
    var mWidth = 0
    var mHeight = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_course_hotword, this, true)
        computeItemSize(context)
    }

    /**
     * Splits the screen width (minus side and middle gaps) into two items with a 170:120 ratio.
     */
    private fun computeItemSize(context: Context) {
        if (context is Activity) {
            val viewGapScalableLarge = context.resources.getDimension(R.dimen.view_gap_scalable_large).toInt()
            val viewGapLarge = context.resources.getDimension(R.dimen.view_gap_large).toInt()
            val wm = context.windowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            // For example, a 1080 px screen with gaps of 30 and 20 gives (1080 - 60 - 20) / 2 =
            // 500 wide, and 500 * 120 / 170 = 352.9, truncated to 352 high.
            mWidth = (size.x - viewGapScalableLarge * 2 - viewGapLarge) / 2
            mHeight = (mWidth.toFloat() * 120 / 170).toInt()
        }
    }

    fun refresh() {
        val params1 = imgHotWord1.layoutParams
        params1.width = mWidth
        params1.height = mHeight
        imgHotWord1.layoutParams = params1

        val params2 = imgHotWord2.layoutParams
        params2.width = mWidth
        params2.height = mHeight
        imgHotWord2.layoutParams = params2

        // There are three cases per slot: no item shows the waiting picture, an empty or null
        // cover path shows the default picture, and otherwise the cover is loaded at factor .5f in
        // RGB_565 to use half the memory of ARGB_8888.
        if (courseHotItem1 == null) {
            ImageUtil.loadRequest(imgHotWord1, drawableRes = R.drawable.pic_class_wait)
        } else {
            if (TextUtils.isEmpty(courseHotItem1?.coverPath)) {
                ImageUtil.loadRequest(imgHotWord1, drawableRes = R.drawable.pic_default_class_selected)
            } else {
                ImageUtil.loadRequest(imgHotWord1, ImageUrlResizer.resize(courseHotItem1?.coverPath, .5f),
                        sizeRes = R.drawable.pic_default_class_selected, bitmapConfig = Bitmap.Config.RGB_565)
            }

        }
        // The handler reads courseHotItem1 when clicked, not when bound, so a later change of item
        // is honoured and a null slot ignores taps.
        imgHotWord1.setOnClickListener {
            if (courseHotItem1 == null) {
                return@setOnClickListener
            }
            // The !! cannot fail here because of the null check just above; position 1 identifies
            // the left image.
            onCourseHotWordClickListener?.onHotWordClick(1, courseHotItem1!!)
        }

        if (courseHotItem2 == null) {
            ImageUtil.loadRequest(imgHotWord2, drawableRes = R.drawable.pic_class_wait)
        } else {
            if (TextUtils.isEmpty(courseHotItem2?.coverPath)) {
                ImageUtil.loadRequest(imgHotWord2, drawableRes = R.drawable.pic_default_class_selected)
            } else {
                ImageUtil.loadRequest(imgHotWord2, ImageUrlResizer.resize(courseHotItem2?.coverPath, .5f),
                        sizeRes = R.drawable.pic_default_class_selected, bitmapConfig = Bitmap.Config.RGB_565)
            }
        }
        imgHotWord2.setOnClickListener {
            if (courseHotItem2 == null) {
                return@setOnClickListener
            }
            // Position 2 identifies the right image; a missing listener makes the tap a no-op.
            onCourseHotWordClickListener?.onHotWordClick(2, courseHotItem2!!)
        }
    }

    /**
     * Assigning these does not redraw the images; refresh() must be called afterwards.
     */
    var courseHotItem1: CourseHotItem? = null
    var courseHotItem2: CourseHotItem? = null
    var onCourseHotWordClickListener: OnCourseHotWordClickListener? =
            null

    interface OnCourseHotWordClickListener {
        fun onHotWordClick(position: Int, item: CourseHotItem)
    }
}
