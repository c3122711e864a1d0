/*
 * Hosts a full-screen page that fetches age-page cards through AgePageViewTask and embeds the
 * first card's page as a child RecommendPageFragment. loadData runs onLoadFinished, which calls
 * loadPageCards. Its success path creates and attaches the child, then opens the bind screen when
 * Bluetooth activation is off. The child's scroll events build up scrollY, which shows or hides
 * the title bar. Resume and pause pass visibility to the child and ask it to refresh after an
 * activation or auto-bind change. Listeners registered in onViewCreated are removed in
 * onDestroyView.
 */
package com.ximalaya.ting.kid.container.baji

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.agegroup.AgeGroupTask
import app.binding.FrameContainerBinding
import app.content.task.AgePageViewTask
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.request3.UrlProvider
import app.util2.LandModeHelper
import app.util4.ResourceUtils

import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.container.recommend.RecommendPageLoadProxy
import com.ximalaya.ting.kid.domain.exception.common.ServerError
import com.ximalaya.ting.kid.domain.model.account.AgeGroup
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment

class BaJiCenterFragment : PlayerCtlFragment(), RecommendPageLoadProxy {

    /**
     * Non-null only from onCreateView until the end of onDestroyView; read it through
     * requireBinding.
     */
    private var binding: FrameContainerBinding? = null
    private var recommendFragment: RecommendPageFragment? = null
    /**
     * True once a child fragment has been committed, so the next showRecommendPage removes it
     * before adding a replacement.
     */
    private var isRecommendAdded = false
    /**
     * Running total of vertical scroll deltas from the child's list, compared against the
     * title-bar threshold.
     */
    private var scrollY = 0;

    private val helper: AgePageViewTask by lazy { AgePageViewTask() }
    private val disposables = AgeGroupTask()
    /**
     * Makes onLoadFinishSuccess send the page-end and loading reports only once per fragment
     * instance.
     */
    private var loadFinished = false
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {}

        override fun onAccountStateChanged() {}
    }
    /**
     * Activation state captured at creation or at the last refresh; onResumeView compares against
     * it to detect a change made while the page was away.
     */
    private var lastKnownState: Boolean = BaJiUtil.isBleActivated()

    override fun getTopPaddingView(): View? = null

    override fun shouldReportPageEnd(): Boolean = false

    override fun isToolbarEnabled(): Boolean = false

    override fun canEdgeDrag(): Boolean = false

    override fun isLoadingEnabled(): Boolean = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Orientation picks which category the card query uses; the order-by value comes from the
        // URL provider in both cases.
        if (LandModeHelper.isLandscapeMode()) {
            helper.setCategoryId("a8f4d2c97b6e41b3ad5f8e0c9d7a2b6f")
        } else {
            helper.setCategoryId("b3421edf2c4a47beb127bd8f988f3ee2")
        }
        helper.setOrderBy(UrlProvider.getInstance().ixnoTraCardsUrl)

        // 上报页面打开
        YouShuPageAnalyticHelper.sendYouShuPageStart("电子吧唧中心页")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before calling super, since getCustomContentView reads it through requireBinding.
        binding = FrameContainerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Undoes what onViewCreated registered; the binding is cleared last.
        helper.release()
        disposables.dispose()
        app.unregisterComponentCallbacks(this)
        accountService.unregisterAccountListener(accountListener)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().ivBack.setOnClickListener { onBackClicked(it) }
        requireBinding().ivDevice.setOnClickListener { onDeviceClicked(it) }
        app.registerComponentCallbacks(this)
        accountService.registerAccountListener(accountListener)
        loadData()
    }

    override fun onResumeView() {
        super.onResumeView()

        // Example: lastKnownState false and activation now true counts as a change, so the new
        // state is stored and the child is told to refresh when next visible; a pending auto-bind
        // flag takes the same path once and is then cleared.
        val stateChanged = lastKnownState != BaJiUtil.isBleActivated()

        if (stateChanged || BaJiUtil.isAutoBind()) {
            BaJiUtil.setAutoBind(false)
            lastKnownState = BaJiUtil.isBleActivated()
            recommendFragment?.setNeedRefreshOnVisible(true)
        }
        // Visibility is forwarded on every resume and pause, whether or not a refresh was
        // requested.
        recommendFragment?.setUserVisibleHint(true)
    }

    override fun onPauseView() {
        super.onPauseView()
        recommendFragment?.setUserVisibleHint(false)
    }

    override fun onLoadFinishSuccess(success: Boolean, desc: String?) {
        // A null or blank desc reports no exception; any other text becomes the message of a new
        // Throwable.
        if (loadFinished) return
        YouShuPageAnalyticHelper.sendYouShuPageEnd("电子吧唧中心页")
        val exception = if (desc.isNullOrBlank()) null else Throwable(desc)
        YouShuPageAnalyticHelper.notifyLoadingDataYou(
            success, "电子吧唧中心页",
            exception
        )
        loadFinished = true
    }

    override fun onLoadFinished() {
        loadPageCards()
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.kid_fragment_recommend
    }

    override fun getCustomContentView(): View {
        return requireBinding().root
    }

    fun showError2(e: Throwable) {
        postToUi { showErrorDialog(e) }
    }

    @SuppressLint("CommitTransaction")
    private fun showRecommendPage(pageCard: AgePageView.PageCard) {
        // Skips the work once detached, since childFragmentManager needs an attached host.
        if (!isAdded) return

        // Both branches build a new instance with the same arguments; the else branch first
        // removes the previously committed child, so the old one is dropped before the replacement
        // is added.
        recommendFragment = if (recommendFragment == null) {
            RecommendPageFragment.newInstance(
                pageCard,
                resolveAgeGroup().id,
                0,
                6
            )
        } else {
            if (isRecommendAdded) {
                childFragmentManager
                    .beginTransaction()
                    .remove(recommendFragment!!)
                    .commitAllowingStateLoss()
            }
            RecommendPageFragment.newInstance(
                pageCard,
                resolveAgeGroup().id,
                0,
                6
            )
        }

        // A commit failure is swallowed here; isRecommendAdded then keeps its previous value, and
        // the scroll listener below is still set.
        runCatching {
            recommendFragment?.let {
                childFragmentManager.beginTransaction().add(R.id.id_content, it, "RecommendPageFragment").commit()
                isRecommendAdded = true
            }
        }
        recommendFragment?.setExternalScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: if the dimension resolves to 172 px, scrolling down 100 then 80 px
                // gives 180 and hides the title bar; scrolling back up 20 px gives 160 and shows
                // it again.
                scrollY += dy
                // 滚动超过阈值后隐藏顶部栏
                if (scrollY > ResourceUtils.getDimensionPixelSize(R.dimen.dimen_172px)) {
                    requireBinding().titleBar.visibility = View.GONE
                } else {
                    requireBinding().titleBar.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun loadPageCards() {
        helper.subscribe({ result ->
            if (result.isNullOrEmpty()) {
                YouShuPageAnalyticHelper.notifyLoadingDataYou(
                    false,
                    "电子吧唧中心页",
                    Throwable("loadPageCards 数据为空")
                )
                postToUi { showError2(ServerError()) }
            } else {
                result.getOrNull(0)?.pages?.getOrNull(0)?.let { showRecommendPage(it) }
            }
            // Runs after both branches, so an inactive device opens the bind screen even when no
            // cards came back; the onLoadError path does not reach it.
            restartIfNeeded()
        }, { onLoadError(it) })
    }

    fun loadData() {
        // Called from onViewCreated; goes through onLoadFinished to reach loadPageCards.
        onLoadFinished()
    }

    private fun restartIfNeeded() {
        if (BaJiUtil.isBleActivated()) {
            return
        }
        Navigator.openBaJiBind(mBaseActivity)
    }

    private fun resolveAgeGroup(): AgeGroup {
        // The selected child must have an age group or the !! throws; without a child, the stored
        // "stage" value must be an AgeGroup or the cast throws.
        val selectedChild: Child? = accountService.selectedChild
        return if (selectedChild != null) {
            selectedChild.ageGroup!!
        } else {
            tingApplication.dataStoreCompat.get("stage") as AgeGroup
        }
    }

    private fun requireBinding(): FrameContainerBinding {
        // Throws IllegalStateException when called outside the view's lifetime.
        return checkNotNull(binding)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onDeviceClicked(view: View) {
        SchemeRouter.openUrl(
            requireActivity() as KidActivity,
            "itingkid://wireless/smartdevice?target=allDevice&pagefrom=center"
        )
    }

    /**
     * Shows the error dialog, which also reaches reportPageErrorOnce, and reports a failed load.
     */
    private fun onLoadError(error: Throwable) {
        error.printStackTrace()
        showError2(error)
        YouShuPageAnalyticHelper.notifyLoadingDataYou(
            false,
            "电子吧唧中心页",
            error
        )
    }

    private fun showErrorDialog(error: Throwable) {
        showError(error)
        reportPageErrorOnce(false, error)
    }

    companion object
}
