/*
 * Shows the masked phone number and a button that requests an SMS code, then opens
 * VerifyMobileFragment to enter it. onCreate reads the phone and the mask from the arguments.
 * onViewCreated gets the activity-scoped LoginViewModel, wires the clicks and fills in the hint. A
 * tap on the icon swaps it for a loading animation and sends the code. On success it forwards its
 * own arguments to the code-entry screen, and on failure it shows a toast and brings the icon
 * back.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.LottieStatusBarBinding
import app.login3.LoginViewModel
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment

class VerifyMobilePreviewFragment : UpstairsFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView, matching the window in which
     * viewBinding can be read.
     */
    private var binding: LottieStatusBarBinding? = null

    private val viewBinding: LottieStatusBarBinding
        get() = binding!!

    private lateinit var mLoginViewModel: LoginViewModel
    private var phone: String? = null
    private var phoneMask: String? = null

    override fun getCustomContentView(): View = viewBinding.root

    override fun getContentLayoutRes() = R.layout.lottie_status_bar

    override fun getLeftIconRes(): Int = -1

    override fun isToolbarEnabled(): Boolean = false

    override fun isLoadingEnabled(): Boolean = false

    override fun isFullScreen(): Boolean = true

    private fun initView() {
        // Example: the 11-character value "abcdefghijk" becomes "abc****hijk", while a value of
        // any other length is shown as given.
        val mask = phoneMask ?: ""
        // An 11-digit number shows only its first three and last four digits
        val phoneHint = if (mask.length == 11)
            "${mask.take(3)}****${mask.takeLast(4)}"
        else mask
        viewBinding.timeText.text = phoneHint
    }

    private fun setupListeners() {
        viewBinding.run {
            // The cover acts as the back action and the icon starts the SMS request.
            coverImage.setOnClickListener { onLeftClick() }
            iconImage.setOnClickListener { sendCode() }
        }
    }

    private fun sendCode() {
        startLoading()
        mLoginViewModel.sendVerifySmsCode(
            fragmentActivity = mBaseActivity,
            phoneCipher = phone ?: "",
            success = {
                postToUi {
                    showToast(R.string.request_verify_code_succ)
                    startFragment(
                        Intent(mBaseActivity, VerifyMobileFragment::class.java).apply {
                            arguments?.let(this::putExtras)
                        }
                    )
                    stopLoading()
                }
            },
            failure = { postToUi { showToast(it); stopLoading() } }
        )
    }

    /**
     * The icon is hidden while the animation runs, so it cannot be tapped again until stopLoading
     * shows it.
     */
    private fun startLoading() {
        viewBinding.run {
            bottomSpace.isClickable = true
            iconImage.visibility = View.INVISIBLE
            animationView.visibility = View.VISIBLE
        }
    }

    private fun stopLoading() {
        viewBinding.run {
            bottomSpace.isClickable = false
            iconImage.visibility = View.VISIBLE
            animationView.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phone = arguments?.getString("arg.phone", "") ?: ""
        phoneMask = arguments?.getString("arg.phone_mask", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LottieStatusBarBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same activity-scoped instance as the code-entry screen when both run in this
        // activity.
        mLoginViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
        setupListeners()
        initView()
    }
}
