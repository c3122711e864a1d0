/*
 * Shows the lessons of one camp package as a list with pull-to-refresh, keyed by camp, package and
 * semester ids read from the fragment arguments into the view model. onLoadFinished requests the
 * list as a flow collected in the view model's scope, turns the result into adapter rows and can
 * auto-expand and centre one lesson. Scrolling and refreshing are handed to listener objects that
 * receive this fragment. Page events are tracked when the view resumes and when it is destroyed.
 */
package com.ximalaya.ting.kid.container.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean
import com.ximalaya.ting.kid.domain.model.live.LiveLessonListInfo
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.widget.KidSmartRefreshHeader
import kotlinx.coroutines.flow.launchIn
import core.kid.base.analytics.tracker.EventTracker
import lib.app.core.main.data.live.LiveLessonListRequest
import lib.app.core.main.databinding.FragmentLiveLessonListBinding
import app.base.module.main.live.lesson.LessonListItem
import lib.app.core.main.ui.live.LiveLessonListErrorHandler
import lib.app.core.main.ui.live.LiveLessonListResultHandler
import lib.app.core.main.ui.live.LiveLessonListViewModel
import lib.app.core.main.ui.live.LiveLessonRefreshListener
import lib.app.core.main.ui.live.LiveLessonScrollBoundaryDecider
import lib.app.core.main.ui.live.LiveLessonScrollListener
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.getFlow
import common.kit.base.app.core.util.ResourceHolder

class LiveLessonListFragment : UpstairsFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentLiveLessonListBinding? = null
    private val binding get() = _binding!!
    private var layoutManager: LinearLayoutManager? = null

    val viewModel: LiveLessonListViewModel by viewModels()

    val adapter by lazy { LiveLessonListAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // Any id may be null when the argument is absent; it is passed unchanged into the
            // request.
            campId = arguments?.getString("campId")
            packageId = arguments?.getString("packageId")
            semesterId = arguments?.getString("semesterId")
        }
    }

    override fun getCustomContentView(): View = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_lesson_list, container, false)
        // _binding is set before super.onCreateView because getCustomContentView dereferences binding and
        // would throw if it were still null.
        _binding = FragmentLiveLessonListBinding.bind(view)
        // getCustomContentView dereferences binding during this call.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_live_lesson_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a field so onLoadFinished can scroll to a position with an offset.
        layoutManager = LinearLayoutManager(context)
        with(binding.recyclerView) {
            layoutManager = this@LiveLessonListFragment.layoutManager
            adapter = this@LiveLessonListFragment.adapter
            addOnScrollListener(LiveLessonScrollListener(this@LiveLessonListFragment))
        }

        with(binding.refreshLayout) {
            // Load-more stays off, matching isLoadMoreEnabled returning false.
            setEnableLoadMore(false)
            setEnableRefresh(true)
            setRefreshHeader(KidSmartRefreshHeader(requireContext()))
            setEnableHeaderTranslationContent(true)
            setOnRefreshListener(LiveLessonRefreshListener(this@LiveLessonListFragment))
            setScrollBoundaryDecider(LiveLessonScrollBoundaryDecider())
        }
    }

    /**
     * Each call launches a new collection of the request flow in viewModelScope, so the result
     * callbacks can run after the view is gone.
     */
    public override fun onLoadFinished() {
        // Rows start with a header wrapping the whole info as type 0, then one row per lesson; for
        // three lessons where only the first has no steps, the types are 0, 1, 2, 2.
        val onSuccess: (LiveLessonListInfo) -> Unit = {
            val dataList = mutableListOf<LessonListItem>()
            dataList.add(LessonListItem(it, 0))
            it.liveInfoVOList?.let { data ->
                if (data.isNotEmpty()) {
                    // Lesson index is one less than the row index because the header sits at row
                    // 0; isFirstIndex is true only for the first lesson.
                    data.forEachIndexed { index, liveLessonEntranceBean ->
                        liveLessonEntranceBean.isFirstIndex = index == 0
                        // Type 1 when the lesson has neither preview nor practice steps
                        val dataType =
                            if (liveLessonEntranceBean.previewBeforeClassStepVOList.isNullOrEmpty() &&
                                liveLessonEntranceBean.practiceAfterClassStepVOList.isNullOrEmpty()
                            ) {
                                // Neither preview nor practice steps present, with null counted as
                                // empty.
                                1
                            } else {
                                // At least one of the two step lists has entries.
                                2
                            }
                        dataList.add(LessonListItem(liveLessonEntranceBean, dataType))
                    }
                }
            }
            adapter.setList(dataList)
            if (viewModel.needScrollToLiveItem) {
                // return@run leaves this block at the first match, so at most one lesson is
                // expanded and scrolled to.
                run {
                    dataList.forEachIndexed { index, listItem ->
                        when (val data = listItem.data) {
                            is LiveLessonEntranceBean -> {
                                // Only lessons with liveStatus 1 or 2 qualify; header rows are
                                // skipped by the type check.
                                if (data.liveStatus == 2 ||
                                    data.liveStatus == 1
                                ) {
                                    data.expand = true
                                    // expand is changed after setList, so the row must be
                                    // rebound to show it expanded.
                                    adapter.notifyItemChanged(index)
                                    val top = ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_182)
                                    // Offset places the row near mid-screen: with a 2000 px screen
                                    // height and the dimension resolving to 400 px, the row's top
                                    // lands 1000 - 400 = 600 px from the top.
                                    val offset = ResourceHolder.sResources.displayMetrics.heightPixels / 2 - top
                                    layoutManager?.scrollToPositionWithOffset(index, offset)
                                    updateTopButtonVisibility()
                                    return@run
                                }
                            }
                        }
                    }
                }
                // Cleared even when no lesson matched, so the auto-scroll is tried at most once
                // per set flag.
                viewModel.needScrollToLiveItem = false
            }
            titleView.text = it.packageName
            showLoading2()
        }
        val onError: (Throwable) -> Unit = { showError(it) }
        val campId = viewModel.campId
        val packageId = viewModel.packageId
        val semesterId = viewModel.semesterId
        getFlow(LiveLessonListRequest(campId, packageId, semesterId, null))
            .doOnNext(LiveLessonListResultHandler(onSuccess, onError, null))
            .doOnError(LiveLessonListErrorHandler(onError))
            .launchIn(viewModel.viewModelScope).start()
    }

    fun updateTopButtonVisibility() {
        // Returns quietly once the view has been destroyed.
        val recyclerView = _binding?.recyclerView ?: return
        // Title shows once the list has scrolled 100 px or more and hides above that.
        if (recyclerView.computeVerticalScrollOffset() >= 100) {
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
    }

    fun isRefreshEnabled(): Boolean = true

    fun isLoadMoreEnabled(): Boolean = false

    fun isHeaderTranslucent() = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the view tears down first; the tracking below only reads view
        // model ids.
        _binding = null
        val campId = viewModel.campId
        val semesterId = viewModel.semesterId
        EventTracker().apply {
            // Event 57876 marks leaving the page, paired with 57875 sent on resume, both carrying
            // the same camp and semester ids.
            setEventId(57876)
            put("campID", campId)
            put("SemesterID", semesterId)
            put("currPage", "Live class course details page")
            track()
        }
    }

    override fun onResumeView() {
        super.onResumeView()
        val campId = viewModel.campId
        val semesterId = viewModel.semesterId
        EventTracker().apply {
            setEventIdWithPage(57875, "Live class course details page")
            put("campID", campId)
            put("SemesterID", semesterId)
            put("currPage", "Live class course details page")
            track()
        }
    }
}
