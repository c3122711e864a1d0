/*
 * Shows an album's small classes and their sections in a horizontal list, tracks which section the
 * learner is on, and sends taps, finished sections and dialog clicks either to navigation or to an
 * unlock strategy. Loading queries the units, then the classes for those unit ids. It then indexes
 * all sections into flat lookup maps and picks a current and pending section. Completion,
 * scrolling, the locate arrow and the progress dialog all read those maps and fields, so
 * indexUnits must run before them. Study progress comes either from local finish flags or from
 * sign-in data fetched off the main thread, and is shown in one reused dialog.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.rennodor.SimpleAudioPlayer2
import io.reactivex.functions.Consumer as ValueConsumer
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.ExampleStudyProgressAdapter
import com.ximalaya.ting.kid.adapter.exampleclass.ExampleSmallClassAdapter
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleClass
import com.ximalaya.ting.kid.domain.model.example.ExampleSection
import com.ximalaya.ting.kid.domain.model.example.ExampleSmallClass
import com.ximalaya.ting.kid.domain.model.example.ExampleStudyInfo
import com.ximalaya.ting.kid.domain.model.example.ExampleStudyRecord
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject
import com.ximalaya.ting.kid.domain.model.example.ExampleSubjectCampSignInfo
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import com.ximalaya.ting.kid.fragment.exampleclass.unit.IExampleUnitStrategy
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.widget.ExampleUnitItemDecoration
import com.ximalaya.ting.kid.widget.PunchTipsView
import com.ximalaya.ting.kid.widget.dialog.ExampleStudyProgressDialog
import app.binding.ExampleUnitBinding
import io.reactivex.disposables.Disposable as TaskDisposable
import exampledata.ClassRepository
import data.unit.ResourceRepository
import data.unit.UnitRepository
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlin.math.ceil
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import app.navigation.Navigator
import app.util4.PermissionUtils2
import app.punch.PunchInfoObserverTask
import io.reactivex.Single as SingleTask
import io.reactivex.SingleEmitter as SingleTaskEmitter
import io.reactivex.SingleObserver as SingleTaskObserver
import io.reactivex.schedulers.Schedulers as WorkSchedulers
import example.strategy.ExampleUnitUnlockStrategy
import example.strategy.SubjectUnlockStrategy
import example.strategy.UnsupportedVersionStrategy

/**
 * One object plays several roles: adapter click listener, item navigator, dialog callback, and
 * punch tips controller and filter. The adapter, the unlock strategy and dialogs all call back
 * into it and share its section state.
 */
class ExampleUnitFragment : LandscapeImmersiveFragment(), ExampleSmallClassAdapter.OnItemClickListener,
    IExampleItemNavigator, BaseDialogFragmentCallback, PunchTipsView.PunchTipsController,
    PunchTipsView.PunchTipsFilter {

    companion object

    /**
     * Set in onCreateView and read through binding, which throws if used before inflation.
     */
    private var _binding: ExampleUnitBinding? = null
    private val binding: ExampleUnitBinding get() = _binding!!

    private lateinit var mAdapter: ExampleSmallClassAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mSmoothScroller: LinearSmoothScroller
    private lateinit var mItemDecoration: ExampleUnitItemDecoration
    /**
     * Chosen in applyClass from the subject's camp type; onClickSection, onNextItem and
     * unlockNextSection call it, so they must not run before class data has been applied.
     */
    private lateinit var mExampleUnitStrategy: IExampleUnitStrategy
    /**
     * Created on the first showStudyProgressDialog call and reused after that.
     */
    private lateinit var mStudyProgressDialog: ExampleStudyProgressDialog

    /**
     * Set by readArguments; the fragment pops back if no subject arrives, so later code assumes it
     * is initialized.
     */
    private lateinit var mSubject: ExampleSubject
    /**
     * Replaced by the subject's album id in readArguments; it is the key for the unit, class,
     * punch and sign queries.
     */
    private var albumId: Long = 291463L
    private var title: String? = null

    /**
     * Units from the last applied class; empty until data loads or when the class has no units.
     */
    private var mExampleUnits: List<ExampleUnit> = emptyList()

    /**
     * Every section of every small class, in unit then class order; the positions in this list are
     * what sectionIndexById stores.
     */
    private val sections: ArrayList<ExampleSection> = ArrayList()
    /**
     * Section id to position in sections, used to find the next section and to resolve a finished
     * section by id.
     */
    private val sectionIndexById: MutableMap<Long, Int> = LinkedHashMap()
    /**
     * Small class id to small class, used for report lookups and isLastItem.
     */
    private val smallClassById: MutableMap<Long, ExampleSmallClass> = LinkedHashMap()
    /**
     * Small class id to its running index across all units; that index is used as the RecyclerView
     * target position when scrolling.
     */
    private val unitIndexById: MutableMap<Long, Int> = LinkedHashMap()

    /**
     * Filled in place by the two record builders and handed to the progress dialog.
     */
    private val studyInfo = ExampleStudyInfo()

    /**
     * A resource delay plus 100 ms; onSectionSelected waits this long before opening a section it
     * cannot skip straight to.
     */
    private val delayMillis by lazy {
        resources.getInteger(R.integer.example_next_section_delay) + 100L
    }
    /**
     * Reused buffer for getLocationInWindow, so the scroll listener allocates no array per scroll
     * event.
     */
    private val locationInWindow = IntArray(2)
    /**
     * Last section opened or completed; onNextItem reads it with !!, so it must have been set by
     * indexing or by opening a section.
     */
    private var currentSection: ExampleSection? = null
    /**
     * Next section the learner should take; while it is non-null the scroll listener manages the
     * locate arrow.
     */
    private var pendingSection: ExampleSection? = null
    /**
     * Index of the small class holding the current or pending section; the locate button scrolls
     * to it.
     */
    private var unitPosition: Int = 0
    /**
     * Unit of the selected section, used to set locationPos in the study records.
     */
    private var unitId: Long = 0L

    /**
     * Each repository is created on first use and cancelled in onDestroyView.
     */
    private val unitRepository by lazy { UnitRepository() }
    private val classRepository by lazy { ClassRepository() }
    private val punchRepository by lazy { PunchInfoObserverTask() }
    private val resourceRepository by lazy { ResourceRepository() }

    /**
     * Set by onItemComplete when a finished section closes its small class; onNextItem then opens
     * that class's report instead of moving on.
     */
    private var reportPending = false
    private var reportSmallClass: ExampleSmallClass? = null

    private val soundPlayer by lazy { SimpleAudioPlayer2() }

    /**
     * Holds only the latest sign-info or sign-activity subscription, which onDestroyView disposes.
     */
    private var disposable: TaskDisposable? = null
    /**
     * Cleared when the purchase dialog opens and set again in onResumeView; canResumeView returns
     * it.
     */
    private var punchTipsEnabled = true

    override fun getPageName(): String = "轻课单元页"

    override val isPunchTipsEnabled: Boolean
        get() = true

    override val punchTipsMarginRight: Int
        get() = 60

    override val punchTipsMarginBottom: Int
        get() = 30

    /**
     * Arguments are read before any view exists, so albumId and title are ready when initView
     * runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated here, but the base class builds the returned view and takes its
        // content from getCustomContentView.
        _binding = ExampleUnitBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        // Registered here and unregistered in onDestroyView, so account events reload data only
        // while the view exists.
        getAccountService().registerAccountListener(accountListener)
        initView()
    }

    override fun getContentLayoutRes(): Int = R.layout.example_unit_

    override fun getCustomContentView(): View? = binding.root

    /**
     * Loads in two steps: units for the album, then classes for the collected unit ids. Both steps
     * share one error handler that shows the error and reports the page error once. It also runs
     * again after account events, after the sign activity is started, and on dialog click 10003.
     */
    override fun onLoadFinished() {
        refreshLoadingState()
        val onError = ValueConsumer<Throwable> { error ->
            error.printStackTrace()
            showError(error)
            reportPageErrorOnce(false, error)
        }
        unitRepository.query(albumId)
            .subscribe(
                { unitList ->
                    val unitIds = mutableListOf<Long>()
                    // A null unit list gives an empty id list, and the class query still runs.
                    unitList?.forEach { unitIds.add(it.id) }
                    classRepository.query(albumId, unitIds)
                        .subscribe(
                            { classData ->
                                applyClass(classData!!)
                                bindPunchView()
                                showLoading2()
                                reportPageErrorOnce(true, null)
                                // When the selected small class is not the first one, a simulated
                                // locate click smooth-scrolls to it.
                                if (unitPosition > 0) {
                                    binding.ivLocate.performClick()
                                }
                            },
                            onError
                        )
                },
                onError
            )
    }

    /**
     * Releases the player, cancels every repository, unregisters the listeners and disposes the
     * last subscription. super runs last, so the binding is still valid for removing the scroll
     * listener.
     */
    override fun onDestroyView() {
        soundPlayer.release()
        unitRepository.cancel()
        classRepository.cancel()
        punchRepository.cancel()
        resourceRepository.cancel()
        getAccountService().unregisterAccountListener(accountListener)
        binding.recyclerView.removeOnScrollListener(scrollListener)
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onResumeView() {
        super.onResumeView()
        // Undoes the block that openPurchaseDialog set on view resume.
        punchTipsEnabled = true
    }

    override fun canResumeView() = punchTipsEnabled

    override fun onNewIntent(intent: Intent?): Boolean {
        // Re-reads the subject from the new intent's extras; this method does not reload the unit
        // list itself.
        readArguments(intent?.extras)
        return super.onNewIntent(intent)
    }

    /**
     * Handles the result of the purchase dialog started with request code 9. Two result codes lead
     * to the course or the camp purchase page, sending logged-out users to login instead. Other
     * codes do nothing.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 9) {
            when (resultCode) {
                6549 -> {
                    if (!getAccountService().hasLogin()) {
                        Navigator.toLogin()
                    } else {
                        Navigator.toExampleCoursePurchase(this, albumId)
                    }
                }
                6548 -> {
                    if (!getAccountService().hasLogin()) {
                        Navigator.toLogin()
                    } else {
                        Navigator.toExampleCampPurchase(mBaseActivity, albumId)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Called when a section finishes with its star count; logged-out users are ignored. It stores
     * the result, unlocks through the strategy, decides whether a class report is pending, and
     * moves the pending section.
     */
    override fun onItemComplete(sectionId: Long, star: Int) {
        if (!getAccountService().hasLogin()) {
            return
        }
        var section = currentSection ?: return
        if (sectionId != section.id) {
            // An id missing from the index falls back to the first section.
            section = sections[sectionIndexById[sectionId] ?: 0]
            currentSection = section
        }
        updateSectionResult(section, star)
        // A type 6 section returned by the unlock is marked finished at once and the unlock goes
        // one step further. The second result is discarded, so unlockSection still refers to the
        // type 6 section.
        val unlockSection = unlockNextSection(section)
        if (unlockSection.type == 6) {
            unlockSection.finishStatus = 1
            unlockNextSection(unlockSection)
        }
        // True when the unlock returned the finished section itself.
        val sameSection = section.id == unlockSection.id
        val nextSection = getNextSection(section)

        reportPending = false
        reportSmallClass = null

        // A report becomes pending when the next section belongs to another small class, so this
        // section closed its class, or when the unlock returned the same section. Example:
        // finishing the last section of class 7 while the next is in class 8 makes class 7 the
        // report to open.
        if (sameSection || section.instructionId != nextSection.instructionId) {
            val smallClass = smallClassById[section.instructionId]
            if (smallClass != null) {
                reportSmallClass = smallClass
                reportPending = true
            }
        }

        // A report not in state 0 moves to state 2, which onClickReport can open. This test
        // compares against the unlocked section, not the next one.
        if (sameSection || section.instructionId != unlockSection.instructionId) {
            val smallClass = smallClassById[section.instructionId]
            if (smallClass != null && smallClass.reportStatus != 0) {
                smallClass.reportStatus = 2
            }
        }

        // Only acts while a section is pending. If nothing newer was unlocked, the pending section
        // is cleared, unitPosition resets and the arrow hides. An unlock further along the list
        // moves the pending section forward: with pending at index 4 and the unlock at index 6, it
        // becomes index 6 and unitPosition follows.
        pendingSection?.let {
            val lastPos = sectionIndexById[it.id] ?: 0
            val currentPos = sectionIndexById[unlockSection.id] ?: 0
            if (sameSection) {
                pendingSection = null
                unitPosition = 0
                binding.ivLocate.visibility = View.INVISIBLE
            } else if (currentPos > lastPos) {
                pendingSection = unlockSection
                updateSelection(pendingSection!!)
            }
        }
        // Stars, finish flags and report states may have changed in several items, so the whole
        // list is rebound.
        mAdapter.notifyDataSetChanged()
    }

    override fun onClickSection(section: ExampleSection) {
        mExampleUnitStrategy.onClickSection(this, mExampleUnits, section)
    }

    /**
     * Report state 0 is ignored and state 1 only shows the generating toast. State 2 opens the
     * report page with the account's report URL for this class id.
     */
    override fun onClickReport(smallClass: ExampleSmallClass) {
        if (smallClass.reportStatus == 0) {
            return
        }
        if (smallClass.reportStatus == 1) {
            showToast(R.string.example_generate_report)
        } else if (smallClass.reportStatus == 2) {
            val intent = Intent(mBaseActivity, ExampleReportFragment::class.java)
            intent.putExtra("arg.uri", getAccountService().getExampleReportUrl(smallClass.id))
            startFragment(intent)
        }
    }

    /**
     * Logged-out users go to login after clearTop. A report marked pending by onItemComplete takes
     * priority; otherwise the strategy decides how to reach the section after currentSection.
     */
    override fun onNextItem() {
        if (!getAccountService().hasLogin()) {
            clearTop()
            Navigator.toLogin()
            return
        }
        val currentSection = currentSection!!
        val nextSection = getNextSection(currentSection)
        if (reportPending) {
            reportSmallClass?.let {
                clearTop()
                onClickReport(it)
            }
        } else {
            mExampleUnitStrategy.onNextItem(this, mExampleUnits, nextSection, currentSection)
        }
    }

    override fun onDialogCancel(dialog: BaseDialogFragment?) {

    }

    override fun onDialogShow(dialog: BaseDialogFragment?) {

    }

    /**
     * Click 10000 opens the withdraw page, or login first. 10001 and 10002 show and hide the
     * progress dialog, and 10003 hides it and reloads. 10004 starts the sign activity, then
     * dismisses dialog 10, the progress dialog. 10005 rebuilds the study records with the
     * network-problem toast variant.
     */
    override fun onDialogClick(dialog: BaseDialogFragment?, clickId: Int) {
        when (clickId) {
            10000 -> {
                if (!getAccountService().hasLogin()) {
                    Navigator.toLogin()
                } else {
                    Navigator.toWebView(mBaseActivity, getAccountService().getWithdrawUrl())
                }
            }
            10001 -> {
                showProgressDialog()
            }
            10002 -> {
                dismissProgressDialog()
            }
            10003 -> {
                dismissProgressDialog()
                onLoadFinished()
            }
            10004 -> {
                openSignActivity {
                    dismissDialog(10)
                }
            }
            10005 -> {
                refreshStudyRecords(true)
            }
        }
    }

    override fun onDialogDismiss(dialog: BaseDialogFragment?) {

    }

    /**
     * Two type 3 sections, any pair of types 1 and 2, or two type 5 sections can open back to back
     * at once. Two type 4 sections and any mixed pair cannot. Example: type 1 to type 2 gives
     * true, type 4 to type 4 gives false.
     */
    private fun canSkipBetween(current: ExampleSection, next: ExampleSection): Boolean {
        val punchSkip = current.type == 3 && next.type == 3
        val sampleRecordSkip = (current.type == 1 || current.type == 2)
                && (next.type == 1 || next.type == 2)
        val readSkip = current.type == 4 && current.type == next.type
        val oralCommunicationSkip = current.type == 5 && current.type == next.type
        return if (readSkip) {
            false
        } else punchSkip || sampleRecordSkip || oralCommunicationSkip
    }

    /**
     * Request code 9 routes the result to onFragmentResult. punchTipsEnabled goes false, so
     * canResumeView reports false until onResumeView sets it back.
     */
    fun openPurchaseDialog() {
        val intent = Intent(mBaseActivity, ExampleClassPurchaseDialogFragment::class.java)
        intent.putExtra("arg.example_subject", mSubject)
        startFragmentForResult(intent, 9)
        punchTipsEnabled = false
    }

    /**
     * Takes the subject, album id and title from the bundle; a bundle without a subject keeps the
     * earlier one. The fragment pops back only when no subject has ever been set.
     */
    private fun readArguments(arguments: Bundle?) {
        arguments?.getParcelable<ExampleSubject>("arg.example_subject")?.let {
            mSubject = it
            albumId = it.albumId
            title = it.title
        }
        if (!this::mSubject.isInitialized) {
            popBack()
        }
    }

    private fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnStudyProgress.setOnClickListener { refreshStudyRecords() }
        binding.tvPunch.setOnClickListener { onPunchClicked() }
        binding.ivLocate.setOnClickListener { scrollToCurrentUnit() }
        binding.tvTitle.text = title
        binding.btnOpenSign.setOnClickListener { onSignClicked() }
        // Scroller for jumps to a small class. It returns one duration for both scrolling and
        // deceleration, and snaps the target item to the start edge.
        mSmoothScroller = object : LinearSmoothScroller(context) {

            private val maxDuration = 600
            private val minDuration = 300

            private var duration = maxDuration

            // Shorter scroll time the farther the target is
            override fun onStart() {
                super.onStart()
                val firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition()
                val targetPosition = targetPosition
                val firstPosition = mItemDecoration.getScrollOffset(binding.recyclerView, firstVisiblePosition)
                val targetPos = mItemDecoration.getScrollOffset(binding.recyclerView, targetPosition)
                val diff = abs(firstPosition - targetPos)

                // Distance is counted in blocks of 10000. Up to 2 blocks gives 300 ms; more blocks
                // divide 600 ms by the block count. Example: an offset of 45000 is 5 blocks,
                // giving 120 ms.
                val units = ceil(diff / 10000.toFloat()).toInt()
                duration = if (units <= 2) {
                    minDuration
                } else {
                    maxDuration / units
                }
            }

            override fun calculateTimeForScrolling(dx: Int): Int {
                return duration
            }

            override fun calculateTimeForDeceleration(dx: Int): Int {
                return duration
            }

            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        mLayoutManager = LinearLayoutManager(mBaseActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = mLayoutManager
        mItemDecoration = ExampleUnitItemDecoration(mBaseActivity)
        binding.recyclerView.addItemDecoration(mItemDecoration)
        mAdapter = ExampleSmallClassAdapter(mBaseActivity, this)
        binding.recyclerView.adapter = mAdapter
        // Without an item animator, notifyDataSetChanged in onItemComplete redraws items with no
        // change animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addOnScrollListener(scrollListener)

        // A separate back view from the base layout, found through the fragment's root view, is
        // made visible and also finishes the page.
        view?.findViewById<View>(R.id.iv_back)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onCloseClicked()
            }
        }
        traceExposure()
    }

    /**
     * Attaches the album id to the study progress button for the trace helper.
     */
    private fun traceExposure() {
        AutoTraceHelper.bindData(
            binding.btnStudyProgress,
            "default",
            mapOf("albumId" to albumId)
        )
    }

    private fun onCloseClicked() {
        finish()
    }

    private fun onPunchClicked() {
        if (getAccountService().hasLogin()) {
            Navigator.toPunch(albumId)
        } else {
            clearTop()
            Navigator.toLogin()
        }
    }

    private fun scrollToCurrentUnit() {
        mSmoothScroller.targetPosition = unitPosition
        mLayoutManager.startSmoothScroll(mSmoothScroller)
    }

    private fun onSignClicked() {
        openSignActivity()
    }

    /**
     * A class without units empties mExampleUnits but leaves the adapter, the indexes and the
     * strategy unchanged. Otherwise the strategy is picked from campType 1, 0 or any other value.
     * The units are indexed before the strategy fills section status, and only then passed to the
     * adapter.
     */
    private fun applyClass(clazz: ExampleClass) {
        when (clazz.units == null) {
            true -> {
                mExampleUnits = emptyList()
            }
            else -> {

                mExampleUnitStrategy = when (mSubject.campType) {
                    1 -> ExampleUnitUnlockStrategy()
                    0 -> {
                        val strategy = SubjectUnlockStrategy()
                        strategy.updateFromSubject(mSubject)
                        strategy
                    }
                    else -> UnsupportedVersionStrategy()
                }

                mExampleUnits = clazz.units!!
                indexUnits(mExampleUnits)
                mExampleUnitStrategy.fillSectionStatus(mExampleUnits)
                mAdapter.setUnits(mExampleUnits)
                binding.btnOpenSign.visibility = if (mSubject.isShowUserOpenManual()) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Clears and rebuilds every lookup map, copies the authorized and try-out flags from unit to
     * class to section, and finds the learner's place. Units without instructions are skipped. A
     * class without items still gets an index in unitIndexById and an entry in smallClassById.
     */
    private fun indexUnits(units: List<ExampleUnit>) {
        // Four backgrounds cycle within each small class and restart for the next class, so a
        // class's fifth section gets the first color again.
        val pageBgs = intArrayOf(0xFFFF7762.toInt(), 0xFFA673FF.toInt(), 0xFF2CBD6D.toInt(), 0xFFFF7EB9.toInt())
        sections.clear()
        sectionIndexById.clear()
        smallClassById.clear()
        unitIndexById.clear()
        var hasFindAlphaSection = false
        var defaultSection: ExampleSection? = null
        var sectionIndex = 0
        var logicClassIndex = 0
        for (unit in units) {
            val classes = unit.instructions ?: continue
            for (smallClass in classes) {
                smallClassById[smallClass.id] = smallClass
                unitIndexById[smallClass.id] = logicClassIndex++
                smallClass.isAuthorized = unit.isAuthorized
                smallClass.isTryOut = unit.isTryOut
                val smallClassSections = smallClass.items ?: continue
                sections.addAll(smallClassSections)
                var sectionBgIndex = 0
                for (section in smallClassSections) {
                    section.isAuthorized = smallClass.isAuthorized
                    section.isTryOut = smallClass.isTryOut
                    section.backgroundInt = pageBgs[sectionBgIndex++ % 4]
                    // The first unfinished section (status 0) ends the search, and for campType 0
                    // it is set to status 2. Before that point, each finished section overwrites
                    // defaultSection, so it ends up as the last finished section ahead of the
                    // first unfinished one.
                    if (!hasFindAlphaSection && section.finishStatus == 0) {
                        if (mSubject.campType == 0) {
                            section.finishStatus = 2
                        }
                        hasFindAlphaSection = true
                    }
                    if (!hasFindAlphaSection && section.finishStatus == 1) {
                        defaultSection = section
                    }
                    sectionIndexById[section.id] = sectionIndex++
                }
            }
        }
        // The section after defaultSection becomes current. If no finished section comes before
        // the first unfinished one, defaultSection is null and the first section is chosen.
        updateCurrentSection(defaultSection)
    }

    // Stores the result of a finished section
    private fun updateSectionResult(section: ExampleSection, star: Int) {
        // Type 4 sections keep the score in ugcInfo, which is created with the other fields zero
        // or null when absent, and set parsedJson. Other types keep it in stars. Both paths mark
        // the section finished.
        if (section.type == 4) {
            if (section.ugcInfo == null) {
                section.ugcInfo = ExampleSection.ExampleReadUgcInfo(0L, 0, null, null, null, 0L, star)
                section.ugcInfo!!.parsedJson = true
            } else {
                section.ugcInfo!!._overall = star
                section.ugcInfo!!.parsedJson = true
            }
        } else {
            section.stars = star
        }
        section.finishStatus = 1
    }

    /**
     * One record per unit that has at least one small class. A unit is finished, status 2, when
     * every class has no items or all its items have status 1; otherwise it gets status 0. Each
     * record's index is its list position, so skipped units leave no gaps. Example: units with 3,
     * 0 and 2 classes, only the first fully done, give 2 records, unitTotal 2 and unitStudied 1.
     */
    private fun buildStudyRecords(units: List<ExampleUnit>) {
        val records = ArrayList<ExampleStudyRecord>()
        var finishedCount = 0
        for (unit in units) {
            val firstClass = unit.instructions?.firstOrNull() ?: continue
            val finished = unit.instructions!!.all { smallClass ->
                smallClass.items.isNullOrEmpty() || smallClass.items!!.all { it.finishStatus == 1 }
            }
            if (finished) {
                finishedCount++
            }
            val finishStatus = if (finished) 2 else 0
            records.add(
                ExampleStudyRecord(
                    albumId, records.size, unit.title, firstClass.title, finishStatus, firstClass
                )
            )
        }
        studyInfo.run {
            albumId = this@ExampleUnitFragment.albumId
            hasSignActivity = mSubject.hasSignActivity
            unitTotal = records.size
            unitStudied = finishedCount
            // The index in mExampleUnits of the selected unit, or -1 when none matches.
            locationPos = mExampleUnits.indexOfFirst { it.id == this@ExampleUnitFragment.unitId }
            recordList = records
            campInfo = null
        }
    }

    /**
     * With sign status 0 it builds the plain records and attaches the sign info. Otherwise each
     * unit with a first class gets a status mapped from its matching sign detail, and the totals
     * come from the sign info rather than from the records. Called on the computation scheduler
     * from requestSignInfo.
     */
    @WorkerThread
    private fun buildStudyRecordsWithSign(units: List<ExampleUnit>, signInfo: ExampleSubjectCampSignInfo) {
        if (signInfo.signStatus == 0) {
            buildStudyRecords(units)
            studyInfo.campInfo = signInfo
            return
        }
        val records = ArrayList<ExampleStudyRecord>()
        for (unit in units) {
            val classes = unit.instructions ?: continue
            val firstClass = classes.firstOrNull() ?: continue
            val unitSign = signInfo.signDetails?.firstOrNull {
                it.unitId == unit.id
            }
            // Sign status of the unit mapped to a study record status
            val unitStatus = when (unitSign?.unitStatus) {
                // Example: sign status 1 becomes record status 2 and 4 becomes 1; a unit with no
                // sign detail gets 0.
                0 -> 0
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 1
                else -> 0
            }
            records.add(
                ExampleStudyRecord(
                    albumId, records.size, unit.title, firstClass.title, unitStatus, firstClass
                )
            )
        }
        studyInfo.run {
            albumId = this@ExampleUnitFragment.albumId
            hasSignActivity = mSubject.hasSignActivity
            unitTotal = signInfo.cashBackTotalCount
            unitStudied = signInfo.signCount
            locationPos = mExampleUnits.indexOfFirst { it.id == this@ExampleUnitFragment.unitId }
            recordList = records
            campInfo = signInfo
        }
    }

    /**
     * A class missing from the index falls back to position 0.
     */
    private fun updateSelection(currentSection: ExampleSection) {
        val index = unitIndexById[currentSection.instructionId] ?: 0
        unitPosition = index
        unitId = currentSection.unitId
    }

    /**
     * Does nothing when there are no sections. If the last finished section is the final one, the
     * learner starts again at the first section with nothing pending. Otherwise the next section
     * becomes both current and pending.
     */
    private fun updateCurrentSection(defaultSection: ExampleSection?) {
        if (sections.isEmpty()) {
            return
        }
        if (defaultSection === sections.last()) {
            val firstSection = sections.first()
            pendingSection = null
            currentSection = firstSection
            updateSelection(firstSection)
        } else {
            val nextSection = getNextSection(defaultSection)
            pendingSection = nextSection
            currentSection = nextSection
            updateSelection(nextSection)
        }
    }

    /**
     * Null maps to the first section and the last section maps to itself; any other section maps
     * to the entry after its index. An unindexed section gives index -1, and so the first section.
     * sections must not be empty.
     */
    private fun getNextSection(defaultSection: ExampleSection?): ExampleSection {
        return if (defaultSection == null) {
            sections[0]
        } else {
            if (defaultSection.id == sections.last().id) {
                sections.last()
            } else {
                val index = sectionIndexById[defaultSection.id] ?: -1
                sections[index + 1]
            }
        }
    }

    /**
     * Hands the finished section, the flat list and its neighbour to the strategy, and returns
     * whatever section the strategy reports.
     */
    private fun unlockNextSection(currentSection: ExampleSection): ExampleSection {
        val nextSection = getNextSection(currentSection)
        return mExampleUnitStrategy.getAndUnlockNextUndoSection(currentSection, sections, nextSection)
    }

    /**
     * Only acts while a section is pending. If the class item is not laid out,
     * setPagePointLocation picks the arrow direction from positions. Otherwise the section view is
     * found by its tag and checked against the window edges.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (pendingSection == null) {
                return
            }
            val itemView = mLayoutManager.findViewByPosition(unitPosition)
            if (itemView == null) {
                setPagePointLocation()
                return
            }
            val target = itemView.findViewWithTag<View?>(pendingSection)
            if (target == null) {
                return
            }
            target.getLocationInWindow(locationInWindow)
            val viewRight = -target.width
            val width = recyclerView.width
            // A window x at or left of minus the view width counts as off the left edge, and an x
            // at or past the list width as off the right edge. Example: a view 200 wide at x =
            // -250 shows the left arrow.
            if (viewRight >= locationInWindow[0]) {
                if (binding.ivLocate.visibility == View.INVISIBLE) {
                    binding.ivLocate.visibility = View.VISIBLE
                    binding.ivLocate.setImageResource(R.drawable.example_ic_left_arrow_6cd19a)
                }
            } else if (width <= locationInWindow[0]) {
                if (binding.ivLocate.visibility == View.INVISIBLE) {
                    binding.ivLocate.visibility = View.VISIBLE
                    binding.ivLocate.setImageResource(R.drawable.example_ic_right_arrow_6cd19a)
                }
            } else {
                if (binding.ivLocate.visibility == View.VISIBLE) {
                    binding.ivLocate.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun setPagePointLocation() {
        binding.ivLocate.run {
            if (visibility == View.INVISIBLE) {
                visibility = View.VISIBLE
                // Only acts when the arrow is hidden: a first visible index past unitPosition
                // means the target lies to the left.
                if (mLayoutManager.findFirstVisibleItemPosition() > unitPosition) {
                    // 在左侧
                    setImageResource(R.drawable.example_ic_left_arrow_6cd19a)
                } else {
                    // 在右侧
                    setImageResource(R.drawable.example_ic_right_arrow_6cd19a)
                }
            }
        }
    }

    /**
     * Opens a section by its type, playing the click sound first for each handled type. The early
     * returns for correction states or a missing parent skip the final assignment, so
     * currentSection stays unchanged in those cases.
     */
    fun openSection(section: ExampleSection) {
        when (section.type) {
            1, 2 -> {
                soundPlayer.play(mBaseActivity, ExampleClassSounds.sectionClick(mBaseActivity))
                Navigator.toExampleLesson(mBaseActivity, section.albumId, section.id, section.type, mSubject)
            }
            3 -> {
                soundPlayer.play(mBaseActivity, ExampleClassSounds.sectionClick(mBaseActivity))
                Navigator.toExampleExercise(mBaseActivity, section.albumId, section.id, mSubject)
            }
            4 -> {
                soundPlayer.play(mBaseActivity, ExampleClassSounds.sectionClick(mBaseActivity))
                Navigator.toExampleReading(mBaseActivity, section.title, section.albumId, section.id, mSubject)
            }
            5 -> {
                soundPlayer.play(mBaseActivity, ExampleClassSounds.sectionClick(mBaseActivity))
                // Sections that need correction cannot be reopened while their correction status
                // is 1 or 2.
                if (section.needCorrect) {
                    if (section.workCorrection?.correctionStatus == 1) {
                        showToast("您的作品教师正在批改中")
                        return
                    }
                    if (section.workCorrection?.correctionStatus == 2) {
                        showToast("您的作品已批改完成，请在教师点评中查看")
                        return
                    }
                }
                val permission = Manifest.permission.CAMERA
                val permissions = arrayOf(permission)
                // A tips dialog stays up while permission is requested and is dismissed when the
                // result arrives. The upload page opens only if every requested permission was
                // granted.
                if (!PermissionUtils2.hasPermissions(mBaseActivity, *permissions)) {
                    val tipsDialog = PermissionTipsRegistry.showPermissionTips(requireActivity(), activity?.supportFragmentManager, permission)
                    PermissionUtils2.requestPermissions(mBaseActivity, permissions) { map ->
                        tipsDialog.dismissAllowingStateLoss()
                        if (!PermissionUtils2.allGranted(map)) {
                            showToast(R.string.text_camera_permission_denied)
                        } else {
                            Navigator.toExampleWorkUpload(this, section.convert2ExampleUnitItem())
                        }
                    }
                } else {
                    Navigator.toExampleWorkUpload(this, section.convert2ExampleUnitItem())
                }
            }
            6 -> {
                soundPlayer.play(mBaseActivity, ExampleClassSounds.sectionClick(mBaseActivity))
                // A type 6 section depends on its parent section. It opens correction only after
                // the parent is finished, then uses the parent's id and type 5.
                val pos = sectionIndexById[section.parentSectionId]
                if (pos == null) {
                    showToast("找不到拍照小节" + section.parentSectionId)
                    return
                }
                if (sections[pos].finishStatus != 1) {
                    showToast("请先完成作品上传")
                } else {
                    val item = section.convert2ExampleUnitItem()
                    item.id = section.parentSectionId
                    item.type = 5
                    Navigator.toExampleWorkCorrection(mBaseActivity, section.albumId, section.parentSectionId, item)
                }
            }
        }
        currentSection = section
    }

    fun onSectionSelected(currentSection: ExampleSection, nextSection: ExampleSection) {
        // Skippable pairs open at once. Other pairs call clearTop first, then wait delayMillis
        // before opening the next section.
        if (canSkipBetween(currentSection, nextSection)) {
            onClickSection(nextSection)
        } else {
            clearTop()
            postToUiHandler({
                onClickSection(nextSection)
            }, delayMillis)
        }
    }

    private fun showStudyProgressDialog() {
        // Created once, with a listener that scrolls to a record's first small class, falling back
        // to position 0. Later calls only push the refreshed studyInfo before the dialog is shown
        // as dialog 10.
        if (!::mStudyProgressDialog.isInitialized) {
            mStudyProgressDialog = ExampleStudyProgressDialog()
            mStudyProgressDialog.updateStudyInfo(studyInfo)
            mStudyProgressDialog.setRecordClickListener(object : ExampleStudyProgressAdapter.OnStudyRecordClickListener {
                override fun onStudyStatusClicked(record: ExampleStudyRecord) {
                }

                override fun onStudyRecordClicked(record: ExampleStudyRecord) {
                    mSmoothScroller.targetPosition = unitIndexById[record.firstSmallClassInUnit.id] ?: 0
                    mLayoutManager.startSmoothScroll(mSmoothScroller)
                }
            })
        } else {
            mStudyProgressDialog.updateStudyInfo(studyInfo)
        }

        showDialog(mStudyProgressDialog, 10)
    }

    // 重新加载学习记录数据
    private fun refreshStudyRecords(noResponse: Boolean = false) {
        // Subjects with a sign activity in category 1 fetch sign progress first; others build
        // records locally and show the dialog at once. noResponse only changes the error toast.
        if (mSubject.hasSignActivity && mSubject.signCategory == 1) {
            requestSignInfo(noResponse)
        } else {
            buildStudyRecords(mExampleUnits)
            showStudyProgressDialog()
        }
    }

    /**
     * Queries progress on the io scheduler, builds records on computation, then shows the dialog
     * on the main thread. The progress dialog appears on subscribe and is hidden on success and on
     * error.
     */
    private fun requestSignInfo(noResponse: Boolean) {
        SingleTask.create { emitter: SingleTaskEmitter<ExampleSubjectCampSignInfo> ->
            emitter.onSuccess(
                TingApplication.getInstance().getServiceManager().getContentService().queryStudyProgress(albumId)
            )
        }
            .subscribeOn(WorkSchedulers.io())
            .observeOn(WorkSchedulers.computation())
            .doOnSuccess {
                // Records are built off the main thread, so the main thread only has to display
                // them.
                buildStudyRecordsWithSign(mExampleUnits, it!!)
            }
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : SingleTaskObserver<ExampleSubjectCampSignInfo> {
                override fun onSuccess(t: ExampleSubjectCampSignInfo) {
                    dismissProgressDialog()
                    showStudyProgressDialog()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    dismissProgressDialog()
                    if (noResponse) {
                        showToast("网络问题，请退出后重试")
                    } else {
                        showToast(R.string.data_load_fail)
                    }
                }

                override fun onSubscribe(d: TaskDisposable) {
                    disposable = d
                    showProgressDialog()
                }
            })
    }

    private fun bindPunchView() {
        // Only sign-content subjects show the punch button and load punch info. Not joined and
        // still running gives the join prompt. Otherwise not started, complete and incomplete are
        // tested in that order, then punched or not punched. Load errors leave the button
        // unchanged.
        if (mSubject.isSignContent) {
            binding.tvPunch.visibility = View.VISIBLE
            punchRepository.punchInfoId = mSubject.albumId
            punchRepository.load(
                { punchInfo ->
                    binding.tvPunch.run {
                        if (!punchInfo.hasJoin && !punchInfo.isActivityOutdated()) {
                            isSelected = true
                            setText(R.string.punch_info_join_button)
                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.example_ic_punch_no_join, 0, 0, 0)
                        } else {
                            if (punchInfo.isActivityNotStartYet) {
                                isSelected = false
                                setText(R.string.punch_info_not_start_yet_button)
                                setCompoundDrawablesWithIntrinsicBounds(R.drawable.example_ic_punch_unstart, 0, 0, 0)
                            } else if (punchInfo.isComplete) {
                                isSelected = true
                                setText(R.string.punch_info_complete_button)
                                setCompoundDrawablesWithIntrinsicBounds(R.drawable.example_ic_punch_success, 0, 0, 0)
                            } else if (punchInfo.isIncomplete) {
                                isSelected = false
                                setText(R.string.punch_info_incomplete_button)
                                setCompoundDrawablesWithIntrinsicBounds(R.drawable.example_ic_punch_failed, 0, 0, 0)
                            } else {
                                if (punchInfo.hasPunched) {
                                    isSelected = true
                                    setText(R.string.punch_info_punched_button)
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.example_ic_punch_has_sign_in, 0, 0, 0)
                                } else if (!punchInfo.hasPunched) {
                                    isSelected = true
                                    setText(R.string.punch_info_notpunch_button)
                                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.example_ic_punch_join, 0, 0, 0)
                                }
                            }
                        }
                    }
                },
                {
                }
            )
        } else {
            binding.tvPunch.visibility = View.INVISIBLE
            punchRepository.stop()
        }
    }

    /**
     * Starts the camp sign activity for the subject's activity id on the io scheduler, with a
     * progress dialog during the request. On success it reloads the page, sets the open-sign
     * status to 2 and runs the callback; on error it only shows a toast.
     */
    private fun openSignActivity(callback: (() -> Unit)? = null) {
        val signAlbumActivityId = mSubject.signAlbumActivityId
        SingleTask.create { emitter: SingleTaskEmitter<Boolean> ->
            try {
                emitter.onSuccess(
                    TingApplication.getInstance().getServiceManager().getContentService()
                        .startExampleCamp(signAlbumActivityId)
                )
            } catch (error: Throwable) {
                emitter.onError(error)
            }
        }
            .subscribeOn(WorkSchedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : SingleTaskObserver<Boolean> {
                override fun onSuccess(t: Boolean) {
                    dismissProgressDialog()
                    onLoadFinished()
                    // The status is updated locally after onLoadFinished has already started the
                    // reload.
                    mSubject.subjectOpenSign?.signStatus = 2
                    showToast("打卡活动已开启")
                    callback?.invoke()
                }

                override fun onError(e: Throwable) {
                    dismissProgressDialog()
                    showToast(R.string.data_load_fail)
                }

                override fun onSubscribe(d: TaskDisposable) {
                    disposable = d
                    showProgressDialog()
                }
            })
    }

    /**
     * Both events run on the UI thread. A state change reloads the page. An account switch also
     * refetches the subject so bindPunchView runs against it; the page reload starts at once
     * without waiting for that fetch.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountStateChanged() {
            postToUi {
                onLoadFinished()
            }
        }

        override fun onAccountChanged() {
            postToUi {
                resourceRepository.query(ResId(5, mSubject.albumId))
                    .subscribe({ subject ->
                        reloadSubject(subject!!)
                    }, {
                        // ignore
                    })
                onLoadFinished()
            }
        }

        private fun reloadSubject(subject: ExampleSubject) {
            mSubject = subject
            bindPunchView()
        }
    }

    override fun filter(item: PunchInfo): Boolean {
        // Only punch entries with album type 3 go to the punch tips view.
        return item.albumType == 3
    }

    /**
     * True when sId is the last item of small class sCId. An unknown class, or one with null
     * items, gives false.
     */
    override fun isLastItem(sCId: Long, sId: Long): Boolean {
        val smallClass = smallClassById[sCId] ?: return false
        val section = smallClass.items?.last()
        return section?.id == sId
    }

}
