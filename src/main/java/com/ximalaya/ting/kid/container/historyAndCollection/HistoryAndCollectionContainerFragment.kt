/*
 * Shows play records and collections as two pages under a tab strip, with a play record button and
 * an action button that is visible only while the records tab is selected. onViewCreated reads
 * "key_index" for its own start page and "collection_key_index" for the collection page's inner
 * tab. That second value travels in the second ContainerTabBean to TabPagerAdapter, which hands it
 * to CollectionContainerFragment.newInstance. Tabs come from TabLayoutMediator, get TextView
 * custom views in styleTabTexts, and are restyled by a selection listener that also toggles the
 * action button by comparing the selected text with the records label.
 */
package com.ximalaya.ting.kid.container.historyAndCollection

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.HistoryContainerBinding
import app.trace2.PlayRecordTracker
import app.util4.LogUtil
import app.util4.ResourceUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.historyAndCollection.ContainerTabBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment

class HistoryAndCollectionContainerFragment : UpstairsFragment(), View.OnClickListener {
    private var binding: HistoryContainerBinding? = null
    private val nonNullBinding get() = binding!!
    /**
     * Own start page, kept within 0..1 by onViewCreated.
     */
    private var tabIndex = 0
    /**
     * Passed on unchanged to CollectionContainerFragment, which uses it as its own start page.
     */
    private var collectionTabIndex = 0
    /**
     * Text of the last selected tab; it decides the action button's visibility.
     */
    private var selectedTabText = ""

    companion object {
        private val TAG_LOG = HistoryAndCollectionContainerFragment::class.java.simpleName

        /**
         * Mediator callback; position indexes straight into tabs.
         */
        private fun bindTabText(tabs: List<ContainerTabBean>, tab: TabLayout.Tab, position: Int) {
            tab.text = tabs[position].tabName
        }

        /**
         * It sits in the companion, but being inside the class it can read the private binding and
         * tabIndex; the binding must still be set when the posted task runs.
         */
        private fun scrollToInitialTab(fragment: HistoryAndCollectionContainerFragment) {
            fragment.nonNullBinding.viewPager.setCurrentItem(fragment.tabIndex, true)
        }
    }


    /**
     * Both buttons route to onClick below.
     */
    private fun setClickListeners() {
        with(nonNullBinding) {
            actionButton.setOnClickListener(this@HistoryAndCollectionContainerFragment)
            playRecordButton.setOnClickListener(this@HistoryAndCollectionContainerFragment)
        }
    }

    /**
     * Runs after attach(). Selected tabs get text_size_17_5 in bold and the others text_size_15_5
     * in normal weight. Tabs that already hold a TextView are skipped, and a null tab ends the
     * loop.
     */
    private fun styleTabTexts() {
        val tabText = nonNullBinding.tabLayout.tabTextColors
        with(nonNullBinding.tabLayout) {
            for (i in 0 until tabCount) {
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
                        else ResourceUtils.getDimensionPixelSize(R.dimen.text_size_15_5)
                            .toFloat()
                    textView.typeface = if (tab.isSelected)
                        Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    tab.customView = textView
                }
            }
        }
    }

    /**
     * Each call with true reports a show event, even if the button was already visible; false
     * hides it with GONE, so it takes no layout space.
     */
    private fun setActionVisible(flag: Boolean) {
        if (flag) {
            nonNullBinding.actionButton.visibility = View.VISIBLE
            PlayRecordTracker.reportPlayRecordEditShow()
        } else nonNullBinding.actionButton.visibility = View.GONE
    }


    /**
     * play_record_button opens PlayRecordFragment through startFragment with argKey set to true,
     * while the pager page is created with newInstance(false). toolbar_left_btn goes to
     * onLeftClick. Any other id is only logged, and a null view does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            LogUtil.logDebug(TAG_LOG, "onClick $view")
            when (view.id) {
                R.id.play_record_button -> {
                    val intent = Intent(mBaseActivity, PlayRecordFragment::class.java)
                    intent.putExtra(PlayRecordFragment.argKey, true)
                    startFragment(intent)
                    PlayRecordTracker.reportPlayRecordEditClick()
                }
                R.id.toolbar_left_btn -> {
                    this.onLeftClick()
                }
                else -> {
                    LogUtil.logDebug(TAG_LOG, "onClick else")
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
        binding = HistoryContainerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // Without arguments both indexes stay at 0.
        if (args != null) {
            tabIndex = args.getInt("key_index", 0)
            collectionTabIndex = args.getInt("collection_key_index", 0)
            // Values outside 0..1 reset to the records tab.
            if (tabIndex > 1 || tabIndex < 0) tabIndex = 0
        }

        // Example: key_index 3 is reset to 0, so the button shows; key_index 1 hides it.
        setActionVisible(tabIndex == 0)
        val tabs = mutableListOf<ContainerTabBean>()
        tabs.add(
            0, ContainerTabBean(
                ResourceUtils.getString2(R.string.myPlayRecords),
                1
            )
        )
        // The third argument is childTabIndex, which TabPagerAdapter reads back.
        tabs.add(
            1, ContainerTabBean(
                ResourceUtils.getString2(R.string.myCollection),
                2,
                collectionTabIndex
            )
        )
        nonNullBinding.viewPager.adapter = TabPagerAdapter(this, tabs)
        // attach() builds the two tabs and calls bindTabText for each, so styleTabTexts must come
        // after it.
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
        setClickListeners()
        nonNullBinding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Visibility changes only when the tab's custom view is a TextView. Selecting the
            // records tab shows the action button, and selecting the collection tab, whose label
            // differs, hides it.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectedTabText = tab?.text.toString()
                (tab?.customView as TextView?)?.apply {
                    paint.textSize =
                        ResourceUtils.getDimensionPixelSize(R.dimen.text_size_17_5)
                            .toFloat()
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setActionVisible(ResourceUtils
                        .getString2(R.string.myPlayRecords) == selectedTabText)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as TextView?)?.apply {
                    paint.textSize =
                        ResourceUtils.getDimensionPixelSize(R.dimen.text_size_15_5)
                            .toFloat()
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        LogUtil.logDebug(TAG_LOG, tabIndex.toString())
        // Runs on a later main-thread message, after the adapter and mediator are set. When
        // tabIndex differs from the current page, the scroll makes the mediator select that tab,
        // so onTabSelected updates the action button again.
        nonNullBinding.viewPager.post {
            scrollToInitialTab(this)
        }
    }

    /**
     * Null until the fragment's view exists, or if the layout has no view with that id.
     */
    override fun getTopPaddingView(): View? {
        return view?.findViewById<View>(R.id.top_padding_view)
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    /**
     * Reads nonNullBinding, so it is only valid after onCreateView.
     */
    override fun getCustomContentView(): View {
        return nonNullBinding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.history_container
    }

    /**
     * Pages live in this fragment's child fragment manager. Type 1, a null type or any unknown
     * type gives PlayRecordFragment.newInstance(false), and type 2 gives a
     * CollectionContainerFragment opened on childTabIndex.
     */
    class TabPagerAdapter(fragment: Fragment, private val dataList: List<ContainerTabBean>) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            val type = dataList[position].tabType ?: 1
            val name = dataList[position].tabName
            val childTabIndex = dataList[position].childTabIndex


            return when (type) {
                1 -> {
                    PlayRecordFragment.newInstance(false)!!
                }
                2 -> {
                    CollectionContainerFragment.newInstance(childTabIndex)
                }
                else -> {
                    PlayRecordFragment.newInstance(false)!!
                }
            }
        }

        /**
         * Two pages, matching the two tabs.
         */
        override fun getItemCount(): Int {
            return dataList.size
        }
    }

}
