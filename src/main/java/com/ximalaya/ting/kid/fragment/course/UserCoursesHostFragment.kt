/*
 * Hosts two UserCoursesFragment pages in a ViewPager with a linked tab bar: page 0 is the learning
 * list and page 1 the bought list. Both bindings are inflated before super.onCreateView. The tab
 * bar is supplied through getLayout and the pager through getCustomContentView. The starting page
 * comes from EXTRA_INDEX.
 */
package com.ximalaya.ting.kid.fragment.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import app.binding.HomeTabBarBinding
import app.binding.ViewPagerBinding3

class UserCoursesHostFragment : UpstairsFragment() {

    private var _viewPagerBinding: ViewPagerBinding3? = null

    private var _tabLayoutBinding: HomeTabBarBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewPagerBinding = ViewPagerBinding3.inflate(inflater, container, false)
        _tabLayoutBinding = HomeTabBarBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both missing arguments and a missing key resolve to page 0.
        var index = arguments?.getInt(EXTRA_INDEX, 0) ?: 0
        // Only two pages; an out-of-range index falls back to the first one
        if (index < 0 || index > 1) {
            index = 0
        }
        // childFragmentManager nests the page fragments under this one, so they follow its
        // lifecycle.
        viewPagerBinding.pager.adapter = CoursesPagerAdapter(childFragmentManager)
        // The tabs take their labels from the adapter's getPageTitle.
        tabLayoutBinding.tabLayout.setupWithViewPager(viewPagerBinding.pager)
        // Set after the adapter is attached so that the requested page exists to select.
        viewPagerBinding.pager.currentItem = index
    }

    override fun canResumeView(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun getLayout(): View {
        return tabLayoutBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.home_tab_bar
    }

    override fun getCustomContentView(): View {
        return viewPagerBinding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.view_pager2
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    private val viewPagerBinding: ViewPagerBinding3
        get() = _viewPagerBinding!!

    private val tabLayoutBinding: HomeTabBarBinding
        get() = _tabLayoutBinding!!

    /**
     * The adapter is an inner class so that getPageTitle can read the host fragment's resources.
     */
    private inner class CoursesPagerAdapter(fm: FragmentManager) :
                FragmentStatePagerAdapter(fm) {

        override fun getItem(i: Int): UserCoursesFragment {
            // Position 0 creates the learning list. Every other position creates the bought list,
            // e.g. position 1 calls newInstance(false).
            return UserCoursesFragment.newInstance(i == 0)
        }

        override fun getPageTitle(position: Int): String {
            val resId = if (position == 0) R.string.user_courses_title
                else R.string.bought_courses_title
            return resources.getString(resId)
        }

        override fun getCount(): Int {
            // This matches the 0..1 range that onViewCreated accepts for the starting index.
            return 2
        }
    }

    companion object {
        /**
         * Read in onViewCreated to choose the initially shown page.
         */
        const val EXTRA_INDEX = "UserCoursesHostFragment.index"
    }
}
