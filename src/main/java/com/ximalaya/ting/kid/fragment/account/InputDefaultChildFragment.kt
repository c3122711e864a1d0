/*
 * Drives the new-user screen that asks for the default child's sex and birthday, gated by privacy
 * consent. privacyListener keeps grantState current, onResumeView shows the policy dialog unless
 * the state is GRANTED, and every form click is ignored until PrivacyService reports consent.
 * Submitting as a guest stores the profile through AccountManager, broadcasts
 * "action.default_child_set" and closes; a logged-in user's selected child is cloned, updated and
 * sent to modifyChild, whose callback saves it as default and closes. Separately, a
 * children-change callback saves the selected child as default and broadcasts the same action.
 * Listeners registered in onViewCreated are removed in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.binding.DetailScrollBinding
import app.binding.InputDefaultChildBinding
import app.core.NewUserFlowHelper
import app.navigation.Navigator
import app.spantext.SpanTextFactory
import app.track.TrackReporter
import app.trace2.LoginTracker2
import app.trace2.UserLeadTracker
import app.util2.ProcessUtils
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.isDoubleClick

import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.basemode.AppBaseModeFragment
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.PrivacyService.PrivacyGrantStateListener
import com.ximalaya.ting.kid.service.PrivacyService.PrivacyGrantStateListener.PrivacyGrantState
import com.ximalaya.ting.kid.widget.BoldClickableSpan
import com.ximalaya.ting.kid.widget.dialog.PrivacyPolicyDialog
import com.ximalaya.ting.kid.widget.dialog.PrivacyRejectConfirmDialog
import com.ximalaya.ting.kid.widget.popup.BirthdayPickerPopupWindow

class InputDefaultChildFragment : UpstairsFragment(), BaseDialogFragmentCallback {

    private var binding: InputDefaultChildBinding? = null

    lateinit var birthPickerPopupWindow: BirthdayPickerPopupWindow


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InputDefaultChildBinding.inflate(inflater, container, false)
        LogUtil.logDebug(logTag, "------onCreateView ")
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        // Unregistering here keeps the privacy, children and idle callbacks from touching the view
        // after binding is nulled.
        Looper.myQueue().removeIdleHandler(idleHandler)
        PrivacyService.removeListener(privacyListener)
        accountService.unregisterChildrenListener(childrenListener)
        super.onDestroyView()
        binding = null
    }

    override fun getTopPaddingView() = binding!!.topView

    override fun getTitleRes(): Int = -1

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.input_default_child
    }

    override fun onDialogCancel(dialog: BaseDialogFragment) = Unit

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    fun getBackgroundMode(): Int {
        return 3
    }

    override fun onDialogShow(dialog: BaseDialogFragment) = Unit

    override fun onDialogDismiss(dialog: BaseDialogFragment) = Unit

    /**
     * A policy acceptance grants consent; a refusal opens a second confirm dialog. In that dialog,
     * positive reopens the policy as guest, and negative records DENIED and kills the app's own
     * process.
     */
    override fun onDialogClick(dialog: BaseDialogFragment, which: Int) {
        if (dialog is PrivacyPolicyDialog) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    PrivacyService.grant()
                    TrackReporter.reportClickButton("同意")
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    showPrivacyRejectDialog()
                    TrackReporter.reportClickButton("不同意")
                }
            }
        } else if (dialog is PrivacyRejectConfirmDialog) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    showPrivacyPolicy(true)
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    PrivacyService.updateGrantState(PrivacyGrantState.DENIED)
                    ProcessUtils.killProcess(Process.myPid())
                }
            }
        }


    }

    /**
     * Starts as GRANTED and changes only through privacyListener, so until a state is reported
     * onResumeView shows no policy dialog.
     */
    private var grantState = PrivacyGrantState.GRANTED

    override fun onPauseView() {
        LogUtil.logDebug(logTag, "------onPauseView mState $grantState $privacyPolicyDialog")
        super.onPauseView()
        requireBinding().animationView.pauseAnimation()
        // When consent is not yet given or a policy dialog was shown, the cached dialog is dropped
        // so the next resume builds a fresh one with the isGuest flag that matches the state at
        // that time.
        if (grantState != PrivacyGrantState.GRANTED || privacyPolicyDialog != null) {
            privacyPolicyDialog = null
      } else if (!NewUserFlowHelper.isExperimentEnabled() && NewUserFlowHelper.guideActive) {
          UserLeadTracker.trackUserLeadDatumClick(false)
      }
    }

    override fun onResumeView() {
        super.onResumeView()
        LogUtil.logDebug(logTag, "------onResumeView mState $grantState")
        // UNSET and DENIED rebuild the policy with isGuest true, EXPIRED with false; each first
        // dismisses the dialog shown under id 3.
        when (grantState) {
            PrivacyGrantState.UNSET, PrivacyGrantState.DENIED -> {
                dismissDialog(3)
                showPrivacyPolicy(true)
            }
            PrivacyGrantState.EXPIRED -> {
                dismissDialog(3)
                showPrivacyPolicy(false)
            }
            else -> {
                if (!NewUserFlowHelper.isExperimentEnabled() && NewUserFlowHelper.guideActive) {
                    UserLeadTracker.trackUserLeadDatumView(false)
                }
            }
        }
        requireBinding().animationView.resumeAnimation()
    }

    private var privacyPolicyDialog: PrivacyPolicyDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().closeButton.setOnClickListener(clickListener7)
        requireBinding().maleButton.setOnClickListener(clickListener7)
        requireBinding().femaleButton.setOnClickListener(clickListener7)
        requireBinding().birthdayView.setOnClickListener(clickListener7)
        requireBinding().submitButton.setOnClickListener(clickListener7)
        updateConfirmState()
        PrivacyService.addListener(privacyListener)
        accountService.registerChildrenListener(childrenListener)
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }



    private fun onBirthPickerClick() {
        initBirthPicker()
        birthPickerPopupWindow.showInPlace()
    }



    private fun openUserAgreement(view: View) {
        Navigator.openUserProtocolCurrent()
    }

    private fun openPrivacyPolicy(view: View) {
        Navigator.openPrivacyPolicy()
    }

    private fun showPrivacyRejectDialog() {
        // Needs a context for inflation and getString, so it returns silently once the fragment is
        // detached.
        context ?: return
        val color =
            ContextCompat.getColor(TingApplication.getAppContext(), R.color.color_main)
        val layoutBinding = DetailScrollBinding.inflate(LayoutInflater.from(context))
        val layoutView = layoutBinding.root
        val params = ViewGroup.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.content_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
        val dialog = CommonDialog.create(layoutView,
            cancelable = false,
            canceledOnTouchOutside = false,
            layoutParams = params)
        val tips = getString(R.string.privacy_policy_rejected_tips)
        val spannables = SpannableString(tips)

        // 第一个书名号内为用户协议，第二个为隐私政策
        val protocolCallback = BoldClickableSpan(::openUserAgreement)
        protocolCallback.setColor(color)
        // The span ends one past the first closing mark because the end index is exclusive, so the
        // mark itself is bold and clickable.
        spannables.setSpan(
            protocolCallback,
            tips.indexOf("《"),
            tips.indexOf("》") + 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )


        // The second pair is searched only after the first closing mark; for tips shaped like
        // x《A》y《B》, the first span covers 《A》 and the second 《B》.
        val from = tips.indexOf("》") + 1
        val mPrivacyClickableSpan = BoldClickableSpan(::openPrivacyPolicy)
        mPrivacyClickableSpan.setColor(color)
        spannables.setSpan(
            mPrivacyClickableSpan,
            tips.indexOf("《", from),
            tips.indexOf("》", from) + 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        layoutBinding.tagView.text = spannables
        // LinkMovementMethod is what makes the clickable spans react to taps.
        layoutBinding.tagView.movementMethod = LinkMovementMethod.getInstance()

        layoutBinding.contentLayout.visibility = View.GONE
        layoutBinding.headerLayout.visibility = View.VISIBLE
        // titleView records consent and closes the dialog. priceView records a denial and
        // switches to base mode.
        layoutBinding.titleView.setOnClickListener {
            onDisagreeClick(dialog, it)
        }
        layoutBinding.priceView.setOnClickListener {
            onDenyClick(dialog, it)
        }
        // The dialog is not cancelable, so it closes only through one of the two buttons.
        dialog.commitDialog(childFragmentManager, "appBaseModeSwitch")
        TrackReporter.reportSource(source = "不同意用户协议")
    }

    private fun onDenyClick(commonDialog: CommonDialog, v: View) {
        // The double-click guard keeps a fast second tap from recording the denial twice or
        // opening a second base-mode fragment.
        if (isDoubleClick()) {
            return
        }
        PrivacyService.updateGrantState(PrivacyGrantState.DENIED)
        TrackReporter.reportClickWithSource(source = "不同意用户协议", clickButton = "不同意")
        // The base-mode fragment opens before this dialog is dismissed; dismissAllowingStateLoss
        // lets the dismiss run even after state is saved.
        startFragment(Intent(activity, AppBaseModeFragment::class.java))
        commonDialog.dismissAllowingStateLoss()

    }

    private fun onDisagreeClick(commonDialog: CommonDialog, v: View) {
        if (isDoubleClick()) {
            return
        }

        TrackReporter.reportClickWithSource(source = "不同意用户协议", clickButton = "同意")
        // Granting here fires privacyListener, which moves grantState to the reported state for
        // later resumes.
        PrivacyService.grant()
        commonDialog.dismissAllowingStateLoss()
    }

    private fun showPrivacyPolicy(isGuest: Boolean) {
        // The dialog is reused while cached, so isGuest only matters when a new one is built;
        // onPauseView clears the cache.
        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = PrivacyPolicyDialog.PrivacyPolicyDialogBuilder()
                .build(isGuest)
        }
        showDialog(privacyPolicyDialog, 2)
        TrackReporter.reportHome()
    }

    private val clickListener7 = View.OnClickListener {
        onViewClick(it)
    }

    private fun onViewClick(v: View) {
        // Every button on the form, including close, does nothing until consent is granted.
        if (!PrivacyService.isGranted()) {
            return
        }
        when (v.id) {
            R.id.submitButton -> {
                // 确认
                submit()
            }
            R.id.maleButton -> {
                // 点击男宝宝按钮
                requireBinding().maleButton.isSelected = true
                requireBinding().femaleButton.isSelected = false
                LoginTracker2.trackBabyGenderClick("男")
                updateConfirmState()
            }
            R.id.femaleButton -> {
                // 点击女宝宝按钮
                LoginTracker2.trackBabyGenderClick("女")
                requireBinding().maleButton.isSelected = false
                requireBinding().femaleButton.isSelected = true

                updateConfirmState()
            }
            R.id.birthdayView -> {
                // 点击宝宝生日
                onBirthPickerClick()
            }
            R.id.closeButton -> {
                // 点击关闭按钮
                UserLeadTracker.trackUserLeadDatumExpose(false)
                // Close finishes this fragment only, unlike the back key, which finishes the whole
                // activity.
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Each change of the account's children posts finishAction to the UI thread.
     */
    private val childrenListener = ChildrenListener {
        onChildrenChanged()
    }

    private val finishAction = Runnable {
        finishDefaultChildSet()
    }

    private val modifyCallback = object : TingService.ServiceCallback<Void>() {
        override fun doOnSuccess(result: Void?) {
            // Both outcomes hop to the UI thread via postToUi before touching the progress dialog
            // or toasts.
            postToUi {
                dismissProgressDialog()
                // saveDefaultChild reads accountService.selectedChild again rather than using the
                // submitted clone.
                saveDefaultChild()
                finish()
            }
        }

        override fun doOnError(error: Throwable) {
            postToUi {
                dismissProgressDialog()
                showToast(R.string.tip_request_data_failed)
            }
        }
    }

    private val privacyListener = object : PrivacyGrantStateListener {
        override fun onPrivacyGrantStateChanged(state: PrivacyGrantState) {
            // Once consent is granted, the form takes the child's birthday and sex.
            grantState = state
        }
    }

    private fun onChildrenChanged() {
        postToUi(finishAction)
    }

    private val idleHandler = MessageQueue.IdleHandler {
        requireBinding().animationView.resumeAnimation()
        // Returning false tells the MessageQueue to drop this handler after it runs once.
        false
    }

    private fun submit() {
        val sex = if (requireBinding().femaleButton.isSelected) {
            Child.Sex.Female
        } else {
            Child.Sex.Male
        }
        val birthday = requireBinding().birthdayText.text.toString()

        // Info is marked as collected before either branch, so it is marked for guests and for
        // logged-in users alike.
        NewUserFlowHelper.markInfoCollected()
        val text = requireBinding().submitButton.text.toString()
        UserLeadTracker.trackBabyInfoClick(birthday, text, sex, false)
        // A guest's choice is stored through AccountManager, and the screen closes at once, with
        // no progress dialog or request callback; home learns that the default child is set.
        if (!accountService.hasLogin()) {
            // Guests have no account-side child, so the sex and birthday go straight to
            // AccountManager.
            AccountManager.getInstance().updateChildProfile(
                sex,
                birthday
            )
            LocalBroadcastManager.getInstance(mBaseActivity).sendBroadcast(Intent("action.default_child_set"))
            finish()
            return
        }
        val currentChild = accountService.selectedChild
        // If a logged-in user has no selected child, nothing is sent and the screen stays open.
        if (currentChild != null) {
            val child = currentChild.clone().apply {
                setSex(if (requireBinding().femaleButton.isSelected) Child.Sex.Female else Child.Sex.Male)
                setBirthday(requireBinding().birthdayText.text.toString())
            }
            LoginTracker2.trackUserLeadBabyClick(child, requireBinding().submitButton.text?.toString())
            showProgressDialog()
            // The clone goes to tracking and to modifyChild. The selected child itself is not
            // changed here before the request runs.
            accountService.modifyChild(child,
                modifyCallback
            )
        }
    }

    private fun finishDefaultChildSet() {
        val setResult = saveDefaultChild()

        // On failure the listener stays registered, so the next children change tries again; on
        // success it is removed so the broadcast is sent only once.
        if (setResult) {
            accountService.unregisterChildrenListener(childrenListener)
            LocalBroadcastManager.getInstance(mBaseActivity)
                .sendBroadcast(Intent("action.default_child_set"))
        }
    }


    private fun saveDefaultChild(): Boolean {
        val child = accountService.selectedChild
        if (null != child) {
            // The child's age group is persisted under the "stage" key before the child becomes
            // the default.
            tingApplication.dataStoreCompat.put("stage", child.ageGroup)
            accountService.setDefaultChild(child)
            return true
        }
        return false
    }

    override fun onBackPressed(): Boolean {
        // The back key closes the hosting activity, and returning true marks the event as handled.
        mBaseActivity.finish()
        return true
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    private val birthSelectListener =
        BirthdayPickerPopupWindow.OnBirthSelectListener { birth ->
            onBirthdaySelected(birth)
        }

    private fun onBirthdaySelected(birth: String) {
        binding!!.birthdayText.text = birth
        updateConfirmState()
        updateBirthdayHint(birth)
    }

    private fun updateBirthdayHint(birth: String) {
        // A non-empty birthday swaps the hint and placeholder for an age span built from that
        // birthday; an empty one restores them.
        if (birth.isNotEmpty()) {
            binding!!.birthdayHintText.visibility = View.INVISIBLE
            binding!!.birthdayPlaceholder.visibility = View.INVISIBLE
            binding!!.ageSpanText.visibility = View.VISIBLE
            binding!!.ageSpanText.text = SpanTextFactory.buildSpan(birth)
        } else {
            binding!!.birthdayHintText.visibility = View.VISIBLE
            binding!!.birthdayPlaceholder.visibility = View.VISIBLE
            binding!!.ageSpanText.visibility = View.INVISIBLE
        }
    }

    private fun initBirthPicker() {
        // The popup is built once per fragment instance and reused on later birthday clicks.
        if (::birthPickerPopupWindow.isInitialized) {
            return
        }
        birthPickerPopupWindow =
            BirthdayPickerPopupWindow(mBaseActivity).apply {
                setBirthSelectListener(this@InputDefaultChildFragment.birthSelectListener)
            }
    }

    private fun updateConfirmState() {
        // Enabled only when one sex button is selected and birthdayText is non-empty; this is
        // called once in onViewCreated and after every sex or birthday change.
        binding!!.submitButton.isEnabled = (binding!!.maleButton.isSelected
                || binding!!.femaleButton.isSelected) && binding!!.birthdayText.text.isNotEmpty()
    }

    private fun requireBinding() = binding!!

    companion object
}
