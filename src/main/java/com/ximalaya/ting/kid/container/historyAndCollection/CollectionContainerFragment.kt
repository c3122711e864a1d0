/*
 * Shows album, track and picture book subscription lists as three swipeable pages under a tab
 * strip, and opens on the page index given to newInstance. onCreateView inflates the binding.
 * onViewCreated builds the tab list and hands it to TabPagerAdapter, then links tabs and pager
 * through TabLayoutMediator. It next swaps each tab label for a TextView in styleTabTexts, and
 * then listens for selection to restyle those TextViews. The start page is set in a posted task
 * after this setup, and page show and exit events are reported from onResumeView and onPauseView.
 */
package com.ximalaya.ting.kid.container.historyAndCollection

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.CollectionContainerBinding
import app.trace2.PlayRecordTracker
import app.util4.ResourceUtils
import app.util4.withArguments
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.historyAndCollection.ContainerTabBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragment.subscribe.SubscribeAlbumFragment
import com.ximalaya.ting.kid.fragment.subscribe.SubscribePicBooksFragment
import com.ximalaya.ting.kid.fragment.subscribe.SubscribeTrackFragment

class CollectionContainerFragment : UpstairsFragment() {

    /**
     * Set in onCreateView; nonNullBinding throws if it is read before that.
     */
    private var binding: CollectionContainerBinding? = null
    private val nonNullBinding get() = binding!!
    /**
     * Start page, read from the "collection_key_index" argument with a default of 0; with these
     * three tabs, 0 is albums, 1 tracks and 2 picture books.
     */
    private var tabIndex = 0
    /**
     * Label of the last selected tab, written by the selection listener.
     */
    private var selectedTabText = ""

    companion object {
        private val TAG = CollectionContainerFragment::class.java.simpleName

        /**
         * Stores index under the same key that onViewCreated reads, so newInstance(2) opens on the
         * picture book page.
         */
        fun newInstance(index: Int): CollectionContainerFragment {
            return CollectionContainerFragment().withArguments {
                putInt("collection_key_index", index)
            }
        }
    }


    /**
     * TabLayoutMediator calls this for each position, and position indexes straight into tabs, so
     * tabs must hold one entry per adapter item.
     */
    private fun bindTabText(tabs: List<ContainerTabBean>, tab: TabLayout.Tab, position: Int) {
        tab.text = tabs[position].tabName
    }

    /**
     * Must run after the mediator's attach(), because the tabs only exist from then on. Each tab
     * without a TextView custom view gets one holding its current text and the strip's color state
     * list, in bold when selected and normal otherwise. Tabs that already have a TextView are left
     * alone, so a second call adds nothing.
     */
    private fun styleTabTexts() {
        val tabText = nonNullBinding.tabLayout.tabTextColors
        with(nonNullBinding.tabLayout) {
            for (i in 0 until tabCount) {
                // return@with leaves the whole loop, not just this tab, so the first null tab ends
                // the styling.
                val tab = getTabAt(i) ?: return@with

                val text =
                    if (TextUtils.isEmpty(tab.text)) ""
                    else tab.text.toString()
                if (tab.customView == null || tab.customView !is TextView) {
                    val textView = TextView(context)
                    textView.text = text
                    textView.setTextColor(tabText)
                    textView.paint.textSize =
                        if (tab.isSelected) ResourceUtils.getDimensionPixelSize(R.dimen.text_size_17_5)
                            .toFloat()
                        else ResourceUtils.getDimensionPixelSize(R.dimen.text_size_17_5)
                            .toFloat()
                    textView.typeface = if (tab.isSelected)
                        Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    tab.customView = textView
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before super.onCreateView so that getCustomContentView can return the root if
        // it is called during that call.
        binding = CollectionContainerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPauseView() {
        super.onPauseView()
        PlayRecordTracker.reportCollectionPageExit()
    }

    override fun onResumeView() {
        super.onResumeView()
        PlayRecordTracker.reportCollectionPageShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // Missing arguments or a missing key both give 0.
        tabIndex = args?.getInt("collection_key_index", 0) ?: 0
        // The second ContainerTabBean value is the tabType that TabPagerAdapter switches on: 1
        // album, 2 track, 3 picture book.
        val tabs = mutableListOf<ContainerTabBean>()
        tabs.add(
            0, ContainerTabBean(
                ResourceUtils.getString2(R.string.album),
                1
            )
        )
        tabs.add(
            1, ContainerTabBean(
                ResourceUtils.getString2(R.string.track),
                2
            )
        )
        tabs.add(
            2, ContainerTabBean(
                ResourceUtils.getString2(R.string.pic_book),
                3
            )
        )
        nonNullBinding.viewPager.adapter = TabPagerAdapter(this, tabs)
        // attach() creates one tab per adapter item and calls bindTabText for each, which is why
        // styleTabTexts comes after it.
        TabLayoutMediator(
            nonNullBinding.tabLayout,
            nonNullBinding.viewPager
        ) { tab, position ->
            bindTabText(
                tabs,
                tab,
                position
            )
        }.attach()
        styleTabTexts()
        // The listener only changes tabs whose custom view is a TextView, as installed by
        // styleTabTexts; selected tabs turn bold and unselected tabs turn normal.
        nonNullBinding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectedTabText = tab?.text.toString()
                (tab?.customView as TextView?)?.apply {
                    paint.textSize =
                        ResourceUtils.getDimensionPixelSize(R.dimen.text_size_17_5)
                            .toFloat()
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

                (tab?.customView as TextView?)?.apply {
                    paint.textSize =
                        ResourceUtils.getDimensionPixelSize(R.dimen.text_size_17_5)
                            .toFloat()
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Posted so the page change runs on a later main-thread message, after the adapter and
        // mediator set above are in place; true animates the scroll.
        nonNullBinding.viewPager.post {
            nonNullBinding.viewPager.setCurrentItem(tabIndex, true)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    fun getContentType(): Int {
        return 1
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    /**
     * Reads nonNullBinding, so it must not be called before onCreateView has assigned binding.
     */
    override fun getCustomContentView(): View {
        return nonNullBinding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.collection_container
    }

    /**
     * A FragmentStateAdapter built from a Fragment keeps its pages in that fragment's child
     * fragment manager and lifecycle, and creates each page's fragment when needed.
     */
    class TabPagerAdapter(private val fragment: Fragment, private val dataList: List<ContainerTabBean>) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            // A null tabType counts as 1, and any type other than 1, 2 or 3 also falls back to the
            // album list.
            val type = dataList[position].tabType ?: 1
            val name = dataList[position].tabName

            return when (type) {
                1 -> {
                    SubscribeAlbumFragment.newInstance()!!
                }
                2 -> {
                    SubscribeTrackFragment.newInstance()!!
                }
                3 -> {
                    SubscribePicBooksFragment.newInstance()!!
                }
                else -> {
                    SubscribeAlbumFragment.newInstance()!!
                }
            }
        }

        /**
         * The page count is the tab list size, which is also the number of tabs the mediator
         * creates.
         */
        override fun getItemCount(): Int {
            return dataList.size
        }
    }

}
