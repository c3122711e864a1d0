/*
 * Hosts three work-list tabs in a TabLayout bound to a ViewPager, and puts each tab's work count
 * into its title. Setup runs only after onLoadFinished, posted to the UI thread, and reads the
 * binding, so it must happen between onCreateView and onDestroyView. Each tab fragment is cast to
 * WorksFragment, and a count listener on it rewrites that tab's title and keeps the selected tab
 * bold.
 */
package com.ximalaya.ting.kid.fragment.comment.work

import app.adapter.FragmentTabAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import app.binding.TabPagerBinding

class WorkCommentsIndexFragment : UpstairsFragment() {
    /**
     * The tab fragments are built once, with this fragment, and reused each time setupTabs builds
     * a new adapter.
     */
    private val tabs = listOf(
        FragmentTabAdapter.TabItem("作品池", WorksPoolFragment()),
        FragmentTabAdapter.TabItem("已领取", UncommentedWorksFragment()),
        FragmentTabAdapter.TabItem("已批改", CommentedWorksFragment())
    )

    private var _binding: TabPagerBinding? = null

    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws.
     */
    private val binding get() = _binding!!

    override fun getLayoutId(): Int = 2131558809

    override fun getContentLayoutRes(): Int = 2131558808

    override fun getTitleRes(): Int = 2131953294

    override fun isDividerEnabled(): Boolean = false

    override fun getCustomContentView(): View = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is set before super runs, because getCustomContentView reads it with a
        // non-null assertion.
        _binding = TabPagerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onLoadFinished() {
        postToUi {
            setupTabs()
        }
    }

    private fun setupTabs() {
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        // With three tabs, a limit of 2 keeps both other pages alive from any position, so every
        // list stays loaded.
        binding.viewPager.offscreenPageLimit = 2

        val adapter = FragmentTabAdapter(childFragmentManager, tabs)
        binding.viewPager.adapter = adapter

        binding.tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Treats the tab view's second child as its label TextView; bold marks the
                // selected tab.
                val textView = tab?.view?.getChildAt(1) as TextView
                textView.typeface = Typeface.DEFAULT_BOLD
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.view?.getChildAt(1) as TextView
                textView.typeface = Typeface.DEFAULT
            }

        })
        // Called after the selection listener is set, so the bold styling covers tabs made from
        // the pager.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))

        for (indexed in tabs.withIndex()) {
            (indexed.value.fragment as WorksFragment).apply {
                setWorkListener(object : WorksFragment.WorkListener {

                    // Sample titles: count 0 or below gives the bare title, 42 gives "title(42)",
                    // and 150000 gives "title(9.9w+)"; 99999 still shows in full.
                    override fun onWorkCountChanged(count: Int) {
                        // Large counts are shortened to "9.9w+" in the tab title
                        val formattedCount = when {
                            count <= 0 -> {
                                "0"
                            }
                            count > 99999 -> {
                                "9.9w+"
                            }
                            else -> {
                                count.toString()
                            }
                        }
                        binding.tabLayout.getTabAt(indexed.index)?.let {
                            it.text =
                                if (count <= 0)
                                    tabs[indexed.index].title
                                else {
                                    "${tabs[indexed.index].title}(${formattedCount})"
                                }
                        }

                        // Re-bolds whichever tab is selected, since the count change may belong to
                        // a different tab.
                        val tab = binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)
                        val textView = tab?.view?.getChildAt(1) as TextView
                        textView.typeface = Typeface.DEFAULT_BOLD
                    }

                })
            }
        }
        showLoading2()
    }

}
