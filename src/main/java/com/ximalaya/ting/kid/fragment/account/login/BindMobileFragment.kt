/*
 * Collects a phone number to bind to an account, validates it and asks LoginViewModel to send a
 * bind SMS code. On success it opens BindMobileVerifyCodeFragment with the phone, biz key and
 * country code. The country code comes from the LiveData returned by
 * PlayStoreAccessor.getCountry() and updates both countryCode and the prefix label. The next
 * button is closeIcon, enabled only while the input is non-empty; the keyboard's send action
 * submits as well. While a request is in flight, showLoading swaps the next button for a loading
 * animation, and both send callbacks restore it with hideLoading.
 */
package com.ximalaya.ting.kid.fragment.account.login

import fennoren.PlayStoreAccessor
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.SearchBarBinding2
import app.login3.LoginViewModel
import app.trace2.LoginTracker
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.login.Country
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.util.KeyboardUtil

class BindMobileFragment : UpstairsFragment() {

    private var _binding: SearchBarBinding2? = null
    private val binding get() = _binding!!
    /**
     * Read from arguments in onCreate and passed unchanged to the verify-code screen.
     */
    private var bizKey: String? = null
    /**
     * Obtained from the activity-scoped ViewModelProvider, so fragments of the same activity share
     * one instance.
     */
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Only used by getTitleRes2 to pick the title text.
     */
    private var loginType = 0
    /**
     * Only "86" gets full validation through the view model with an error toast. Any other code is
     * checked only for being non-blank, with no toast.
     */
    private var countryCode: String? = "86"
    /**
     * Stored by submitPhone before the request, because the success callback reads it when
     * building the next screen's extras.
     */
    private var phoneNumber: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            bizKey = arguments?.getString("arg.biz_key", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SearchBarBinding2.inflate(inflater, container, false)
        // The binding must exist before super runs, because getCustomContentView dereferences it and
        // would throw on null.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the activity is still reachable. After super, the binding
        // is cleared, and any later binding access would throw.
        KeyboardUtil.hideKeyboardFromActivity(mBaseActivity)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        // loginType must be read before initView, whose title text depends on it.
        loginType = loginViewModel.getSdkTypeUnused()
        bindListeners()
        initView()
        binding.searchInput.requestFocus()
        KeyboardUtil.showKeyboard(mBaseActivity, binding.searchInput.editText)
    }

    private fun initView() {
        // The input starts empty, so the next button starts disabled; the text watcher re-enables
        // it once text is entered.
        binding.closeIcon.isEnabled = false
        binding.cancelText.text = getString(R.string.bind_mobile_cancel_text, getString(getTitleRes2()))
    }

    private fun showLoading() {
        // Hiding closeIcon removes the next button while the request runs, so it cannot be tapped
        // again.
        binding.footerView.isClickable = true
        binding.closeIcon.visibility = View.INVISIBLE
        binding.loadingAnimation.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.footerView.isClickable = false
        binding.closeIcon.visibility = View.VISIBLE
        binding.loadingAnimation.visibility = View.INVISIBLE
    }

    override fun getStatusBarColor(): Int {
        return -1
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isPlayerCtlEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_bind_mobile

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.header_search_bar
    }

    private fun onBackClick(view: View) {
        onLeftClick()
    }

    private fun onNextClick(view: View) {
        submitPhone()
    }

    private fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Only the send action from the phone field is consumed. Other actions and views return
        // false and keep their default handling.
        if (textView === binding.searchInput.editText &&
            actionId == EditorInfo.IME_ACTION_SEND) {

            hideSoftInput()

            submitPhone()
            return true
        }

        return false
    }

    private fun onCountryPickerClick(v: View) {
        LoginTracker.logCountryPickerClick()
        ChooseCountryFragment.startFragment(this)
    }

    private fun submitPhone() {
        // This must be checked before anything is stored or shown, because an invalid number
        // returns early with no loading state.
        val phone = binding.searchInput.text!!

        if (!isPhoneValid(phone)) {
            return
        }

        this.phoneNumber = phone

        val passportService = getPassportService()
        // The country code used here is whichever one the LiveData delivered last.
        val phoneNumWithCountryCode = passportService.getPhoneNumWithCountryCode(countryCode, phone)
        showLoading()
        loginViewModel.sendBindSmsCode(mBaseActivity, phoneNumWithCountryCode, {
            // Both callbacks go through postToUi before touching views or showing toasts.
            postToUi {
                showToast(R.string.sent_validation_code)
                val intent = Intent(mBaseActivity, BindMobileVerifyCodeFragment::class.java)
                intent.putExtra("arg_phone", phoneNumber)
                intent.putExtra("arg.biz_key", bizKey)
                intent.putExtra("arg_country_code", countryCode)
                startFragment(intent)
                hideLoading()
            }
        },
            {
                // The failure value is logged and then shown directly as the toast text.
                logEvent("account","send bind code failure: $it")
                postToUi {
                    showToast(it)
                    hideLoading()
                }

            })
    }

    private fun isPhoneValid(phone: String): Boolean {
        if (countryCode != "86") {
            return phone.isNotBlank()
        }

        // For "86" the check is left to the view model, and a failure also shows a toast.
        val isValid = loginViewModel.isValidPhone(phone)
        if (!isValid) {
            showToast(R.string.phone_number_error)
        }
        return isValid
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountryCode(country: Country) {
        // For example, a country code of 852 sets countryCode to "852" and the label to "+852".
        countryCode = country.code.toString()
        binding.titleText?.apply {
            text = "+" + country.code
        }
    }

    private fun bindListeners() {
        binding.searchIcon.setOnClickListener { v: View -> onBackClick(v) }
        binding.closeIcon.setOnClickListener { v: View -> onNextClick(v) }
        binding.searchInput.editText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onEditorAction(
                v,
                actionId,
                event
            )
        }

        binding.searchInput.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // The text is re-read on every edit, so clearing the field disables next again.
                binding.closeIcon.isEnabled = !TextUtils.isEmpty(binding.searchInput.text)
            }
        })

        (binding.overlayView)?.setOnClickListener { v: View ->
            onCountryPickerClick(v)
        }

        // Observing with viewLifecycleOwner ties the updates to this view's lifetime.
        PlayStoreAccessor.getCountry().observe(viewLifecycleOwner) { country: Country? ->
            updateCountryCode(country!!)
        }
    }

    // Title of the account type being bound, chosen by login type
    private fun getTitleRes2(): Int {
        // A loginType of 2 selects the WeChat title and 4 selects title_bind_phone_eyes; any other
        // value uses title_bind_mobile2.
        return  if (loginType == 2) {
            R.string.title_bind_wechat
        } else if (loginType == 4) {
            R.string.title_bind_phone_eyes
        } else {
            R.string.title_bind_mobile2
        }
    }

    companion object
}
