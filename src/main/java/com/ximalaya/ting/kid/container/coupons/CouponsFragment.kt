/*
 * Shows the native coupon page: a TabLayout over a ViewPager2 with available, used and expired
 * tabs, whose couponsType values are 1, 2 and 3. Each page is a CouponsPageFragment made by
 * TabPagerAdapter. The binding exists from onCreateView to onDestroyView, and getCustomContentView
 * hands out its root. onViewCreated links tabs to pages and swaps in TextView tab views that turn
 * bold and larger when selected. It also records the selected tab's name and adds a toolbar link
 * to the use-rule web page. On each resume the available page reloads its coupons if its tab is
 * selected, and a page show is reported.
 */
package com.ximalaya.ting.kid.container.coupons

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.coupons.CouponsTabBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import app.binding.TabPagerBinding4
import app.navigation.Navigator
import app.trace2.CouponTracker
import app.util4.ResourceUtils

class CouponsFragment : UpstairsFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: TabPagerBinding4? = null
    /**
     * Holds the localized title of the selected tab, which refreshSelectedPage compares with the
     * "available" string.
     */
    private var selectedTabName = ""
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated before the base onCreateView runs, so getCustomContentView can already read it
        // through requireBinding.
        binding = TabPagerBinding4.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResumeView() {
        super.onResumeView()
        refreshSelectedPage()
        CouponTracker.reportCouponPageShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabList = ArrayList<CouponsTabBean>()
        // couponsType is what each page fragment receives; tab order here fixes the page order in
        // the pager.
        tabList.add(0, CouponsTabBean(ResourceUtils.instance.getString2(R.string.coupons_tab_available_text), 1))
        tabList.add(1, CouponsTabBean(ResourceUtils.instance.getString2(R.string.coupons_tab_used_text), 2))
        tabList.add(2, CouponsTabBean(ResourceUtils.instance.getString2(R.string.coupons_tab_expired_text), 3))
        requireBinding().viewPager.adapter = TabPagerAdapter(this, tabList)
        TabLayoutMediator(requireBinding().tabLayout, requireBinding().viewPager) { tab, position ->
            tab.text = tabList[position].tabName
        }.attach()
        // Runs after attach, once the mediator has created the tabs, and before the listener is
        // added. The custom TextViews it installs are the ones the listener later restyles.
        updateTabTextStyles()
        requireBinding().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Seeded from the initially selected tab once this listener is added, then kept
                // current by selection events.
                selectedTabName = tab?.text.toString()
                if (tab != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        // The cast relies on updateTabTextStyles having put a TextView into every
                        // tab.
                        val textView = customView as TextView
                        // Selected tabs use text_size_15 in bold, unselected ones text_size_13 in
                        // normal weight; the pixel size goes straight to the paint.
                        textView.paint.textSize = ResourceUtils.instance.getDimensionPixelSize(R.dimen.text_size_15).toFloat()
                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        val textView = customView as TextView
                        textView.paint.textSize = ResourceUtils.instance.getDimensionPixelSize(R.dimen.text_size_13).toFloat()
                        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Sets the name from the tab selected right now. With no selection getTabAt(-1) returns
        // null, and the field holds the text "null", which matches no tab.
        selectedTabName = requireBinding().tabLayout.getTabAt(requireBinding().tabLayout.selectedTabPosition)?.text.toString()
        addRuleView()
    }


    /**
     * Only the available tab refreshes on resume; with the used or expired tab selected nothing
     * reloads.
     */
    private fun refreshSelectedPage() {
        if (selectedTabName == ResourceUtils.instance.getString2(R.string.coupons_tab_available_text)) {
            val adapter = requireBinding().viewPager.adapter ?: return
            // FragmentStateAdapter's default item id equals the position, so page 0 is found under
            // tag "f0", the tag that adapter gives its fragments. If that page has not been
            // created yet, the lookup returns null and no reload runs.
            val itemId = adapter.getItemId(0)
            val fragment = childFragmentManager.findFragmentByTag("f${itemId}")
            fragment?.let {
                (it as CouponsPageFragment).loadCoupons()
            }
        }
    }

    private fun addRuleView() {
        // Inflated with no parent, so layout params from the XML root are dropped; the base class
        // places it through setTopView.
        val ruleTextView = LayoutInflater.from(context).inflate(R.layout.app_toolbar_coupon_rule, null) as TextView
        setTopView(ruleTextView)
        ruleTextView.setOnClickListener { onUseRuleClick() }
    }

    private fun updateTabTextStyles() {
        // The tab's color state list lets each custom TextView keep the selected and unselected
        // colors the default tab text had.
        val textColorStateList = requireBinding().tabLayout.tabTextColors
        val tabLayout = requireBinding().tabLayout
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            // A null tab ends the whole method at once instead of skipping to the next index.
            tabLayout.getTabAt(i)?.let {
                val name: String = if (TextUtils.isEmpty(it.text)) {
                    ""
                } else {
                    it.text.toString()
                }
                // Tabs that already hold a TextView are left unchanged, so a repeated call does
                // not replace them.
                if (it.customView == null || it.customView !is TextView) {
                    val tv = TextView(tabLayout.context)
                    tv.text = name
                    tv.setTextColor(textColorStateList)
                    tv.paint.textSize =
                        if (it.isSelected) ResourceUtils.instance.getDimensionPixelSize(R.dimen.text_size_15).toFloat()
                        else ResourceUtils.instance.getDimensionPixelSize(R.dimen.text_size_13).toFloat()
                    tv.typeface = if (it.isSelected) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    it.customView = tv
                }
            } ?: return
        }
    }

    override fun getLeftIconRes(): Int {
        return R.drawable.app_icon_coupons
    }

    override fun getTitleRes(): Int {
        return R.string.coupons_title
    }

    private fun requireBinding(): TabPagerBinding4 {
        return binding!!
    }

    /**
     * false turns off the base class's loading state for this page.
     */
    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return requireBinding().root
    }

    override fun getContentLayoutRes(): Int {
        // layout resource id of the page content
        return 2131558669
    }

    private class TabPagerAdapter(fragment: Fragment, dataList: List<CouponsTabBean>) : FragmentStateAdapter(fragment) {
        private val tabs = dataList

        override fun createFragment(position: Int): Fragment {
            // A null couponsType falls back to 1 and a null tabName to "", so a bad bean still
            // yields a page.
            val type = tabs[position].couponsType ?: 1
            val name = tabs[position].tabName ?: ""
            return CouponsPageFragment.newInstance(type,name);
        }

        override fun getItemCount(): Int {
            return tabs.size
        }
    }

    companion object {
        private val TAG = CouponsFragment::class.java.simpleName
    }
    /**
     * Opens the account service's use-rule URL in a web page titled with the coupons_use_rule
     * string.
     */
    private fun onUseRuleClick() {
        val activity = mBaseActivity
        val url = accountService.couponUseRulePageUrl
        val title = ResourceUtils.instance.getString2(R.string.coupons_use_rule)
        Navigator.openWebPage(activity, url, title)
    }
}
