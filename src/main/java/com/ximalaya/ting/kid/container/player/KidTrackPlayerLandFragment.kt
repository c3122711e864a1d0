package com.ximalaya.ting.kid.container.player

import app.adapter.FragmentTabPagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.ximalaya.ting.kid.domain.model.palypage.PlayTabBean
import com.ximalaya.ting.kid.widget.imagetab.XMTabLayout
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

abstract class KidTrackPlayerLandFragment {
    class PlayerActionInvoker(
            private val fragment: KidTrackPlayerLandFragment
    ) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Calls invokeKnowledgeClick on the captured fragment each time it is invoked.
         */
        override fun invoke(): Unit = fragment.invokeKnowledgeClick()

    }
    // Observer backed by a function; observers are equal when their functions are.
    class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) = function(value)
        override val functionDelegate: Function<*>
            get() = function

        override fun equals(other: Any?): Boolean {
            // Two wrappers around the same function are equal, so one can stand in for the other
            // when removing.
            return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
        }

        /**
         * Kept consistent with equals by hashing only the function.
         */
        override fun hashCode() = functionDelegate.hashCode()
    }
    /**
     * No-op listener for places that must supply one but ignore tab events.
     */
    class EmptyTabSelectedListener : XMTabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: XMTabLayout.TabItem?) {}

        override fun onTabUnselected(tab: XMTabLayout.TabItem?) {}

        override fun onTabSelected(tab: XMTabLayout.TabItem?) {}

    }
    class PlayTabPagerAdapter(
            list: List<PlayTabBean>,
            private val fragment: KidTrackPlayerLandFragment,
            fm: FragmentManager
    ) : FragmentTabPagerAdapter<PlayTabBean>(fm, list) {
        // Tab 1 shows the play list (the listen list for play type 11), other tabs show recommendations.
        override fun createFragment(t: PlayTabBean): Fragment {
            // Any tabId other than 1, including unknown ones, gets a recommend page.
            return if (t.tabId == 1L) {
                // The play type is read each time a tab 1 page is created.
                if (fragment.playerViewModel.getPlayType() == 11) {
                    ListenPlayListFragment.newInstance(fragment.playerViewModel.getPlayListParam())
                } else {
                    KidTrackPlayerPlayListFragment()
                }
            } else KidTrackPlayerRecommendFragment()
        }

        override fun getPageTitle2(t: PlayTabBean): CharSequence = t.tabName

    }
    class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }
}
