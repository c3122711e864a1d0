/*
 * Base for landscape fragments that have no toolbar or title bar view and use a light status bar.
 */
package com.ximalaya.ting.kid.fragment

import android.view.View

abstract class LandscapeImmersiveFragment : UpstairsFragment() {

    override fun isToolbarEnabled() = false

    override fun isLightStatusBar() = true

    override fun isPortrait() = false

    override fun createTitleBarView(): View? = null
    
}
