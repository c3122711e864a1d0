/*
 * Shows a horizontally scrolling course roadmap and reloads it on every resume. onResumeView calls
 * loadData, which, when the network is up, requests level info while loadType is not NONE and
 * always requests the lesson list. The info success callback turns the groups in infoLiveData into
 * a flat list of lesson, parents-card, unit-header and book rows for the adapter, then scrolls to
 * the last played lesson. The view model comes from the host activity's store, so its coroutine
 * scope outlives this view, which is why the callbacks check binding for null. The level chosen
 * here is written to the shared levelTitle, and the next info request reads it back.
 */
package com.ximalaya.ting.kid.cocos

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talreto.common.android.lib.widget.CommonDialog
import com.albera.xmdisney.module.track.trackCommonError
import com.albera.xmdisney.module.util.UtilFitPadView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.cocos.view.BaseDialogView
import com.ximalaya.ting.kid.domain.model.bck.BreakThroughInfoV3
import com.ximalaya.ting.kid.domain.model.bck.GameLessonBean
import com.ximalaya.ting.kid.domain.model.bck.LevelTitleBean
import com.ximalaya.ting.kid.domain.model.bck.UnitBean
import com.ximalaya.ting.kid.domain.model.bck.episodeStatus
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import kotlinx.coroutines.flow.launchIn
import lib.kit.android.common.base.net.NetworkHelper
import lib.kit.android.common.base.util.ContextResourcesHolder
import lib.kit.android.common.base.util.ErrorLogger
import lib.kit.android.common.base.util.ResourceHolder
import lib.kit.android.common.base.util.flowOnAction
import lib.kit.android.common.base.util.onErrorFlow
import lib.kit.android.common.base.util.requestFlow
import lib.kit.android.common.base.util.transformFlow
import lib.main.app.common.track.Tracker
import lib.main.app.feature.data.request.LessonListRequest
import lib.main.app.feature.data.request.LevelInfoRequest
import lib.main.app.feature.databinding.BreakThroughBinding
import lib.main.app.feature.roadmap.BreakThroughInfoLoader
import lib.main.app.feature.roadmap.BreakThroughLandGroupViewModel
import lib.main.app.feature.roadmap.GameBloc
import lib.main.app.feature.roadmap.GameLevelError
import lib.main.app.feature.roadmap.GameLevelSuccess
import lib.main.app.feature.roadmap.LessonListLoader
import lib.main.app.feature.roadmap.OnBackClick
import lib.main.app.feature.roadmap.OnCloseClick
import lib.main.app.feature.roadmap.OnExpandBookClick
import lib.main.app.feature.roadmap.OnGuideClick
import lib.main.app.feature.roadmap.OnLessonClick
import lib.main.app.feature.roadmap.OnLessonListError
import lib.main.app.feature.roadmap.OnLevelClick
import lib.main.app.feature.roadmap.OnLibraryClick
import lib.main.app.feature.roadmap.OnLoadError
import lib.main.app.feature.roadmap.OnParentsReadClick
import lib.main.app.feature.roadmap.OnPunchCardClick
import lib.main.app.feature.roadmap.OnRetryClick
import lib.main.app.feature.roadmap.OnSubReportClick
import lib.main.app.feature.roadmap.RetryRunnable
import lib.main.app.feature.roadmap.StoreObserver
import lib.main.app.feature.roadmap.model.ListItem
import lib.main.app.feature.roadmap.model.LoadType
import lib.main.app.feature.store.StoreViewModelHolder

/**
 * 3.0路线图
 */
class BreakThroughLandGroupFragment : PlayerCtlFragment(), BaseDialogView {
    /**
     * Single loading dialog; setLoadingIndicator creates it at most once until it is dismissed and
     * cleared.
     */
    override var mProgressDialog: CommonDialog? = null
    private var binding: BreakThroughBinding? = null
    /**
     * Scoped to the host activity through the three providers, so it is shared with the activity
     * and survives this view being destroyed and recreated.
     */
    val viewModel: BreakThroughLandGroupViewModel by createViewModelLazy(
        BreakThroughLandGroupViewModel::class,
        OwnerStoreProvider(this),
        CreationExtrasProvider(null, this),
        FactoryProvider(this)
    )

    private var adapter: BreakThroughLandGroupAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Main-thread handler holding only the delayed RetryRunnable; success, error and onDestroyView
     * all clear it with removeCallbacksAndMessages(null).
     */
    val handler = Handler(Looper.getMainLooper())

    override fun getPageName(): String {
        return "牛津树3.0路线图页面"
    }

    /**
     * Throws while binding is null, so it may only be called between the inflate in onCreateView
     * and onDestroyView.
     */
    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BreakThroughBinding.inflate(inflater, container, false)
        // A fresh view always starts with a full refresh, so the first load clears the adapter and
        // may scroll to the last played lesson.
        viewModel.updateLoadType(LoadType.REFRESH_ALL)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding!!.breakThroughRv.apply {
            layoutManager = this@BreakThroughLandGroupFragment.layoutManager
        }
        adapter = BreakThroughLandGroupAdapter(viewModel)
        binding!!.breakThroughRv.adapter = adapter
        UtilFitPadView.setViewWidth(binding!!.backIv, R.dimen.x268)
        binding!!.root.keepScreenOn = true
        binding!!.backIv.setOnClickListener(OnBackClick(this))
        binding!!.libraryEntrance.setOnClickListener(OnLibraryClick(this))
        binding!!.subReportEntrance.setOnClickListener(OnSubReportClick(this))
        binding!!.punchCardEntrance.setOnClickListener(OnPunchCardClick(this))
        binding!!.guideEntrance.setOnClickListener(OnGuideClick(this))
        binding!!.levelEntrance.setOnClickListener(OnLevelClick(this))
        adapter?.onLessonClick = OnLessonClick(this)
        adapter?.onExpandBookClick = OnExpandBookClick(this)
        adapter?.onCloseAction = OnCloseClick(this)
        adapter?.onRetryAction = OnRetryClick(this)
        // The error layout's retry button repeats the whole load, including the network check.
        binding!!.errorLayout.retryView.setOnClickListener { loadData() }

        // Level titles posted here, including the one set after each successful load, are handled
        // by StoreObserver for as long as this view lives.
        StoreViewModelHolder.storeViewModel.levelTitle.observe(
            viewLifecycleOwner,
            StoreObserver(this)
        )
        // binding is assigned above before super runs, since getCustomContentView throws while binding is
        // null.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Builds the deep link that opens a lesson in the game screen; field values are appended as
     * they are, and a null campId becomes an empty campRef. Example: lessonId 7 and star 3 give
     * "&lessonId=7" and "&diamondNum=3".
     */
    fun buildCocosUrl(item: GameLessonBean): String {
        return buildString {
            append("itingkid://wireless/cocos?")
            append("bundleName=xmkp-ort-cocos-kid&screenName=init&orientation=1")
            append("&lessonId=${item.lessonId}")
            append("&campRef=${item.campId ?: ""}")
            append("&lessonLevel=${item.lessonLevel}")
            append("&diamondNum=${item.star}")
            append("&lessonTitle=${item.lessonTitle}")
            append("&episodeStatus=${item.episodeStatus}")
            append("&tryListening=${item.tryListening}")
        }
    }

    /**
     * binding is read after super, so it must still be set here; clearing the handler stops a
     * pending RetryRunnable from running without a view, and resetting levelTitle makes the next
     * view's first request use an empty level.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.root.keepScreenOn = false
        binding = null
        handler.removeCallbacksAndMessages(null)
        StoreViewModelHolder.storeViewModel.levelTitle.value = null
    }

    /**
     * Reloads on every resume; once a load has set loadType to NONE, later resumes only repeat the
     * lesson list request until the load type is changed again.
     */
    override fun onResumeView() {
        super.onResumeView()
        loadData()
    }

    fun loadData() {
        val context = requireContext()
        // With no network nothing is requested; the error layout is shown, and its retry button
        // calls back here.
        if (!NetworkHelper.isNetworkAvailable(context)) {
            setContentVisible(false)
            return
        }
        // The level info request runs only while a load type is pending; a successful non-empty
        // result resets it to NONE.
        if (viewModel.loadType != LoadType.NONE) {
            // Schedules RetryRunnable a second after the request starts; success and error both
            // clear the handler, so it only fires if neither has arrived within that second.
            val retry: () -> Unit = {
                handler.postDelayed(RetryRunnable(this), 1000L)
            }
            // Failure path: drops the pending retry, hides the loading dialog, shows the error
            // layout and reports the error.
            val error: (Throwable) -> Unit = {
                handler.removeCallbacksAndMessages(null)
                setLoadingIndicator(activity, false)
                setContentVisible(false)
                reportModuleError(false, it)
                trackCommonError("牛津树3.0路线图", message = it.message)
            }
            // Runs with the response; a null response skips everything except
            // reportModuleError(true, null), which runs in every case.
            val success: (BreakThroughInfoV3?) -> Unit = {
                with(viewModel) {
                    // A page-view event is sent for every non-null response, before the group list
                    // is checked.
                    it?.also { v ->
                        Tracker.EventBuilder().apply {
                            setPageView(31032, "课程列表页面")
                            put("currPage", "course_list")
                            put("businessType", "12")
                            put("screenType", "1")
                            put("metaName", "roadmapPageView")
                            put("campID", v.campId)
                            put("semesterRef", v.semesterId)
                            put("subjectType", "牛津树")
                            put("source", source)
                        }.send()
                        // Stops the pending retry and hides the dialog before touching the list;
                        // the last played position and readPrepare are reset so values from the
                        // previous load never carry over.
                        handler.removeCallbacksAndMessages(null)
                        setLoadingIndicator(activity, false)
                        lastGamePosition = -1
                        readPrepare = null
                        val groups = v.groups
                        // An empty group list shows the error layout and leaves loadType
                        // unchanged, so the next resume requests info again.
                        if (groups.isNullOrEmpty()) {
                            setContentVisible(false)
                        } else {
                            setContentVisible(true)
                            // The response can arrive after onDestroyView because the scope
                            // belongs to the activity-scoped view model; then no view is updated,
                            // but loadType is still set to NONE below.
                            if (binding != null) {
                                // Each entry button is shown or hidden from the response flags;
                                // the punch card and library entrances also send an exposure event
                                // each time they are shown.
                                if (v.showPunchCardEntrance) {
                                    binding!!.punchCardEntrance.visibility = View.VISIBLE
                                    Tracker.EventBuilder().apply {
                                        metaId = 35876
                                        serviceId = "slipPage"
                                        put("screenType", "1")
                                        put("metaName", "readingActivitiesView")
                                        put("currPage", "课程列表页面")
                                    }.send()
                                } else {
                                    binding!!.punchCardEntrance.visibility = View.GONE
                                }
                                if (v.showCpb) {
                                    binding!!.libraryEntrance.visibility = View.VISIBLE
                                    Tracker.EventBuilder().apply {
                                        metaId = 35161
                                        serviceId = "slipPage"
                                        put("metaName", "libraryEntranceView")
                                        put("screenType", "1")
                                    }.send()
                                } else {
                                    binding!!.libraryEntrance.visibility = View.GONE
                                }
                                if (v.showSubReport()) {
                                    binding!!.subReportEntrance.visibility = View.VISIBLE
                                } else {
                                    binding!!.subReportEntrance.visibility = View.GONE
                                }
                                // The rows are built from infoLiveData's current value rather than
                                // from v; if it is null or has no groups, the adapter keeps its
                                // previous list.
                                infoLiveData.value?.also {
                                    val c = it.groups
                                    if (c.isNullOrEmpty()) {
                                        return@also
                                    }
                                    // On a full refresh the adapter is first given an empty list,
                                    // so the new rows are set on an empty adapter.
                                    if (loadType == LoadType.REFRESH_ALL) {
                                        adapter?.setList(emptyList())
                                    }
                                    // Row types: 0 lesson, 1 parents card, 2 unit header, 3 book.
                                    // Example with a parents URL and groups A (2 lessons, 1 book)
                                    // and B (1 lesson): [1, 0, 0, 3, 2 for B, 0]. Without the URL,
                                    // A gets a header marked isFirstUnit because it is at index 0.
                                    val items = mutableListOf<ListItem>()
                                    // The parents card takes the place of the first unit header
                                    var parsentMustSeeHandled =
                                        !it.parentsMustSeeUrl.isNullOrBlank()
                                    c.forEachIndexed { i, item ->
                                        if (!item.lessons.isNullOrEmpty()) {
                                            if (parsentMustSeeHandled) {
                                                items.add(
                                                    ListItem(
                                                        type = 1,
                                                        data = it.parentsMustSeeUrl ?: ""
                                                    )
                                                )
                                                // Cleared so that only the first group with lessons
                                                // gets the parents card in place of its header.
                                                parsentMustSeeHandled = false
                                            } else {
                                                val isFirstUnit = i == 0
                                                items.add(
                                                    ListItem(
                                                        type = 2,
                                                        data = UnitBean(
                                                            groupId = item.groupId,
                                                            sentenceNum = item.sentenceNum,
                                                            vocabularyNum = item.vocabularyNum,
                                                            bookNum = item.bookNum,
                                                            unitName = item.unitName,
                                                            readPrepare = item.readPrepare,
                                                            isFirstUnit = isFirstUnit
                                                        )
                                                    )
                                                )
                                            }
                                            item.lessons?.onEach { gameLessonBean ->
                                                items.add(
                                                    ListItem(
                                                        type = 0,
                                                        data = gameLessonBean
                                                    )
                                                )
                                            }
                                            // When several groups have readPrepare, the last one
                                            // stays in the view model, and an exposure event is
                                            // sent for each such group. lessons is non-empty here,
                                            // so get(0) always has an element.
                                            if (item.readPrepare != null) {
                                                readPrepare = item.readPrepare
                                                val campId = item.lessons?.get(0)?.campId
                                                Tracker.EventBuilder().apply {
                                                    metaId = 42442
                                                    serviceId = "slipPage"
                                                    put("businessType", "12")
                                                    put("subjectType", "牛津树")
                                                    put("campID", campId)
                                                    put("metaName", "prepareTaskModuleView")
                                                    put("currPage", "课程列表页面")
                                                }.send()
                                            }
                                        }
                                        if (!item.books.isNullOrEmpty()) {
                                            item.books?.onEach {
                                                items.add(
                                                    ListItem(
                                                        type = 3,
                                                        data = it
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // indexOfFirst yields -1 when the last played lesson is not in
                                    // the list, which keeps the value at -1.
                                    lastGamePosition = -1
                                    val lastGameLessonId = infoLiveData.value?.lastGameLevel?.lessonId
                                    if (items.isNotEmpty() && !lastGameLessonId.isNullOrBlank()) {
                                        items.indexOfFirst {
                                            it.type == 0 && (it.data as? GameLessonBean)?.lessonId == lastGameLessonId
                                        }.also {
                                            lastGamePosition = it
                                        }
                                    }
                                    ErrorLogger.log(TAG, "lastGamePosition = $lastGamePosition")
                                    adapter?.setList(items)
                                    // Scrolls only on a full refresh and only for positions above
                                    // 0, since position 0 is already at the start. The offset uses
                                    // the longer screen side: for 2400 px the item width is 624,
                                    // giving an offset of 888 that centres a row of that width.
                                    if (lastGamePosition > 0 && loadType == LoadType.REFRESH_ALL) {
                                        val screenWidth = maxOf(
                                            ContextResourcesHolder.sResources.displayMetrics.widthPixels,
                                            ContextResourcesHolder.sResources.displayMetrics.heightPixels
                                        )
                                        val itemWidth = (screenWidth * 0.26f).toInt()
                                        layoutManager?.scrollToPositionWithOffset(
                                            lastGamePosition,
                                            (screenWidth - itemWidth) / 2
                                        )
                                    }
                                }
                                v.apply {
                                    // The level from this response goes to the shared levelTitle,
                                    // so the next loadData requests info for it; the level label
                                    // changes only when the name is not blank, otherwise the
                                    // previous text stays.
                                    val bean = LevelTitleBean(
                                        level = level,
                                        levelName = lessonLevelName,
                                        isClickable = true
                                    )
                                    StoreViewModelHolder.storeViewModel.levelTitle.value = bean
                                    if (!bean.levelName.isNullOrBlank()) {
                                        binding!!.levelNameTv.text = buildString {
                                            append(ResourceHolder.sResources.getString(R.string.text_course_purchased_current_level))
                                            append(" ")
                                            append(bean.levelName)
                                        }
                                    }
                                }
                                // This exposure event follows the response's own URL, so it is
                                // sent even when the list was not rebuilt from infoLiveData.
                                if (!v.parentsMustSeeUrl.isNullOrBlank()) {
                                    Tracker.EventBuilder().apply {
                                        metaId = 39613
                                        serviceId = "slipPage"
                                        put("metaName", "parentsReadButtonShow")
                                        put("currPage", "课程列表页面")
                                    }.send()
                                }
                            }
                            // Resetting to NONE makes later loadData calls skip the info request
                            // until the load type changes; this happens for every non-empty
                            // response, with or without a view.
                            viewModel.updateLoadType(LoadType.NONE)
                        }
                    }
                    reportModuleError(true, null)
                }

            }
            val infoViewModel = viewModel
            // Empty when no level title has been set yet, as after onDestroyView resets it.
            val level = StoreViewModelHolder.storeViewModel.levelTitle.value?.level ?: ""
            // The retry is scheduled before the request is launched, so even a fast response can
            // still clear it.
            retry()
            // Launched in the view model's scope, so the request keeps running if this view is
            // destroyed before it completes.
            requestFlow(LevelInfoRequest(level, "", null))
                .transformFlow(BreakThroughInfoLoader(error, success, infoViewModel, null))
                .onErrorFlow(OnLoadError(error))
                .flowOnAction(GameBloc)
                .launchIn(infoViewModel.viewModelScope)
                .start()
        }

        val lessonViewModel = viewModel
        // The lesson list request runs on every call that passes the network check, whatever the
        // load type.
        requestFlow(LessonListRequest("2", null))
            .transformFlow(LessonListLoader(GameLevelError, lessonViewModel, GameLevelSuccess, null))
            .onErrorFlow(OnLessonListError(GameLevelError))
            .launchIn(lessonViewModel.viewModelScope)
            .start()
    }

    override fun isLoadOnce(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return 2131558865
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun isPullRefreshEnabled(): Boolean {
        return false
    }

    override fun isTitleBarHidden(): Boolean {
        return false
    }

    override fun shouldShowBackButton(): Boolean {
        return true
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Shows or hides the single loading dialog. Nothing happens without an activity, after its
     * fragment manager is destroyed, or while the app process is below STARTED; a hide request
     * made in the background is also dropped, leaving mProgressDialog as it is.
     */
    override fun setLoadingIndicator(
        activity: FragmentActivity?,
        indicate: Boolean,
        message: String?
    ) {
        if (activity == null) {
            return
        }
        val isAppVisible =
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ErrorLogger.log("BaseDialogView", "isAppVisible = $isAppVisible")
        if (activity.supportFragmentManager.isDestroyed || !isAppVisible) return
        var dialog = mProgressDialog
        if (!indicate) {
            // Exceptions while dismissing are caught; if dismiss throws, mProgressDialog is not
            // cleared.
            runCatching {
                mProgressDialog?.dismissAllowingStateLoss()
                mProgressDialog = null
            }
        } else if (dialog == null) {
            val loadingView = View.inflate(activity, R.layout.progress_dialog, null)
            dialog = CommonDialog.newInstance(loadingView, 0)
            mProgressDialog = dialog
            runCatching {
                dialog.show(activity.supportFragmentManager, "CommonDialog")
            }
        }
    }

    /**
     * Swaps the error layout and the content layout; after onDestroyView it does nothing.
     */
    fun setContentVisible(visible: Boolean) {
        if (binding == null) return
        if (visible) {
            binding!!.errorLayout.root.visibility = View.GONE
            binding!!.contentLayout.visibility = View.VISIBLE
        } else {
            binding!!.errorLayout.root.visibility = View.VISIBLE
            binding!!.contentLayout.visibility = View.GONE
        }
    }
}
