package com.ximalaya.ting.kid.fragment

import android.view.View

/**
 * Subclasses get a landscape page with no title bar or status bar.
 */
abstract class LandscapeImmersiveFragment : UpstairsFragment() {

    override fun hasTitleBar() = false

    override fun isStatusBarVisible() = false

    override fun isLandscape() = true

    override fun createTitleBarView(): View? = null
    
}
