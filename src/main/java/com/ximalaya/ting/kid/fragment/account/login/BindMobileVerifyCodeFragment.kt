/*
 * Shows the screen where the user enters an SMS code to bind a phone number and then log in, using
 * a LoginViewModel scoped to the activity. onCreate reads the phone, biz key and country code from
 * the arguments. onViewCreated gets the view model, shows the masked phone, starts the send-button
 * countdown, wires the listeners and raises the keyboard. A completed code entry goes to
 * submitVerifyCode, and the send button goes to sendVerifyCode. Each view-model callback is
 * wrapped in postToUi before it touches views, and the binding exists only between onCreateView
 * and onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.VerifyCodeBinding
import app.login3.LoginViewModel
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.util.KeyboardUtil
import com.ximalaya.ting.kid.widget.FixedNumberEditText

class BindMobileVerifyCodeFragment : UpstairsFragment() {

    /**
     * Null outside the view lifecycle, so reading binding after onDestroyView throws a
     * NullPointerException.
     */
    private var _binding: VerifyCodeBinding? = null
    private val binding: VerifyCodeBinding
        get() = _binding!!
    private lateinit var mLoginViewModel: LoginViewModel
    private lateinit var mPhone: String
    /**
     * Used when the arguments carry no country code.
     */
    private var countryCode: String = "86"
    private lateinit var mBizKey: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments become empty strings, so the lateinit fields are always set before the
        // view code reads them.
        mPhone = arguments?.getString("arg_phone", "") ?: ""
        mBizKey = arguments?.getString("arg.biz_key", "") ?: ""
        countryCode = arguments?.getString("arg_country_code") ?: "86"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before super.onCreateView so binding is set by the time getCustomContentView
        // can return its root.
        _binding = VerifyCodeBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Hidden while the view still exists, before the base class tears it down.
        KeyboardUtil.hideKeyboardFromActivity(mBaseActivity)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to requireActivity(), so fragments of the same activity share this instance.
        mLoginViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]

        initView()
        bindListeners()

        binding.codeEditText.requestFocus()
        KeyboardUtil.showKeyboard(mBaseActivity, binding.codeEditText)
    }

    private fun initView() {
        binding.codeEditText.requestFocus()
        binding.codeEditText.requestFocusFromTouch()

        // Mask the middle digits of an 11-digit phone number
        val phone = if (mPhone.length == 11) {
            mPhone.take(3) + "****" + mPhone.takeLast(4)
        } else {
            mPhone
        }
        binding.textFirst.text = getString(R.string.login_verify_msg, phone)
        // The send button starts counting down and is disabled as soon as the screen opens.
        binding.sendCodeButton.startCountdown()
        binding.sendCodeButton.isEnabled = false
    }

    private fun bindListeners() {
        binding.imageView.setOnClickListener {
            onCancelClick(it)
        }

        binding.sendCodeButton.setOnClickListener {
            onSendClick(it)
        }

        // Fires once the fixed-length entry is filled, so the user never presses a submit button.
        binding.codeEditText.setOnFixedNumberCompletedListener(object : FixedNumberEditText.OnFixedNumberCompletedListener {
            override fun onFixedNumberCompleted(number: String) {
                KeyboardUtil.hideKeyboard(mBaseActivity, binding.codeEditText)
                submitVerifyCode(number)
            }
        })

    }

    private fun onCancelClick(view: View) {
        onLeftClick()
    }

    private fun onSendClick(view: View) {
        // Disabled before the request so repeated taps can't send duplicates; onSendFailure resets
        // the button.
        binding.sendCodeButton.isEnabled = false
        sendVerifyCode()
    }

    private fun sendVerifyCode() {
        // The country code and phone are combined by passportService into one value for the
        // request.
        val data = passportService.getPhoneNumWithCountryCode(countryCode, mPhone)
        mLoginViewModel.sendBindSmsCode(
                mBaseActivity,
                data,
                { onSendSuccess() },
            { onSendFailure(it) }
        )
    }

    /**
     * Shown while a submission is in flight; every outcome of bindPhoneAndLogin calls
     * disableResend to undo it.
     */
    private fun enableResend() {
        binding.bottomDivider.isClickable = true
        binding.lottieView.visibility = View.VISIBLE
    }

    private fun disableResend() {
        binding.bottomDivider.isClickable = false
        binding.lottieView.visibility = View.INVISIBLE
    }

    private fun onSendSuccess() {
        postToUi {
            binding.sendCodeButton.startCountdown()
            showToast(R.string.pns_login_verify_code_sent)
            disableResend()
        }
    }

    /**
     * Resetting the button after failure lets the user retry at once instead of waiting out a
     * countdown.
     */
    private fun onSendFailure(message: String) {
        logEvent("account","send bind code failure: $message")
        postToUi {
            showToast(message)
            disableResend()
            binding.sendCodeButton.reset()
        }
    }

    /**
     * On success this shows any server message, sends a login event with the login type and
     * finishes the activity; on failure it shows the error and empties the entry so a new code can
     * be typed.
     */
    private fun submitVerifyCode(code: String) {
        val data = passportService.getPhoneNumWithCountryCode(countryCode, mPhone)
        enableResend()
        mLoginViewModel.bindPhoneAndLogin(
            data,
            code,
            mBizKey,
            {
                postToUi {
                    // The success message may be empty, and then no toast is shown.
                    if (!TextUtils.isEmpty(it)) {
                        showToast(it)
                    }
                    createEvent("loginSusseed")
                        .setLoginType(mLoginViewModel.getLoginTypeName())
                        .send()
                    disableResend()
                    // Finishes the host activity, which closes the whole flow and not just this
                    // fragment.
                    mBaseActivity.finish()
                }
            },
            {
                postToUi {
                    showToast(it)
                    //only clear code
                    binding.codeEditText.setText("")
                    disableResend()
                }
            }
        )
    }

    /**
     * These overrides configure UpstairsFragment: no loading view, no toolbar, full screen, and
     * content from the binding root.
     */
    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getLeftIconRes(): Int {
        return -1
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.verify_code
    }

    companion object

}
