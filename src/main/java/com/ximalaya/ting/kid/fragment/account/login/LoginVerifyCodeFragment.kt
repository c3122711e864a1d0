/*
 * Second step of phone login: it shows the masked number the code was sent to, takes the
 * fixed-length code and submits it through the activity-scoped LoginViewModel. The phone, country
 * code and origin are read from the arguments in onCreate and feed every request, which joins
 * country code and number through the passport service. The view binding exists only from
 * onCreateView to onDestroyView. The view model is fetched in onViewCreated before the listeners
 * are bound, so both are set before any click or code entry. Each view model callback goes through
 * postToUi before touching views, and a successful login sends tracking events and finishes the
 * hosting activity.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.VerifyCodeBinding
import com.ximalaya.ting.kid.LoginActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.util.KeyboardUtil
import com.ximalaya.ting.kid.widget.FixedNumberEditText
import app.trace2.LoginTracker
import app.login3.LoginViewModel

class LoginVerifyCodeFragment : UpstairsFragment() {
    private lateinit var mPhone: String
    private lateinit var mLoginViewModel: LoginViewModel
    private var from = ""
    private var countryCode = "86"
    private var loginErrorReported = false
    private var binding: VerifyCodeBinding? = null
    /**
     * Throws when read outside the span from onCreateView to onDestroyView, where binding is null.
     */
    private val viewBinding: VerifyCodeBinding
        get() = binding!!
    override fun getLeftIconRes(): Int = -1

    override fun isFullScreen(): Boolean {
        return true
    }

    fun autoReportPageLoad(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean = false

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return viewBinding.root
    }

    override fun getContentLayoutRes(): Int {
        return 2131558717
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key gives an empty phone and the defaults: country code 86 and
        // origin FROM_PHONE.
        mPhone = arguments?.getString(ARG_PHONE, "") ?: ""
        countryCode = arguments?.getString(ARG_COUNTRY_CODE) ?: "86"
        from = arguments?.getString(ARG_FROM, FROM_PHONE) ?: FROM_PHONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned before the base call, so any read of viewBinding during that
        // call, including getCustomContentView, finds it set instead of failing on the !! in the
        // getter.
        binding = VerifyCodeBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so other fragments of the same activity that request
        // LoginViewModel get this same instance.
        mLoginViewModel = ViewModelProvider(requireActivity()).get(
            LoginViewModel::class.java
        )
        initView()
        bindListeners()
        viewBinding.codeEditText.requestFocus()
        KeyboardUtil.showKeyboard(mBaseActivity, viewBinding.codeEditText)
    }

    private fun bindListeners() {
        viewBinding.imageView.setOnClickListener { onLeftClick() }
        viewBinding.sendCodeButton.setOnClickListener {
            // The button stays disabled until a resendVerifyCode callback restarts its countdown
            // or resets it.
            viewBinding.sendCodeButton.isEnabled = false
            resendVerifyCode()
        }
        viewBinding.codeEditText.setOnFixedNumberCompletedListener(object :
            FixedNumberEditText.OnFixedNumberCompletedListener {
            override fun onFixedNumberCompleted(number: String) {
                KeyboardUtil.hideKeyboard(mBaseActivity, viewBinding.codeEditText)
                // Runs only once the code field reports the full fixed number of digits, so no
                // partial code is submitted.
                verifyCode(number)
            }
        })
    }

    private fun initView() {
        var maskPhone = mPhone
        // Only 11-character numbers are masked, e.g. 13812345678 becomes 138****5678; any other
        // length is shown unchanged.
        if (mPhone.length == 11) {
            maskPhone = mPhone.take(3) + "****" + mPhone.takeLast(4)
        }
        // This is a substring check, so any origin containing FROM_PHONE_YXP gets the alternate
        // heading; verifyCode uses the same test.
        if (from.contains(FROM_PHONE_YXP)) {
            viewBinding.textSecond.text = "验证优学派绑定手机号"
        }
        viewBinding.textFirst.text = getString(R.string.sendCodeSucceed, maskPhone)
        viewBinding.sendCodeButton.startCountdown()
        viewBinding.sendCodeButton.isEnabled = false
    }

    private fun resendVerifyCode() {
        // verifyCode builds the number the same way, so both requests send one format.
        val phoneNum = getPassportService().getPhoneNumWithCountryCode(countryCode, mPhone)
        // Shows the loading animation and makes the divider clickable while the request runs; both
        // callbacks undo this through disableResend.
        enableResend()
        mLoginViewModel.sendLoginSmsCode(mBaseActivity, phoneNum, {
            postToUi {
                viewBinding.sendCodeButton.startCountdown()
                showToast(R.string.sent_to_phone_completed)
                disableResend()
            }
        }, { message ->
            logEvent(EVENT_ACCOUNT, "resend verify code failure: $message")
            postToUi {
                showToast(message)
                disableResend()
                // On failure the button's countdown is reset instead of restarted, unlike the
                // success branch.
                viewBinding.sendCodeButton.reset()
            }
        })
    }

    private fun enableResend() {
        viewBinding.bottomDivider.isClickable = true
        viewBinding.lottieView.visibility = View.VISIBLE
    }

    private fun disableResend() {
        viewBinding.bottomDivider.isClickable = false
        viewBinding.lottieView.visibility = View.INVISIBLE
    }

    // Reports only the first login error of this page to the page analytics.
    private fun reportLoginError(message: String) {
        // The flag lives for this fragment instance, so later errors on the same page return here
        // without reporting.
        if (loginErrorReported) {
            return
        }
        loginErrorReported = true
        YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "登录", Throwable(message))
    }

    private fun verifyCode(code: String) {
        // Set before the request because the success branch reads getLoginTypeName for the login
        // event.
        mLoginViewModel.loginType = 1
        val phoneNum = getPassportService().getPhoneNumWithCountryCode(countryCode, mPhone)
        val page = if (from.contains(FROM_PHONE_YXP)) "优学派" else "手机号"
        mLoginViewModel.loginWithPhone2(
            mBaseActivity!!, phoneNum, code,
            {
                // The first callback only shows the loading animation and divider state from
                // enableResend.
                postToUi { enableResend() }
            }, { message ->
                postToUi {
                    YouShuPageAnalyticHelper.notifyLoadingDataYou(true, "登录", null)
                    LoginTracker.trackLoginSuccess(page, countryCode)
                    reportPageEnd()
                    // Hosts other than LoginActivity skip the quick-login hook but are still
                    // finished below.
                    if (mBaseActivity is LoginActivity) {
                        (mBaseActivity as LoginActivity).onQuickLoginSuccess()
                    }
                    // Login info is stored only for origins that do not contain FROM_PHONE_YXP.
                    if (!from.contains(FROM_PHONE_YXP)) {
                        mLoginViewModel.recordLoginInfo(mPhone, countryCode)
                    }
                    // An empty message means no toast, while the rest of the success path still
                    // runs.
                    if (message.isNotEmpty()) {
                        showToast(message)
                    }
                    createEvent(EVENT_LOGIN_SUCCEED).setLoginType(mLoginViewModel.getLoginTypeName()).send()
                    reportPageErrorOnce(true, null)
                    mBaseActivity.finish()
                }
            }, { passportLoginInfo, intent ->
                postToUi {
                    LoginTracker.trackLoginFailure(page, "login blocked: ${passportLoginInfo.ret}", countryCode)
                    when (passportLoginInfo.ret) {
                        // These results are continued on the page the intent opens.
                        20004, 20005 -> {
                            startFragment(intent)
                            disableResend()
                        }
                        else -> {
                            // Any other ret is shown and reported with its number appended to the
                            // text, e.g. ret 30001 ends the message with 30001.
                            showToast("未定义的登录异常${passportLoginInfo.ret}")
                            disableResend()
                            reportLoginError("未定义的登录异常${passportLoginInfo.ret}")
                        }
                    }
                }
            }, { errorMessage ->
                logEvent(EVENT_ACCOUNT, "login failure: $errorMessage")
                postToUi {
                    LoginTracker.trackLoginFailure(page, "login failure: $errorMessage", countryCode)
                    reportLoginError(errorMessage)
                    showToast(errorMessage)
                    // Clears the entered code so that typing a full code again triggers verifyCode
                    // anew.
                    viewBinding.codeEditText.setText("")
                    disableResend()
                }
            }
        )
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the activity is still reachable, before the base teardown.
        KeyboardUtil.hideKeyboardFromActivity(mBaseActivity)
        super.onDestroyView()
        // Nulled after super.onDestroyView, so from here on viewBinding throws.
        binding = null
    }

    companion object {
        private const val ARG_PHONE = "arg_phone"
        private const val ARG_COUNTRY_CODE = "arg_country_code"
        private const val ARG_FROM = "arg_from"
        private const val EVENT_ACCOUNT = "account"
        private const val EVENT_LOGIN_SUCCEED = "loginSusseed"
        const val FROM_PHONE = "phone"
        const val FROM_PHONE_YXP = "yxp"
    }
}
