/*
 * Shows a full-screen dialog with a list of study records, a styled studied/total unit count, and
 * an optional camp check-in status with a rule panel. The host passes data to updateStudyInfo,
 * which binds it at once when the fragment is added and otherwise leaves it for onViewCreated.
 * onViewCreated first creates the layout manager, adapter and scroller that bindStudyInfo
 * dereferences. Clicks are reported to the host as numeric codes through notifyDialogClick. Manual
 * check-in calls the content service on the io scheduler and handles the result on the main
 * thread, and onDestroyView drops both the subscription and the lazily inflated rule view.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.ExampleStudyProgressAdapter
import com.ximalaya.ting.kid.domain.model.example.ExampleStudyInfo
import com.ximalaya.ting.kid.domain.model.example.ExampleStudyRecord
import com.ximalaya.ting.kid.domain.model.example.ExampleSubjectCampSignInfo
import com.ximalaya.ting.kid.domain.model.example.SignManual
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseImmersiveDialogFragment
import app.binding.ListPageBinding
import io.reactivex.SingleObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable as b

class ExampleStudyProgressDialog : BaseImmersiveDialogFragment() {

    private var _binding: ListPageBinding? = null

    /**
     * Throws if read before onCreateView has set the backing field.
     */
    private val binding: ListPageBinding
        get() = _binding!!

    /**
     * Created in onViewCreated; bindStudyInfo reuses it for every scroll and only resets its
     * target position.
     */
    private var smoothScroller: LinearSmoothScroller? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Null until updateStudyInfo is called; while it is null, onViewCreated skips binding and
     * exposure tracking.
     */
    private var studyInfo: ExampleStudyInfo? = null

    private var adapter: ExampleStudyProgressAdapter? = null

    /**
     * Root of the rule panel inflated from the stub. It is kept so the stub is inflated only once
     * per view, and cleared in onDestroyView so the stub of a new view is inflated again.
     */
    private var inflatedView: View? = null

    /**
     * Receives record taps that the adapter callback relays before the dialog dismisses.
     */
    private var recordClickListener: ExampleStudyProgressAdapter.OnStudyRecordClickListener? = null

    /**
     * Holds the manual check-in subscription so onDestroyView can dispose it and drop a pending
     * result.
     */
    private var disposable: b? = null

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun signExampleCamp(
        albumId: Long,
        unitId: Long,
        emitter: SingleEmitter<SignManual>
    ) {
        // Runs on the io scheduler; an exception thrown here inside Single.create goes to onError,
        // so only a returned result reaches onSuccess.
        val signManual =
            TingApplication.getInstance().getServiceManager().getContentService().signExampleCamp(albumId, unitId)
        emitter.onSuccess(signManual)
    }

    private fun onSignClick(view: View) {
        // Only status 3, or status 1 with startByUser, does anything; a missing camp or any other
        // status ignores the tap.
        val si = studyInfo ?: return
        val campInfo = si.campInfo ?: return
        if (campInfo.signStatus == 3) {
            notifyDialogClick(10000)
            dismiss()
        } else if (campInfo.signStatus == 1 &&
            campInfo.startByUser()
        ) {
            startSign()
        }
    }

    private fun onRuleClick(view: View) {
        // bindCampSignInfo stores the rule in this tag; a view without a Rule tag does nothing.
        val rule = view.tag as? ExampleSubjectCampSignInfo.Rule ?: return
        showRule(rule)
    }

    /**
     * Reached only when hasSignActivity is true, after bindStudyInfo has written its progress
     * text.
     */
    private fun bindCampSignInfo(signInfo: ExampleSubjectCampSignInfo) {
        binding.firstInfoText.visibility = View.VISIBLE
        binding.firstInfoText.tag = signInfo.rule
        // Status 3 adds a second action text that onSignClick treats as the finish tap; a status
        // not listed leaves emptyText unchanged.
        when (signInfo.signStatus) {
            2 -> binding.emptyText.text = if (signInfo.signToday()) "今日已打卡" else "今日未打卡"

            3 -> {
                binding.emptyText.text = "打卡已完成"
                binding.secondInfoText.text = "  查看返现  "
                binding.secondInfoText.visibility = View.VISIBLE
            }

            4 -> binding.emptyText.text = "未按时完成打卡"
            1 -> {
                binding.emptyText.text = "打卡未开启"
                if (signInfo.startByUser()) {
                    binding.secondInfoText.text = "  点击开启打卡活动  "
                    binding.secondInfoText.visibility = View.VISIBLE
                    // Hiding thirdInfoText removes the studied/total summary, so the start prompt
                    // stands alone.
                    binding.thirdInfoText.visibility = View.GONE
                }
            }
        }
        // Status 1 hides the time range; otherwise the subtitle shows when at least one end of the
        // range is present.
        if (signInfo.signStatus == 1) {
            binding.subtitleText.visibility = View.INVISIBLE
        } else if (!signInfo.startTime.isNullOrEmpty() || !signInfo.endTime.isNullOrEmpty()) {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = "打卡时间：${signInfo.startTime}~${signInfo.endTime}"
        } else {
            binding.subtitleText.visibility = View.INVISIBLE
        }
    }

    fun signCampManually(albumId: Long, unitId: Long) {
        // Event codes: 10001 when the subscription starts, 10002 when it ends either way, and
        // 10005 only after a successful sign.
        Single.create<SignManual> {
                emitter -> signExampleCamp(albumId, unitId, emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<SignManual> {
                override fun onSubscribe(d: b) {
                    disposable = d
                    notifyDialogClick(10001)
                }

                override fun onSuccess(value: SignManual) {
                    notifyDialogClick(10002)
                    // A non-empty failReason wins over signResult; otherwise the toast reflects
                    // signResult alone.
                    val message =
                        if (value.failReason.isNullOrEmpty()) if (value.signResult) "打卡成功" else "打卡失败" else value.failReason
                    (activity as? BaseActivity)?.showToastMessage(message)
                    if (value.signResult) {
                        notifyDialogClick(10005)
                    }
                }

                override fun onError(e: Throwable) {
                    notifyDialogClick(10002)
                    (activity as? BaseActivity)?.showToast(R.string.net_error)
                }
            })
    }

    private fun trackExposure() {
        // Only called after the null check in onViewCreated, so the forced studyInfo reads hold
        // there.
        AutoTraceHelper.bindData(binding.secondInfoText, "default", studyInfo!!)
        AutoTraceHelper.bindData(binding.firstInfoText, "default", studyInfo!!)
    }

    /**
     * Needs adapter, smoothScroller and layoutManager from onViewCreated; the forced unwraps throw
     * if they are missing.
     */
    private fun bindStudyInfo() {
        val builder = SpannableStringBuilder()
        // A camp whose signStatus is not 0 switches the label to the check-in wording; no camp, or
        // status 0, keeps the completion wording.
        builder.append(if (studyInfo!!.campInfo != null && studyInfo!!.campInfo!!.signStatus != 0) "已打卡" else "已完成")
        val spans = arrayOf(
            AbsoluteSizeSpan(20, true),
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(0xFF3FD0D3.toInt())
        )
        // The spans cover only the count, and with INCLUSIVE_EXCLUSIVE the unit word appended
        // after the end stays unstyled. For example, unitStudied 3 and unitTotal 10 style just "
        // 3/10 ".
        val spanStart = builder.length
        builder.append(" ${studyInfo!!.unitStudied}/${studyInfo!!.unitTotal} ")
        for (span in spans) {
            builder.setSpan(span, spanStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        builder.append("单元")
        binding.thirdInfoText.text = SpannedString(builder)
        adapter!!.setRecords(studyInfo!!.recordList)
        // Snaps the item four rows above locationPos to the top, so the current record sits below
        // it. For example, locationPos 10 targets 6, and any locationPos under 4 clamps to 0.
        smoothScroller!!.targetPosition = Math.max(0, studyInfo!!.locationPos - 4)
        layoutManager!!.startSmoothScroll(smoothScroller)
        if (studyInfo!!.hasSignActivity) {
            studyInfo!!.campInfo?.let(::bindCampSignInfo)
        } else {
            // Without a sign activity only the header title is set, and the camp views keep their
            // layout defaults.
            binding.emptyText.text = "进度"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless full-screen style; the two window getters at the end also force MATCH_PARENT
        // size.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ListPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        inflatedView = null
        // Disposing stops a pending check-in from touching views or showing toasts after the view
        // is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.coverImage.setOnClickListener(this::onCloseClick)
        binding.secondInfoText.setOnClickListener(this::onSignClick)
        binding.firstInfoText.setOnClickListener(this::onRuleClick)
        val context = requireContext()
        // Large and extra-large screens re-anchor the spacer between tag_text and the bottom of
        // the parent.
        if (isLargeScreen(context)) {
            val layoutParams = binding.spacer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = R.id.tag_text
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            binding.spacer.layoutParams = layoutParams
        }
        layoutManager = LinearLayoutManager(requireContext())
        binding.itemList.layoutManager = layoutManager
        binding.itemList.setHasFixedSize(true)
        adapter = ExampleStudyProgressAdapter(
            requireContext(),
            object : ExampleStudyProgressAdapter.OnStudyRecordClickListener {
                // Forwards to the host listener first, then closes the dialog.
                override fun onStudyRecordClicked(record: ExampleStudyRecord) {
                    recordClickListener?.onStudyRecordClicked(record)
                    dismiss()
                }

                override fun onStudyStatusClicked(record: ExampleStudyRecord) {
                    // Only records in state 4 start a manual check-in, using the unit of the
                    // record's first small class.
                    if (record.state == 4) {
                        signCampManually(record.albumId, record.firstSmallClassInUnit.unitId)
                    }
                }
            }
        )
        binding.itemList.adapter = adapter
        smoothScroller = ExampleStudyScroller(getContext())
        // When no data has arrived yet, binding waits for updateStudyInfo.
        if (studyInfo == null) return
        bindStudyInfo()
        trackExposure()
    }

    private fun hideInflatedView() {
        // Inflates the stub if the panel has never been shown, so hiding also works on a fresh
        // view.
        if (inflatedView == null) {
            inflatedView = binding.stubView.inflate()
        }
        inflatedView?.visibility = View.INVISIBLE
    }

    fun updateStudyInfo(exampleStudyInfo: ExampleStudyInfo) {
        studyInfo = exampleStudyInfo
        // When not added, the data is only stored, and onViewCreated binds it later.
        if (isAdded) {
            bindStudyInfo()
        }
    }

    private fun showRule(rule: ExampleSubjectCampSignInfo.Rule) {
        if (inflatedView == null) {
            inflatedView = binding.stubView.inflate()
        }
        inflatedView?.visibility = View.VISIBLE
        inflatedView?.findViewById<TextView>(R.id.text_view_title)?.text = rule.title
        inflatedView?.findViewById<TextView>(R.id.text_view_text)?.text = rule.text
        // The listener is attached again on every show; it hides the panel but keeps it inflated
        // for reuse.
        inflatedView?.findViewById<View>(R.id.view_hide)?.setOnClickListener { hideInflatedView() }
    }

    private fun isLargeScreen(context: Context): Boolean {
        // Masks the size bits of screenLayout: LARGE and XLARGE pass, while NORMAL and SMALL do
        // not.
        return (context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    private fun startSign() {
        // Only reports code 10004; starting the sign itself is left to whatever handles that code.
        notifyDialogClick(10004)
    }

    fun setRecordClickListener(listener: ExampleStudyProgressAdapter.OnStudyRecordClickListener) {
        recordClickListener = listener
    }

    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT

    companion object
}
