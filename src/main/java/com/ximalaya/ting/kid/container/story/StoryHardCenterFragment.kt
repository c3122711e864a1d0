/*
 * A story-machine center screen that hosts one RecommendPageFragment. onCreate sets up the
 * page-card query on statsHelper. onViewCreated wires the back and device buttons, registers the
 * component and account callbacks, and starts loading through requestData, onLoadFinished and
 * loadPageCards. A successful subscribe passes the first page card to showRecommendPage, which
 * swaps in a new child fragment and hides the floating header once scrolling passes a set height.
 * Empty or failed results go to analytics and the error view. onDestroyView releases the helpers
 * and unregisters the callbacks.
 */
package com.ximalaya.ting.kid.container.story

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.agegroup.AgeGroupTask
import app.binding.FragmentBinding
import app.content.task.AgePageViewTask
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
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment

class StoryHardCenterFragment : PlayerCtlFragment(), RecommendPageLoadProxy {

    companion object

    private lateinit var binding: FragmentBinding
    // RecommendPageFragment
    private var pageFragment: RecommendPageFragment? = null
    /**
     * Set true only after the add transaction is committed; showRecommendPage reads it to decide
     * whether an older child must be removed first.
     */
    private var recommendAdded: Boolean = false

    /**
     * Latch so onLoadFinishSuccess sends its analytics only once per fragment instance, even if
     * the child reports again.
     */
    private var loadFinished: Boolean = false
    /**
     * Running sum of the child list's vertical scroll deltas: scrolling down adds to it and
     * scrolling up subtracts.
     */
    private var scrollY = 0

    private val statsHelper: AgePageViewTask by lazy { AgePageViewTask() }

    // 获取年龄段
    private val ageGroup: AgeGroup
        get() {
            // Uses the selected child's age group; without a selected child, falls back to the
            // "stage" value in the app's data store, and the cast throws if that value is absent or
            // not an AgeGroup.
            val child = accountService.selectedChild
            return if (child != null) {
                child.ageGroup!!
            } else {
                tingApplication.dataStoreCompat.get("stage") as AgeGroup
            }
        }

    private val subscriptions = AgeGroupTask()

    private val accountListener: AccountListener = EmptyAccountListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The category id depends on landscape mode and the order value comes from UrlProvider;
        // both must be set before loadPageCards subscribes.
        statsHelper.apply {
            if (LandModeHelper.isLandscapeMode()) {
                setCategoryId("ps3ypyphnjpdfq9efbfga7ywgixzdirs")
            } else {
                setCategoryId("yqok8vumyavmgxohwtjprov1ja4zchwk")
            }
            setOrderBy(UrlProvider.getInstance().ixnoTraCardsUrl)
        }

        YouShuPageAnalyticHelper.sendYouShuPageStart("电话故事机中心页")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before calling super so binding.root is ready whenever getCustomContentView is
        // asked for the content view.
        binding = FragmentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Releases the two tasks and undoes the two registrations made in onViewCreated, so each
        // created view is paired with one cleanup.
        statsHelper.release()
        subscriptions.release()
        app.unregisterComponentCallbacks(this)
        accountService.unregisterAccountListener(accountListener)
        super.onDestroyView()
    }

    override fun onLoadFinishSuccess(isEmpty: Boolean, err: String?) {
        if (loadFinished) return

        YouShuPageAnalyticHelper.sendYouShuPageEnd("电话故事机中心页")

        // A null or blank message is reported with a null throwable; for example, both null and "
        // " take the else branch.
        if (!err.isNullOrBlank()) {
            YouShuPageAnalyticHelper.notifyLoadingDataYou(isEmpty, "电话故事机中心页", Throwable(err))
        } else {
            YouShuPageAnalyticHelper.notifyLoadingDataYou(isEmpty, "电话故事机中心页", null)
        }

        loadFinished = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.back.setOnClickListener {
            finish()
        }
        binding.deviceEntry.setOnClickListener {
            SchemeRouter.openUrl(requireActivity() as KidActivity,"itingkid://wireless/smartdevice?target=allDevice&pagefrom=center")
        }

        // Unregistered in onDestroyView, which keeps registrations one per view lifetime.
        app.registerComponentCallbacks(this)
        accountService.registerAccountListener(accountListener)
        requestData()
    }

    @SuppressLint("CommitTransaction")
    private fun showRecommendPage(pageCard: AgePageView.PageCard) {
        // Stops fragment transactions when a load result arrives after this fragment has been
        // detached.
        if (!isAdded) {
            return
        }

        // Each call builds a fresh child with the current age group id and the arguments 0 and 5;
        // an earlier child that was added is removed first, so the container holds one page.
        if (pageFragment == null) {
            pageFragment = RecommendPageFragment.newInstance(pageCard, ageGroup.id, 0, 5)
        } else {
            if (recommendAdded) {
                childFragmentManager.beginTransaction()
                    .remove(pageFragment!!)
                    .commitAllowingStateLoss()
            }

            pageFragment = RecommendPageFragment.newInstance(pageCard, ageGroup.id, 0, 5)
        }

        // Any exception from the add commit is swallowed here, and recommendAdded then stays
        // unchanged.
        runCatching {
            pageFragment?.let { fragment ->
                childFragmentManager
                    .beginTransaction()
                    .add(R.id.recommend_page_fragment_container, fragment, "RecommendPageFragment")
                    .commit()

                recommendAdded = true
            }
        }

        pageFragment?.setExternalScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // If the dimension resolves to 100 px, scrolling 60 then 50 gives 110 and hides
                // the header; scrolling back 20 gives 90 and shows it again.
                if (scrollY > ResourceUtils
                        .getDimensionPixelSize(R.dimen.kid_desired_top_bar_height_1)) {
                    binding.floatingHeader.visibility = View.GONE
                } else {
                    binding.floatingHeader.visibility = View.VISIBLE
                }
            }
        })
    }

    private class EmptyAccountListener: AccountListener {
        override fun onAccountStateChanged() {
        }

        override fun onAccountChanged() {
        }
    }

    /**
     * The error view and the page-error report are posted through postToUi rather than run
     * directly in the caller.
     */
    private fun showLoadError(err: Throwable) {
        postToUi {
            showError(err)
            reportPageErrorOnce(false, err)
        }
    }

    /**
     * Shows a ServerError through the same path as a real load failure.
     */
    private fun retryLoad() {
        showLoadError(ServerError())
    }

    /**
     * Goes through the onLoadFinished override, so both entry points end in loadPageCards.
     */
    private fun requestData() {
        onLoadFinished()
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_recommend_center
    }

    override fun getTopPaddingView(): View? {
        return null
    }

    /**
     * Page-end analytics for this screen are sent from onLoadFinishSuccess.
     */
    override fun shouldReportPageEnd(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }


    override fun onLoadFinished() {
        loadPageCards()
    }

    /**
     * Only the first page of the first list entry is shown. A null or empty list is reported and
     * turned into an error. A null first entry or an empty page list shows nothing and reports
     * nothing.
     */
    private fun loadPageCards()  {
        statsHelper.subscribe(
            { agePageViewList ->
                // 此处空数据处理
                if (!agePageViewList.isNullOrEmpty()) {
                    val cards = agePageViewList.getOrNull(0)
                    cards?.pages?.getOrNull(0)?.let { showRecommendPage(it) }
                } else {
                    YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "电话故事机中心页", Throwable("loadPageCards 数据为空"))
                    postToUi { retryLoad() }
                }
            },
            { t -> handleLoadError(t) }
        )
    }

    /**
     * Failure path: prints the trace, shows the error view, and reports the throwable as a
     * non-empty load failure.
     */
    private fun handleLoadError(t: Throwable) {
        t.printStackTrace()
        showLoadError(t)
        YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "电话故事机中心页", t)
    }


}
