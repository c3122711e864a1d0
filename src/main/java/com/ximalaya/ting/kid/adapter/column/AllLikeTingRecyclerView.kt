/*
 * Makes this list keep its touch gestures away from an enclosing ViewPager. Before each touch
 * event is dispatched, it finds the nearest ViewPager ancestor and asks it not to intercept, so
 * swipes inside the list are not taken as page flips.
 */
package com.ximalaya.ting.kid.adapter.column

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

@Keep
class AllLikeTingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var mViewPager: ViewPager? = null

    // 向上查找外层的 ViewPager
    private fun getPageView() {
        // Once found, the ViewPager is cached; if none exists, the field stays null and the search
        // repeats on every event.
        if (mViewPager != null)
            return
        var v: View? = this
        while (v != null) {
            if (v is ViewPager) {
                mViewPager = v
                break
            } else {
                // The walk stops when a parent is not a View, such as the window root.
                v = v.parent as? View
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        getPageView()
        // Called for every event, not only ACTION_DOWN, because the disallow flag is reset when a
        // new gesture starts.
        mViewPager?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

}
