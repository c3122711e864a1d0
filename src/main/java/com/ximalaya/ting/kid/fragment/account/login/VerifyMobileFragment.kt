/*
 * Runs the screen where the user types the SMS code sent to their phone and logs in with it.
 * onCreate reads the phone cipher, biz key and masked phone from the arguments. onViewCreated then
 * gets the activity-scoped LoginViewModel, starts the resend countdown and wires the listeners, so
 * these must be ready before any request is made. A full code in the input calls loginWithCode,
 * and the resend button calls sendVerifyCode. Both show the loading animation and apply their
 * results on the UI thread through postToUi, and a successful login finishes the hosting activity.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.VerifyCodeBinding2
import app.login3.LoginViewModel
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.util.KeyboardUtil
import com.ximalaya.ting.kid.widget.FixedNumberEditText

class VerifyMobileFragment : UpstairsFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; reading viewBinding outside that
     * window throws.
     */
    private var binding: VerifyCodeBinding2? = null

    private val viewBinding: VerifyCodeBinding2
        get() = binding!!

    private lateinit var mLoginViewModel: LoginViewModel
    /**
     * These three are assigned in onCreate, so they are set before any view callback or request
     * reads them.
     */
    private lateinit var mPhoneCipher: String
    private lateinit var mBizKey: String
    private lateinit var mPhoneWithMask: String

    override fun getCustomContentView(): View = viewBinding.root

    override fun getContentLayoutRes(): Int {
        return R.layout.verify_code
    }

    override fun getLeftIconRes(): Int {
        return -1
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun isLoadingEnabled(): Boolean = false

    override fun isFullScreen(): Boolean = true

    /**
     * The preview screen sends the first code before opening this one, so the countdown starts at
     * once and the resend button begins disabled.
     */
    private fun initView() {
        viewBinding.run {
            numberInput.requestFocus()
            numberInput.requestFocusFromTouch()
            hintText.text = getString(R.string.login_sent_message_to, mPhoneWithMask)
            verifyCodeButton.startCountdown()
            verifyCodeButton.isEnabled = false
        }
    }

    private fun setupListeners() {
        viewBinding.run {
            clearIcon.setOnClickListener { onLeftClick() }
            // Disabling the button before the request stops repeated taps from sending extra SMS
            // codes while one is in flight; the callbacks restart or reset the countdown.
            verifyCodeButton.setOnClickListener {
                verifyCodeButton.isEnabled = false
                sendVerifyCode()
            }
            // Fires once the input holds its fixed number of digits; the keyboard is hidden before
            // the login request starts.
            numberInput.setOnFixedNumberCompletedListener(object : FixedNumberEditText.OnFixedNumberCompletedListener {
                override fun onFixedNumberCompleted(number: String) {
                    KeyboardUtil.hideKeyboard(mBaseActivity, numberInput)
                    loginWithCode(number)
                }

            })
        }
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the bundle that VerifyMobilePreviewFragment forwards unchanged when it
        // opens this screen.
        mPhoneCipher = arguments?.getString("arg.phone", "") ?: ""
        mBizKey = arguments?.getString("arg.biz_key", "") ?: ""
        mPhoneWithMask = arguments?.getString("arg.phone_mask", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VerifyCodeBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Hides the keyboard that onViewCreated opened before the view is torn down.
        KeyboardUtil.hideKeyboardFromActivity(mBaseActivity)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to the hosting activity, so fragments in that activity share one
        // instance.
        mLoginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        initView()
        setupListeners()
        viewBinding.run {
            numberInput.requestFocus()
            KeyboardUtil.showKeyboard(mBaseActivity, numberInput)
        }
    }

    /**
     * Each request calls this, and every success and failure callback calls stopLoading to undo
     * it.
     */
    private fun startLoading() {
        viewBinding.run {
            bottomDivider.isClickable = true
            loadingAnimation.visibility = View.VISIBLE
        }
    }

    private fun stopLoading() {
        viewBinding.run {
            bottomDivider.isClickable = false
            loadingAnimation.visibility = View.INVISIBLE
        }
    }

    private fun sendVerifyCode() {
        startLoading()
        mLoginViewModel.sendVerifySmsCode(
            fragmentActivity = mBaseActivity,
            phoneCipher = mPhoneCipher,
            success = {
                postToUi {
                    viewBinding.verifyCodeButton.startCountdown()
                    showToast(R.string.request_verify_code_succ)
                    stopLoading()
                }
            },
            failure = {
                postToUi {
                    showToast(it)
                    stopLoading()
                    viewBinding.verifyCodeButton.reset()
                }
            }
        )
    }

    private fun loginWithCode(verifyCode: String) {
        startLoading()
        mLoginViewModel.loginAfterVerifySms(
            phoneCipher = mPhoneCipher,
            smsCode = verifyCode,
            bizKey = mBizKey,
            success = {
                postToUi {
                    // The success message is optional, so a toast appears only when the server
                    // sent text.
                    if (!TextUtils.isEmpty(it)) {
                        showToast(it)
                    }
                    createEvent("loginSusseed")
                        .setLoginType(mLoginViewModel.getLoginTypeName())
                        .send()
                    stopLoading()
                    // Finishing the activity ends the login flow once the event has been sent.
                    mBaseActivity.finish()
                }
            },
            failure = {
                postToUi {
                    showToast(it)
                    // Clearing the input lets the user type a fresh code, and the completion
                    // listener fires again when it is full.
                    viewBinding.numberInput.setText("")
                    stopLoading()
                }
            }
        )
    }
}
