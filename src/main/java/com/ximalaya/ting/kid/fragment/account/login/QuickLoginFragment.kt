/*
 * Shows a one-step login screen with the pre-verified phone number and its carrier, and calls the
 * activity-shared LoginViewModel's quick login only after the user ticks the agreement checkbox.
 * onCreate reads the pre-verify result and the animation flag from the arguments. The view binding
 * is inflated in onCreateView, returned from getCustomContentView and released in onDestroyView.
 * Clicks lead to quick login, another login fragment, closing, toggling the checkbox or opening
 * agreement pages. Login callbacks post UI work to the main thread and report outcomes to the
 * trackers, while a stored preference records whether the page is being seen for the first time.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.ViewModelProvider

import com.ximalaya.ting.kid.LoginActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.passport.model.PreVerifyResultParcel
import com.ximalaya.ting.kid.widget.LinkClickableSpan

import util2.DisplayUtils

import app.login3.LoginViewModel

import app.binding.PermissionDialogBinding

import app.util2.PreferenceStore

import app.trace2.LoginTracker2

import app.util3.ChannelConfig

import app.util4.ImageUtil

import app.navigation.Navigator

class QuickLoginFragment : UpstairsFragment() {

    /**
     * Read from "arg.no_animation" in onCreate; when true, canEdgeDrag returns false.
     */
    var noAnimation = false
    lateinit var mPreVerifyResultParcel: PreVerifyResultParcel
    lateinit var mLoginViewModel: LoginViewModel
    /**
     * Never reset, so a retry that fails again after a first failure is not reported a second
     * time.
     */
    var hasReportedFailure = false

    private var _binding: PermissionDialogBinding? = null
    /**
     * Throws before onCreateView assigns _binding and after onDestroyView clears it, so only
     * view-lifetime code may use it.
     */
    private val binding: PermissionDialogBinding
        get() = _binding!!
    /**
     * Kept as fields so a new shake can cancel a running one and onDestroyView can cancel both.
     */
    var checkboxShakeAnimator: ObjectAnimator? = null
    var linkShakeAnimator: ObjectAnimator? = null

    companion object {
        /**
         * The stored value stays at its default of 1 until clearFirstExposure writes 0, and it
         * persists across fragment instances.
         */
        private const val KEY_FIRST_EXPOSURE = "key_quick_login_first_exposure"
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_permission_dialog
    }

    override fun getLeftIconRes(): Int {
        return -1
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getEdgeOrientation(): Int {
        return 4
    }

    override fun canEdgeDrag(): Boolean {
        return !noAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        noAnimation = arguments?.getBoolean("arg.no_animation", false) ?: false
        // The pre-verify result is a required argument; the !! throws a NullPointerException if it
        // is missing.
        mPreVerifyResultParcel = arguments?.getParcelable<PreVerifyResultParcel>("key_pre_verify_result")!!
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // isAnimationEnabled always returns false here, so transitions always get mAnimNone.
        return if (isAnimationEnabled()) {
            super.onCreateAnimation(transit, enter, nextAnim)
        } else {
            mAnimNone
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation comes before the super call, so getCustomContentView can dereference binding
        // if the base class asks for it there.
        _binding = PermissionDialogBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Runs before the view goes away, so later creations of this page are tracked as repeat
        // exposures.
        clearFirstExposure()
        checkboxShakeAnimator?.cancel()
        linkShakeAnimator?.cancel()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment shares the view model instance with anything
        // else obtaining it from the same activity.
        mLoginViewModel = ViewModelProvider(requireActivity()).get(
            LoginViewModel::class.java
        )
        initView()
        bindClickListeners()
        // Read before any clear, so the first view of the page reports true.
        LoginTracker2.trackLoginPageView("一键登录页面", isFirstExposure())
    }

    private fun initView() {
        ImageUtil.loadRequest(
            binding.ivAppIcon,
            cornerRadius = DisplayUtils.dp2px(requireContext(), 8f).toFloat(),
            drawableRes = com.dortevio.ta_yxp_ac_sdk.R.mipmap.ic_launcher
        )
        val isNewUser = (mBaseActivity as? LoginActivity)?.isNewUserFlow == true
        if (isNewUser) {
            // An invisible view keeps its layout space but does not receive touches, so new users
            // cannot close the page through this shadow.
            binding.permissionShadow.visibility = View.INVISIBLE
        }
        binding.titleText.text = mPreVerifyResultParcel.number
        binding.messageText.text = getString(R.string.message_quick_login_message, mPreVerifyResultParcel.telecom)
        // A zero highlight colour hides the tap highlight on spans, and LinkMovementMethod is what
        // delivers clicks to the ClickableSpans.
        binding.linkText.highlightColor = 0
        binding.linkText.movementMethod = LinkMovementMethod.getInstance()
        // Produces 我已阅读同意《protocolName》、user agreement、privacy policy和children's policy, with each
        // of the four names bold and opening its own page when tapped.
        binding.linkText.text = buildSpannedString {
            append("我已阅读同意")
            inSpans(StyleSpan(Typeface.BOLD), LinkClickableSpan {
                onUserProtocolClick(it)
            }) {
                append("《${mPreVerifyResultParcel.protocolName}》")
            }
            append("、")
            inSpans(StyleSpan(Typeface.BOLD), LinkClickableSpan {
                onUserAgreementClick(it)
            }) {
                append(getString(R.string.link_user_agreement))
            }
            append("、")
            inSpans(StyleSpan(Typeface.BOLD), LinkClickableSpan {
                onPrivacyPolicyClick(it)
            }) {
                append(getString(R.string.link_privacy_agreement))
            }
            append("和")
            inSpans(StyleSpan(Typeface.BOLD), LinkClickableSpan {
                onChildrenPolicyClick(it)
            }) {
                append(getString(R.string.link_children_privacy_agreement))
            }
        }

    }

    private fun bindClickListeners() {
        binding.permissionShadow.setOnClickListener(::onCloseClick)

        binding.agreeTxt.setOnClickListener(::onQuickLoginClick)

        binding.disagreeTxt.setOnClickListener(::onOtherLoginClick)

        // The safe call is needed because view binding makes this field nullable, which it does
        // when the view is absent from some layout variant.
        binding.ivDialogPermissionClose?.setOnClickListener(::onCheckboxClick)
    }

    private fun onCloseClick(v: View?) {
        trackClick("关闭")
        onLeftClick()
        // The flag is cleared after trackClick, so the close click is still reported with the
        // current first-exposure value.
        clearFirstExposure()
    }

    private fun onQuickLoginClick(v: View?) {
        doQuickLogin()
    }

    private fun onOtherLoginClick(v: View?) {
        trackClick("其他方式登录")
        startFragment(Intent(mBaseActivity, LoginFragment::class.java))
    }

    private fun onCheckboxClick(v: View?) {
        binding.agreeCheckbox.isChecked = !binding.agreeCheckbox.isChecked
    }

    private fun onUserProtocolClick(v: View?) {
        // In portrait a protocolUrl of p becomes p?screen_orientation=1, and otherwise
        // p?screen_orientation=2; no title is passed.
        Navigator.openWebPage(
            mBaseActivity,
            ChannelConfig.appendNewActivityParam(
                "${mPreVerifyResultParcel.protocolUrl}?screen_orientation=${if (isPortrait()) "1" else "2"}"
            ),
            null
        )
    }

    private fun onUserAgreementClick(v: View?) {
        Navigator.openWebPage(
            mBaseActivity,
            ChannelConfig.appendNewActivityParam(accountService.userProtocol),
            getString(R.string.user_agreement)
        )
    }

    private fun onPrivacyPolicyClick(v: View?) {
        Navigator.openWebPage(
            mBaseActivity,
            ChannelConfig.appendNewActivityParam(
                "${accountService.privacyPolicy}?screen_orientation=${if (isPortrait()) "1" else "2"}"
            ),
            getString(R.string.privacy_agreement)
        )
    }

    private fun onChildrenPolicyClick(v: View?) {
        Navigator.openWebPage(
            mBaseActivity,
            ChannelConfig.appendNewActivityParam(
                accountService.childrenPrivacyPolicy
            ),
            getString(R.string.children_privacy_agreement)
        )
    }

    /**
     * Does nothing beyond the toast and shake when the agreement is unticked; otherwise it records
     * the click and starts the login.
     */
    fun doQuickLogin() {
        if (!checkAgreementChecked()) return
        trackClick("一键登录按钮")
        LoginTracker2.trackOneStepLoginClick()
        // The begin, success and blocked callbacks do all their work through postToUi, while
        // failure logs and tracks on the calling thread and posts only the toast and dialog
        // dismissal.
        mLoginViewModel.loginQuickly2(begin = {
            postToUi {
                showProgressDialog()
            }
        }, success = { message ->
            postToUi {
                LoginTracker2.trackLoginStart("一键登录")
                YouShuPageAnalyticHelper.notifyLoadingDataYou(true, "登录", null)
                (mBaseActivity as? LoginActivity)?.onQuickLoginSuccess()
                if (!TextUtils.isEmpty(message)) {
                    showToast(message)
                }
                // Finishing the activity ends the whole login flow after a success.
                mBaseActivity.finish()
            }
        }, blocked = { info, intent ->
            postToUi {
                // Return codes 20004 and 20005 open the intent supplied by the view model; any
                // other code is tracked as an error, shown in a toast and reported as a failure.
                when (info.ret) {
                    20004,
                    20005 -> {
                        startFragment(intent)
                        dismissProgressDialog()
                    }
                    else -> {
                        LoginTracker2.trackLoginError(
                            "一键登录",
                            "login blocked: ${info.ret}"
                        )
                        showToast("未定义的登录异常" + info.ret)
                        dismissProgressDialog()
                        notifyLoginFailure("login blocked: ${info.ret}")
                    }
                }
            }
        }, failure = { errMsg ->
            logEvent("account", "login failure: $errMsg")
            LoginTracker2.trackLoginError(
                "一键登录",
                errMsg
            )
            notifyLoginFailure(errMsg)
            postToUi {
                showToast(errMsg)
                dismissProgressDialog()
            }
        })
    }

    private fun checkAgreementChecked(): Boolean {
        // Returns false after showing a toast and shaking the checkbox and link text.
        if (!binding.agreeCheckbox.isChecked) {
            showToast(R.string.toast_please_checked_agreement)
            showAgreementRequired()
            return false
        }
        return true
    }

    private fun showAgreementRequired() {
        // The shake is posted to the UI thread rather than started directly.
        postToUi {
            playShakeAnimation()
        }
    }

    private fun playShakeAnimation() {
        checkboxShakeAnimator?.cancel()
        // translationX keyframes in pixels swing 8 left and 8 right twice, returning to 0, over
        // 500 ms.
        checkboxShakeAnimator = ObjectAnimator.ofFloat(
            binding.agreeCheckbox,
            "translationX",
            0f,
            -8f,
            0f,
            8f,
            0f,
            -8f,
            0f,
            8f,
            0f
        ).apply {
            duration = 500
        }
        linkShakeAnimator?.cancel()
        // clone copies the keyframes and duration; retargeting to linkText makes both views shake
        // in step.
        linkShakeAnimator = checkboxShakeAnimator!!.clone().apply {
            target = binding.linkText
        }
        checkboxShakeAnimator?.start()
        linkShakeAnimator?.start()
    }

    // Reports the failure to the analytics helper only once per fragment instance
    private fun notifyLoginFailure(errorMsg: String?) {
        if (hasReportedFailure) return
        hasReportedFailure = true
        // The message is wrapped in a Throwable, which is how the analytics helper receives the
        // error.
        YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "登录", Throwable(errorMsg))
    }

    private fun trackClick(name: String) {
        // Every click is reported with the current first-exposure state of the page.
        LoginTracker2.trackLoginPageClick("一键登录页面", isFirstExposure(), name)
    }

    private fun isFirstExposure(): Boolean {
        // A missing key falls back to 1, so a page that has never been cleared counts as a first
        // exposure.
        return PreferenceStore.get().getInt(KEY_FIRST_EXPOSURE, 1) == 1
    }

    private fun clearFirstExposure() {
        // Writing 0 makes isFirstExposure return false from then on.
        PreferenceStore.get().putInt(KEY_FIRST_EXPOSURE, 0)
    }
}
