/*
 * Shows hot-search categories as pages in a ViewPager2, linked to a TabLayout whose tab labels
 * come from each category's hotSearchName. Every constructor inflates the same layout and attaches
 * a listener that switches the selected tab's label between bold and regular and records the tab
 * click. setupPager must be called with the data before any pages appear. The tab mediator it
 * creates is detached again when the view leaves the window.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.search.HotSearches
import hotsearch.HotSearchPagerAdapter
import app.trace2.SearchTracker

class HotSearchView : FrameLayout {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    /**
     * This stays null until setupPager runs, so onDetachedFromWindow checks for null first.
     */
    private var tabMediator: TabLayoutMediator? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.widget_hot_search, this)
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.vp_hot_search)
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    fun setupPager(fragment: Fragment, datas: List<HotSearches>) {
        val adapter = HotSearchPagerAdapter(fragment, datas)
        viewPager.adapter = adapter
        // The limit equals the page count, so every category page stays created once it exists,
        // rather than being rebuilt on swipe.
        viewPager.offscreenPageLimit = adapter.itemCount

        // The mediator builds one tab per adapter page and labels it from the list entry at the
        // same index.
        tabMediator = TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = datas[position].hotSearchName
        }
        tabMediator!!.attach()
    }

    // Bolds the selected tab's label and reports the selection.
    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // The child at index 1 of the tab's view is taken as the label TextView. A tab view
            // with a different child layout would fail this cast.
            val textView: TextView = tab!!.view.getChildAt(1) as TextView
            textView.paint.typeface = Typeface.DEFAULT
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val textView: TextView = tab!!.view.getChildAt(1) as TextView
            textView.paint.typeface = Typeface.DEFAULT_BOLD
            // The label used in tracking is read after selection, so it is the text the mediator
            // set.
            SearchTracker.trackSearchReferralTabClick(tab.text.toString())
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching unlinks the tabs from the pager while the view is off screen.
        if (tabMediator != null && tabMediator!!.isAttached()) {
            tabMediator!!.detach()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.widget_hot_search, this)
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.vp_hot_search)
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.widget_hot_search, this)
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.vp_hot_search)
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }
}
