/*
 * Listener for ViewPager page events; all three callbacks have empty bodies, so scrolling and page
 * selection trigger nothing.
 */
package com.ximalaya.ting.kid.fragment.hardware

import androidx.viewpager.widget.ViewPager

class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
