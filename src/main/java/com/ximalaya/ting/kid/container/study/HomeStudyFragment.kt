/*
 * Shows a study home screen: a strip of image tabs above a ViewPager of column pages, filled from
 * AgePageViewTask results. A load starts in onLoadFinished, which runs when the PlayStoreAccessor
 * locked LiveData emits true or when the account's children change. loadData then hands a
 * non-empty result to renderPages, which refills pageCards, the list also given to the
 * ColumnPagerAdapter constructor, and sets tab images. Selecting a tab jumps to its page through a
 * scroller swapped in by reflection and sends page-view and page-exit trace events. The
 * analyticsNotified flag lets only the first load outcome reach YouShuPageAnalyticHelper.
 */
package com.ximalaya.ting.kid.container.study

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.ColumnPagerAdapter
import app.binding.ImageTabPagerBinding
import app.content.task.AgePageViewTask
import app.core.ImageUrlResizer
import app.trace2.ChannelTracker
import app.util2.LandModeHelper
import app.util3.ReflectUtils
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.container.recommend.RecommendPageLoadProxy
import com.ximalaya.ting.kid.domain.exception.common.ServerError
import com.ximalaya.ting.kid.domain.model.account.AgeGroup
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.listener.IScrollUp
import com.ximalaya.ting.kid.widget.CustomDurationScroller
import com.ximalaya.ting.kid.widget.PunchTipsView
import com.ximalaya.ting.kid.widget.imagetab.ImageTabLayout
import com.ximalaya.ting.kid.widget.imagetab.XMTabLayout

class HomeStudyFragment : AnalyticFragment(), IScrollUp, PunchTipsView.PunchTipsController,
    RecommendPageLoadProxy {

    /**
     * Set in onCreateView and read through requireBinding. The null checks in scroll2Top,
     * setPageUserVisible and refreshIfAttached skip work before the view is inflated.
     */
    private var binding: ImageTabPagerBinding? = null
    /**
     * Created by bindScroller and then injected into the ViewPager. scrollToPage reaches it with
     * safe calls, so it does nothing while this is null.
     */
    private var scroller: CustomDurationScroller? = null
    /**
     * Holds the latest non-empty load result; only element 0 is ever rendered.
     */
    private var agePageViews: List<AgePageView>? = null
    private var pagerAdapter: ColumnPagerAdapter? = null

    /**
     * Backs both the tabs and the pages. renderPages clears and refills it, and the tab listener
     * bounds-checks positions against its size.
     */
    private val pageCards = mutableListOf<AgePageView.PageCard>()
    /**
     * Once true, onLoadFinishSuccess and reportLoadingFailed both return early, so a later outcome
     * is never reported.
     */
    private var analyticsNotified = false

    /**
     * Created once; loadData sets categoryId before each subscribe.
     */
    private val presenter by lazy { AgePageViewTask() }
    /**
     * Handed to the pager adapter so its pages can share recycled item views;
     * setupRecycledViewPool sets the limits before the adapter is built.
     */
    private val recycledViewPool by lazy { RecyclerView.RecycledViewPool() }

    private val requireBinding: ImageTabPagerBinding get() = binding!!

    /**
     * Registered in onViewCreated and removed in onDestroyView; each change in the account's
     * children triggers a full reload.
     */
    private val childrenListener = ChildrenListener { refreshIfAttached() }
    private val imageTabFactory = object : ImageTabLayout.OnImageTabFactory {
        // Only String items are handled. The URL is resized to a thumbnail and loaded, and the tab
        // is updated in a later posted UI task.
        override fun onBindImageTab(
            imageTabLayout: ImageTabLayout,
            iv: ImageView, position: Int, item: Any
        ) {
            (item as? String)?.let {
                val url = ImageUrlResizer.resizeThumb(it)
                // A null or empty resized URL is passed on as an empty string rather than as null.
                ImageUtil.loadImage(iv, if (TextUtils.isEmpty(url)) "" else url)
                postToUi { imageTabLayout.updateImageTab(iv, position) }
            }
        }

        // The height comes from a dimension resource, while the width wraps its content, so each
        // tab's width follows its image.
        override fun onCreateImageTab(): ImageView {
            val height = ResourceUtils.getDimensionPixelSize(R.dimen.home_study_tab_height)
            val ll = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height)
            return ImageView(requireContext()).apply {
                layoutParams = ll
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with sendYouShuPageEnd in onLoadFinishSuccess, which fires at most once.
        YouShuPageAnalyticHelper.sendYouShuPageStart(YOU_SHU_EVENT_NAME)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before super.onCreateView runs. getCustomContentView and getTopPaddingView read
        // it through requireBinding, which throws while it is null.
        binding = ImageTabPagerBinding.inflate(layoutInflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, account changes no longer reload a fragment whose view is gone.
        accountService.unregisterChildrenListener(childrenListener)
    }

    override fun onLoadFinishSuccess(isSuccess: Boolean, msg: String?) {
        if (analyticsNotified) return
        YouShuPageAnalyticHelper.sendYouShuPageEnd(YOU_SHU_EVENT_NAME)
        // A null or blank message reports success or failure without a Throwable; for example, msg
        // " " yields null.
        val e = if (msg != null && !msg.isBlank()) Throwable(msg) else null
        YouShuPageAnalyticHelper.notifyLoadingDataYou(isSuccess, YOU_SHU_EVENT_NAME, e)
        analyticsNotified = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowUiHelper.setLightStatusBarForActivity(activity, true)
        setupTabs()
        accountService.registerChildrenListener(childrenListener)
        // Observed with viewLifecycleOwner, so updates stop with the view. Only a true value
        // starts a load, and a null value would throw at it!!.
        PlayStoreAccessor.getLocked().observe(viewLifecycleOwner, Observer {
            if (it!!) {
                onLoadFinished()
            }
        })
    }

    /**
     * Delegates to the page at the pager's current index when that page implements IScrollUp.
     * Otherwise it does nothing.
     */
    override fun scroll2Top() {
        if (binding == null) return
        if (pagerAdapter == null) return
        val index = requireBinding.viewPager.currentItem
        val item = pagerAdapter?.getFragmentAt(index) ?: return
        if (item is IScrollUp) {
            item.scroll2Top()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards only to the current page; setPageUserVisible ignores calls made before the view
        // exists.
        setPageUserVisible(isVisibleToUser)
    }

    /**
     * The pool limits are set before the adapter is built. The pager's adapter is not assigned
     * here; renderPages does that once data arrives.
     */
    private fun setupTabs() {
        setupRecycledViewPool()
        pagerAdapter = ColumnPagerAdapter(
            childFragmentManager, pageCards,
            this.recycledViewPool
        ).apply {
            setSourceType(4)
        }
        requireBinding.run {
            tabLayout.setOnImageTabFactory(imageTabFactory)
            tabLayout.setupWithViewPager(viewPager)
            bindScroller(this.viewPager)
            tabLayout.initTabs()
            tabLayout.initImageTabs()
            tabLayout.addOnTabSelectedListener(object : XMTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: XMTabLayout.TabItem) {
                    // Read before scrollToPage moves the pager, so this is the page being left and
                    // is used for the exit event.
                    val currentItem = requireBinding.viewPager.currentItem
                    val nextItem = tab.position
                    scrollToPage(nextItem)
                    // Guards against a tab position outside pageCards, such as -1 or
                    // pageCards.size, which would throw on indexing.
                    if (nextItem >= 0 && nextItem < pageCards.size) {
                        val pageCard = pageCards[nextItem]
                        XmTraceApi.EventBuilder().setPageViewMeta(16380, "channelPage")
                            .putProp("channelTitle", pageCard.title)
                            .putProp("channelPageId", pageCard.pageId.toString())
                            .putProp("currPage", "channelPage")
                            .send()
                    }

                    // Selecting the tab already shown sends only the page-view event.
                    if (currentItem != nextItem) {
                        if (currentItem >= 0 && currentItem < pageCards.size) {
                            val pageCard = pageCards[currentItem]
                            XmTraceApi.EventBuilder().setPageExitMeta(16381)
                                .putProp("channelTitle", pageCard.title)
                                .putProp("channelPageId", pageCard.pageId.toString())
                                .send()
                        }
                    }
                }

                override fun onTabUnselected(tab: XMTabLayout.TabItem) {

                }

                override fun onTabReselected(tab: XMTabLayout.TabItem) {
                    // Reselecting a tab scrolls its page to the top when that page implements
                    // IScrollUp.
                    val item = pagerAdapter?.getItem(tab.position) ?: return
                    if (item is IScrollUp) {
                        item.scroll2Top()
                    }
                }
            })
        }
    }

    private fun setupRecycledViewPool() {
        // View types 10000–10002 get a limit of 0, so they are never kept for reuse. Types 8 and 7
        // keep up to 10 views each.
        recycledViewPool.setMaxRecycledViews(10000, 0)
        recycledViewPool.setMaxRecycledViews(10001, 0)
        recycledViewPool.setMaxRecycledViews(10002, 0)
        recycledViewPool.setMaxRecycledViews(8, 10)
        recycledViewPool.setMaxRecycledViews(7, 10)
    }

    /**
     * The shared reload entry point, used by the locked-state observer and by refreshIfAttached.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        loadData()
    }

    private fun loadData() {
        // Hides the content until a result has been rendered; showContent makes it visible again.
        postToUi { hideContent() }
        // The category requested depends on whether the app is in landscape mode.
        if (LandModeHelper.isLandscapeMode()) {
            presenter.categoryId = "5ba1456db89b48ecab68b49bfd6307fa"
        } else {
            presenter.categoryId = "e9f3f6ca224740ee8da143d5dfc0ddd2"
        }
        presenter.subscribe({ pageViews ->
            if (pageViews == null || pageViews.isEmpty() || pageViews[0].pages.isEmpty()) {
                // A null or empty list, or an empty first element, counts as a failure: it is
                // reported once, logged with its cause, and shown as a ServerError.
                reportLoadingFailed("loadPageCards 数据为空")
                if (pageViews == null || pageViews.isEmpty()) {
                    ChannelTracker.logDataError("ageView error")
                } else if (pageViews[0].pages.isEmpty()) {
                    ChannelTracker.logDataError("pages error")
                }
                postToUi { showLoadError(ServerError()) }
            } else {
                postToUi {
                    // The state update and the rendering run together inside one posted UI task.
                    agePageViews = pageViews
                    // Falls back to 0 when there is no age group; the same value is passed as both
                    // of the first two AgeGroup arguments.
                    val age = agePageViews?.get(0)?.ageGroup ?: 0L
                    val ageGroup = AgeGroup(age, age, "")
                    renderPages(ageGroup)
                    showContent()
                }
            }
        }, {
            // Errors from subscribe are printed, shown, and reported as the first load outcome
            // unless one was already sent.
            postToUi {
                it.printStackTrace()
                showLoadError(it)
                reportLoadingFailed(it.message)
            }
        })
    }

    /**
     * Unlike onLoadFinishSuccess, this does not send the page end event.
     */
    private fun reportLoadingFailed(msg: String?) {
        if (!analyticsNotified) {
            analyticsNotified = true
            YouShuPageAnalyticHelper.notifyLoadingDataYou(
                false,
                YOU_SHU_EVENT_NAME, Throwable(msg)
            )
        }
    }


    /**
     * The index page is looked up before clearing. The initial item is set before the adapter is
     * attached, so the pager opens on that page.
     */
    private fun renderPages(ageGroup: AgeGroup) {
        if (agePageViews == null || agePageViews!!.isEmpty()) {
            return
        }
        val ageView = agePageViews!![0]
        val pages = ageView.pages ?: return
        if (pages.isEmpty()) return
        val indexPos = findIndexPosition(pages)
        clearPages()
        requireBinding.tabLayout.clearImageTabs()
        requireBinding.tabLayout.resetImageTabs()
        this.pageCards.addAll(pages)
        pagerAdapter?.setColumnId(ageGroup.id)
        ViewUtils.setInitialItem(requireBinding.viewPager, indexPos)
        requireBinding.viewPager.adapter = pagerAdapter
        pageCards.forEachIndexed { index, pageCard ->
            val (_, _, selector, imageUrl) = pageCard
            // Only cards whose selector is 1 get a tab image; a null URL becomes an empty string.
            if (selector != null && selector == 1) {
                requireBinding.tabLayout.setTabImage(index, imageUrl ?: "")
            }
        }
    }

    /**
     * Returns the first card with isIndex set, or 0 if none is set. For example, with [a,
     * b(index), c(index)] it returns 1.
     */
    private fun findIndexPosition(list: List<AgePageView.PageCard>): Int {
        for (i in list.indices) {
            val isIndexPage = list[i].isIndex
            if (isIndexPage) return i
        }
        return 0
    }

    /**
     * Empties the shared list, the adapter's pages and the pager's child views, then notifies the
     * adapter.
     */
    private fun clearPages() {
        pageCards.clear()
        pagerAdapter?.clearAll()
        requireBinding.viewPager.removeAllViews()
        pagerAdapter?.notifyDataSetChanged()
    }

    private fun bindScroller(viewPager: ViewPager) {
        scroller = CustomDurationScroller(context)
        // Replace the ViewPager's private scroller so the page switch duration can be controlled
        try {
            // If reflection fails, the error is only printed, but the scroller field stays set, so
            // scrollToPage still toggles it.
            ReflectUtils.setFieldValue(viewPager, "mScroller", scroller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scrollToPage(dstPosition: Int) {
        // instantScroll is true only while this setCurrentItem call runs, and is reset afterwards
        // so other page changes see it as false.
        scroller?.instantScroll = true
        requireBinding.viewPager.setCurrentItem(dstPosition, true)
        scroller?.instantScroll = false
    }

    override fun getTopPaddingView(): View {
        return requireBinding.llContent
    }

    private fun hideContent() {
        requireBinding.llContent.visibility = View.INVISIBLE
    }

    /**
     * Posts once more, so when called from loadData this runs after the posted task that rendered
     * the pages.
     */
    private fun showContent() {
        postToUi {
            requireBinding.llContent.visibility = View.VISIBLE
            showLoading2()
        }
    }

    private fun showLoadError(throwable: Throwable) {
        postToUi { showError(throwable) }
    }

    private fun setPageUserVisible(isVisible: Boolean) {
        if (binding == null) return
        val pos = requireBinding.viewPager.currentItem
        // Only the fragment at the pager's current position is told about the visibility change.
        pagerAdapter?.setFragmentVisibility(pos, isVisible)
    }

    private fun refreshIfAttached() {
        // Skips the reload until onCreateView has inflated the binding.
        if (binding == null) return
        onLoadFinished()
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.ts_fragment_home_study;
    }

    override fun getCustomContentView(): View {
        return requireBinding.root
    }

    override fun isChild(): Boolean {
        return true
    }

    override val isPunchTipsEnabled: Boolean
        get() = true

    companion object {
        private const val YOU_SHU_EVENT_NAME = "学习页面"

        fun newInstance(): HomeStudyFragment {
            // Passes an empty arguments bundle.
            val args = Bundle()

            val fragment = HomeStudyFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
