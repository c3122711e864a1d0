/*
 * Runs the login page: phone number plus SMS code, WeChat login, a youxuepai login on channels
 * whose name contains youxuepai, and on large screens a QR code that is polled until it is
 * scanned. The phone, WeChat and youxuepai buttons first pass checkAgreement, and typed numbers
 * also pass checkPhoneNum, before LoginViewModel is called. Its callbacks are posted to the UI
 * thread and end in onLoginSuccess, onLoginFailure, onLoginBlocked or the third-party handlers,
 * which toggle the progress mask and finish the activity on success. phoneNumber and countryCode
 * are set by sendVerifyCode, onCountrySelected and the last-login restore, then read by
 * loginWithVerifyCode and recordLoginInfo. binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.LoginActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.domain.model.login.Country
import com.ximalaya.ting.kid.domain.model.login.LoginInfo
import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.passport.model.PassportLoginInfo
import com.ximalaya.ting.kid.util.KeyboardUtil
import com.ximalaya.ting.kid.widget.LinkClickableSpan as LinkClickSpan
import app.binding.FragmentLoginBinding
import device.DisplayUtil
import app.util3.ViewUtils
import fennoren.PlayStoreAccessor
import app.navigation.Navigator as WebNavigator
import app.util2.PreferenceStore
import settings.ChannelPresets
import app.trace2.LoginTracker
import app.util3.CountDownUtils
import app.util3.QrCodeUtils
import utils.ScreenModeHelper
import app.util3.ChannelConfig
import app.login3.LoginViewModel
import app.login2.YxpLoginManager
import java.util.Timer

/**
 * 登录页面
 *
 */
class LoginFragment : UpstairsFragment() {
    // 不显示动画
    private var noAnimation = false
    // 是否已发送过登录失败统计
    private var loginFailureReported = false
    // 从优学派app回到轻享时刷新页面
    private var youxuepaiLoginPending = false
    // 登录VM
    private lateinit var mLoginViewModel: LoginViewModel
    // 登录键盘弹出时的底部偏移量
    private var loginPanelBottom = 0
    // 视图绑定
    private var binding: FragmentLoginBinding? = null
    // 二维码轮询定时器
    private var qrPollTimer: Timer? = null
    // 验证码倒计时标记
    private var isCountingDown = false
    // 协议勾选框抖动动画
    private var checkboxShakeAnimator: ObjectAnimator? = null
    // 协议文字抖动动画
    private var agreementTextShakeAnimator: ObjectAnimator? = null
    // 电话号码
    private var phoneNumber = ""
    // 国家区号
    private var countryCode = "86"
    // 视图是否发生改变
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayoutChanged() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; a missing bundle or key leaves noAnimation false, which keeps
        // edge dragging enabled in canEdgeDrag.
        noAnimation = arguments?.getBoolean(ARG_NO_ANIMATION) ?: false
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // isAnimationEnabled is overridden below to return false, so this returns mAnimNone and
        // the transition runs without animation.
        return if (isAnimationEnabled()) super.onCreateAnimation(transit, enter, nextAnim) else mAnimNone
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created before super.onCreateView runs, so getCustomContentView already
        // has a root to return at that point.
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The exposure flag is cleared here as well as on close. The animators and the QR timer
        // are stopped while the binding still exists, because QrPollTask would otherwise keep
        // posting checks to a fragment with no view.
        LoginTracker.onPageExit()
        clearFirstExposure()
        checkboxShakeAnimator?.cancel()
        agreementTextShakeAnimator?.cancel()
        qrPollTimer?.cancel()
        qrPollTimer = null
        super.onDestroyView()
        binding = null
    }

    override fun onPauseView() {
        if (ScreenModeHelper.isFullScreenMode(activity)) {
            // The layout listener is only added in full-screen mode, so it is removed under the
            // same check to keep add and remove paired.
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        super.onPauseView()
    }

    override fun onResumeView() {
        super.onResumeView()
        // Set by loginWithYouxuepai before the other app takes over. It is acted on once when the
        // page comes back and is then cleared, so later resumes don't fetch the QR code again.
        if (youxuepaiLoginPending) {
            refreshPage()
            youxuepaiLoginPending = false
        }
        if (ScreenModeHelper.isFullScreenMode(activity)) {
            view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so fragments of the same activity share this instance. It must
        // be assigned before initView, because initQrCodeLogin calls it.
        mLoginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        initListeners()
        initView()

        LoginTracker.onPageEnter()
        // isFirstExposure stays true until clearFirstExposure has written 0 to the preference.
        LoginTracker.trackPageView("手机号登录页面", isFirstExposure())
    }

    // 绑定视图监听器
    private fun initListeners() {
        requireBinding().btnClose.setOnClickListener { v -> onCloseClick(v!!) }
        requireBinding().btnNext?.setOnClickListener { v -> onPhoneLoginClick(v!!) }
        requireBinding().tvSendCode?.setOnClickListener { v -> onPhoneLoginConfirmClick(v!!) }
        requireBinding().phoneInput.getEditText().setOnEditorActionListener { v, actionId, event -> onEditorActionDone(v!!, actionId, event) }
        requireBinding().phoneInput.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The next button and the send-code link both follow whether the phone field is
                // empty. The link's color is only changed when no countdown runs, because
                // startCountdown controls that color until it reaches zero.
                val bool = !TextUtils.isEmpty(requireBinding().phoneInput.getText())
                requireBinding().btnNext?.isEnabled = bool
                requireBinding().tvSendCode?.isEnabled = bool
                if (!isCountingDown) {
                    if (bool) requireBinding().tvSendCode?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.host_color_fe8432_ffa92b
                        )
                    ) else requireBinding().tvSendCode?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.host_color_fec699_ffcd94
                        )
                    )
                }
                // The code-login button needs both the phone and the code, so the watchers on both
                // fields re-evaluate it.
                updateLoginButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        requireBinding().etVerifyCode?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        requireBinding().btnWechatLogin.setOnClickListener { v -> onWeixinLoginClick(v!!) }
        requireBinding().btnYouxuepaiLogin.setOnClickListener { v -> onYouxuepaiLoginClick(v!!) }
        requireBinding().agreementArea?.setOnClickListener { v -> onAgreementToggle(v!!) }
        requireBinding().countryPicker.setOnClickListener { v -> onCountryPickerClick(v!!) }
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed.
        PlayStoreAccessor.getCountry().observe(viewLifecycleOwner) { country ->
            onCountrySelected(country!!)
        }
        // A non-empty hint number sends the code at once and skips the phone and agreement checks.
        // sendVerifyCode then posts "" back, which this check ignores, so the same number is not
        // sent twice.
        PlayStoreAccessor.getHintText().observe(viewLifecycleOwner) { phoneNumStr ->
            if (!phoneNumStr.isNullOrEmpty()) sendVerifyCode(phoneNumStr)
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun initView() {
        requireBinding().btnNext?.isEnabled = false
        // In the new-user flow the close button is hidden; INVISIBLE keeps its space in the
        // layout.
        if (mBaseActivity is LoginActivity && (mBaseActivity as LoginActivity).isNewUserFlow) {
            requireBinding().btnClose.visibility = View.INVISIBLE
        }
        // A highlight color of 0 is transparent, so tapping a link paints no background.
        requireBinding().tvAgreement.setHighlightColor(0)
        // Without LinkMovementMethod the clickable spans get no taps.
        requireBinding().tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        requireBinding().tvAgreement.text = SpannedString(
            SpannableStringBuilder("立即登陆 即代表您已阅读并同意").apply {
                var spans = arrayOf(
                    StyleSpan(Typeface.BOLD),
                    LinkClickSpan { w -> onUserProtocolClick(w) })
                // markIndex is where the next title starts. After the append, the range from
                // markIndex to length covers exactly that title; for example, the 15-character
                // prefix and a 6-character title give the range 15 to 21.
                var markIndex = length
                append(getString(R.string.user_protocol))

                for (i in spans.indices) {
                    // With INCLUSIVE_EXCLUSIVE, text inserted at the end of the range stays
                    // outside the span, so the separator appended next is neither bold nor
                    // clickable.
                    setSpan(spans[i], markIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                append("、")

                // New span objects are needed for each link, because setting the same span object
                // again on a Spannable moves it instead of adding a second range.
                spans = arrayOf(
                    StyleSpan(Typeface.BOLD),
                    LinkClickSpan { w -> onPrivacyPolicyClick(w) })
                markIndex = length
                append(getString(R.string.privacy_policy))

                for (i in spans.indices) {
                    setSpan(spans[i], markIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                append("和")
                spans = arrayOf(
                    StyleSpan(Typeface.BOLD),
                    LinkClickSpan { w -> onChildrenPrivacyClick(w) })
                markIndex = length
                append(getString(R.string.children_privacy))
                for (i in spans.indices) {
                    setSpan(spans[i], markIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            })

        // The stored value may be missing or of another type; the is-check lets both cases fall
        // through and leaves the fields empty.
        val loginInfoObj = TingApplication.getInstance().getDataStoreCompat().get("last_login_info")
        if (loginInfoObj is LoginInfo) {
            when (loginInfoObj.type) {
                // Type 1 refills the phone field with the cursor at its end and restores the
                // country code, so the next send uses it. Type 3 only shows the last-used WeChat
                // tag, and other types change nothing.
                1 -> {
                    countryCode = loginInfoObj.countryCode
                    requireBinding().phoneInput.setText(loginInfoObj.phoneNum)
                    requireBinding().phoneInput.setSelection(loginInfoObj.phoneNum.length)
                    requireBinding().tvCountryCode?.text = "+" + loginInfoObj.countryCode
                }
                3 -> requireBinding().lastLoginWechatTag.visibility =
                    View.VISIBLE
            }
        }

        // This is a substring match on the channel name, not an equality check.
        if (TingApplication.getChannelInApk().contains("youxuepai")) {
            // 优学派渠道包, 展示优学派登录入口
            requireBinding().btnYouxuepaiLogin.visibility = View.VISIBLE
        }

        initQrCodeLogin()
        // Channels found in ChannelPresets start with the agreement already checked, so
        // checkAgreement passes without a tap.
        if (ChannelPresets.find(TingApplication.getChannelInApk()) != null) {
            requireBinding().cbAgreement.isChecked = true
        }
    }

    /**
     * 检查设备配置，满足要求则展示二维码登录
     */
    private fun initQrCodeLogin() {
        // On other screens neither the QR code, its polling nor the code-login button listener is
        // set up.
        if (!ScreenModeHelper.isLargeScreen(activity)) {
            return
        }
        mLoginViewModel.fetchLoginQrCode { qrCodeLogin ->
            if (qrCodeLogin == null || qrCodeLogin.h5Url.isNullOrBlank() || qrCodeLogin.qrId.isNullOrBlank()) {
                return@fetchLoginQrCode
            }
            val bitmap = QrCodeUtils.createQrCode(qrCodeLogin.h5Url, 700, 700)
            requireBinding().ivQrCode?.setImageBitmap(bitmap)

            // Any earlier timer is cancelled first, because refreshPage calls this method again
            // and two timers would otherwise poll in parallel.
            qrPollTimer?.cancel()
            qrPollTimer = Timer()
            // The first poll runs after 1000 ms and then every 2000 ms on the Timer's own thread;
            // QrPollTask moves each check onto the UI thread.
            qrPollTimer?.schedule(QrPollTask(this, qrCodeLogin), 1000, 2000)
        }

        requireBinding().btnCodeLogin?.setOnClickListener { view -> this.onLoginWithCodeClick(view!!) }
        // 获取屏幕短边像素值
        if (DisplayUtil.getShortSide(TingApplication.getAppContext()) > 2100) {
            val scMarginsParams = requireBinding().qrCodeContainer?.layoutParams as? ViewGroup.MarginLayoutParams
            if (scMarginsParams != null) {
                scMarginsParams.leftMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 40)
                scMarginsParams.rightMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 40)
                scMarginsParams.topMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 20)
                scMarginsParams.bottomMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 50)
            }
            requireBinding().qrCodeContainer?.layoutParams = scMarginsParams

            requireBinding().ivQrIcon?.let {
                ViewUtils.resize(
                    it,
                    BaseUtil.dp2px(TingApplication.getAppContext(), 45)
                )
            }
        }
    }

    // 关闭按钮回调
    private fun onCloseClick(v: View) {
        // The click is tracked before the flag is cleared, so it is still reported with the
        // current first-exposure state.
        trackButtonClick("关闭")
        onLeftClick()
        clearFirstExposure()
    }

    // 使用验证码登录
    private fun onLoginWithCodeClick(v: View) {
        KeyboardUtil.hideKeyboard(mBaseActivity, requireBinding().etVerifyCode)
        // The login uses phoneNumber as saved by the last sendVerifyCode call, not the current
        // phone field, so a code must have been sent first for the number to match.
        loginWithVerifyCode(requireBinding().etVerifyCode?.text?.toString())
    }

    // 点击了输入号码登录，
    fun onPhoneLoginClick(v: View) {
        // Passing null makes sendVerifyCode read and validate the phone field.
        sendVerifyCode(null)
    }

    /**
     * 点击了发送验证码
     *
     * @param v
     */
    fun onPhoneLoginConfirmClick(v: View) {
        sendVerifyCode(null)
    }

    /**
     * 手机输入框发送事件，触发下一步
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    fun onEditorActionDone(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the send action from the phone field is consumed; anything else returns false so
        // the default handling still applies.
        if (v === requireBinding().phoneInput.getEditText() && actionId == EditorInfo.IME_ACTION_SEND) {
            hideSoftInput()
            sendVerifyCode(null)
            return true
        }
        return false
    }

    /**
     * 微信登录
     *
     * @param v
     */
    fun onWeixinLoginClick(v: View) {
        loginWithWechat()
    }

    /**
     * 点击了优学派登录
     *
     * @param v
     */
    fun onYouxuepaiLoginClick(v: View) {
        loginWithYouxuepai()
    }

    /**
     * 协议选择动作
     *
     * @param v
     */
    fun onAgreementToggle(v: View) {
        // A tap anywhere in the area flips the checkbox, not only a tap on the box itself.
        requireBinding().cbAgreement.isChecked = !requireBinding().cbAgreement.isChecked
    }

    /**
     * 点击了选择国家
     *
     * @param v
     */
    fun onCountryPickerClick(v: View) {
        LoginTracker.logCountryPickerClick()
        if (ScreenModeHelper.isFullScreenMode(activity)) {
            // Full-screen mode opens a full page; otherwise a dialog is shown, which showNow
            // commits synchronously.
            ChooseCountryFragment.startFragment(this)
        } else {
            ChooseCountryDialogFragment()
                .showNow(requireActivity().supportFragmentManager, "ChooseCountryDialogFragment")
        }
    }

    /**
     * 点击了用户协议
     *
     * @param v
     */
    fun onUserProtocolClick(v: View) {
        // The page title comes from a string resource id.
        WebNavigator.openWebPage(
            mBaseActivity, ChannelConfig.appendNewActivityParam(accountService.userProtocol),
            getString(2131952958)
        )
    }

    /**
     * 点击了隐私政策
     *
     * @param v
     */
    fun onPrivacyPolicyClick(v: View) {
        val url =
            accountService.privacyPolicy + "?screen_orientation=" + if (!isPortrait()) "1" else "2"
        WebNavigator.openWebPage(mBaseActivity, ChannelConfig.appendNewActivityParam(url), getString(2131952822))
    }

    /**
     * 点击了未成年人隐私政策
     *
     * @param v
     */
    fun onChildrenPrivacyClick(v: View) {
        WebNavigator.openWebPage(
            mBaseActivity,
            ChannelConfig.appendNewActivityParam(accountService.childrenPrivacyPolicy),
            getString(2131951920)
        )
    }

    /**
     * 选择国家回调
     *
     * @param country 选择的国家
     */
    @SuppressLint("SetTextI18n")
    private fun onCountrySelected(country: Country) {
        // The code is stored without "+" because it is passed to getPhoneNumWithCountryCode; only
        // the label adds the "+".
        countryCode = country.code.toString() + ""
        binding?.tvCountryCode?.text = "+" + country.code
    }

    /**
     * 键盘弹出监听方法，键盘遮挡时上移登录面板
     */
    private fun onGlobalLayoutChanged() {
        val activityRoot = mBaseActivity.window.decorView
        val r = Rect()
        // The visible frame shrinks when the soft keyboard covers part of the window.
        activityRoot.getWindowVisibleDisplayFrame(r)
        val heightDiff =
            activityRoot.findViewById<View>(Window.ID_ANDROID_CONTENT).measuredHeight - r.bottom
        // heightDiff is the content height minus the visible bottom, and more than a quarter (shr
        // 2) of the content height counts as an open keyboard. For example, content 2000 with
        // visible bottom 1200 gives 800, which is more than 500.
        if (heightDiff.coerceAtLeast(0) > (activityRoot.findViewById<View>(Window.ID_ANDROID_CONTENT).measuredHeight shr 2)) {
            // keyboard visible
            if (loginPanelBottom == 0) {
                // The panel's bottom is cached on the first open, before any offset is applied, so
                // later comparisons use the unshifted position.
                loginPanelBottom = requireBinding().loginPanel.bottom
            }
            if (loginPanelBottom > r.bottom) {
                // The panel is moved up by the covered part: a cached bottom of 1500 and a visible
                // bottom of 1200 give an offset of -300. offsetTopAndBottom is relative, so this
                // check keeps the offset from being applied again once the bottom already matches.
                if (requireBinding().loginPanel.bottom != r.bottom) {
                    requireBinding().loginPanel.offsetTopAndBottom(r.bottom - loginPanelBottom)
                }
            } else {
                requireBinding().loginPanel.offsetTopAndBottom(0)
            }
        } else {
            requireBinding().loginPanel.offsetTopAndBottom(0)
        }
    }

    /**
     * 未选择协议，点击登录按钮抖动条
     */
    private fun shakeAgreementView() {
        // Running animators are cancelled first, so repeated taps restart the shake instead of
        // stacking it.
        checkboxShakeAnimator?.cancel()
        val v1 = requireBinding().cbAgreement
        // The keyframes swing 8 px each way around 0, twice, within 500 ms and end at 0, so the
        // view comes to rest in place.
        checkboxShakeAnimator = ObjectAnimator.ofFloat(
            v1, "translationX", 0f, -8f, 0f, 8f, 0f, -8f, 0f, 8f, 0f
        )
        checkboxShakeAnimator!!.duration = 500
        agreementTextShakeAnimator?.cancel()
        // The clone keeps the values and duration and is retargeted to the agreement text, so the
        // box and the text shake together.
        agreementTextShakeAnimator = checkboxShakeAnimator!!.clone() as ObjectAnimator
        agreementTextShakeAnimator!!.target = requireBinding().tvAgreement
        checkboxShakeAnimator!!.start()
        agreementTextShakeAnimator!!.start()
    }

    /**
     * 选择了微信登录
     */
    protected fun loginWithWechat() {
        // Without the agreement nothing is tracked and no login starts.
        if (!checkAgreement()) return
        trackButtonClick("微信")
        LoginTracker.trackLoginClick("微信")
        // loginType is set on the shared view model before the SDK login; the success event later
        // reads getLoginTypeName from the same view model.
        mLoginViewModel.loginType = 3
        thirdPartyLogin(4)
    }

    /**
     * 发送验证码
     *
     * @param phoneNumStr 为空时使用输入框中的手机号，否则使用传入的手机号
     */
    private fun sendVerifyCode(phoneNumStr: String?) {
        val phoneNum: String
        // The null path validates the phone field and the agreement. A non-null number comes from
        // the PlayStoreAccessor hint and skips both checks.
        if (phoneNumStr == null) {
            phoneNum = requireBinding().phoneInput.getText()!!
            if (!checkPhoneNum(phoneNum)) return
            if (!checkAgreement()) return
        } else {
            // 清空已存储的手机号
            PlayStoreAccessor.getHintText().postValue("")
            phoneNum = phoneNumStr
        }
        // Saved for loginWithVerifyCode and recordLoginInfo, which read this field rather than the
        // input.
        phoneNumber = phoneNum
        val withCountryCode = getPassportService().getPhoneNumWithCountryCode(countryCode, phoneNumber)
        // The mask blocks taps until either callback hides it again.
        showLoginProgress()
        mLoginViewModel.sendLoginSmsCode(mBaseActivity, withCountryCode, {
            // The callbacks may run off the main thread, so view work is moved there through
            // postToUi.
            postToUi {
                showToast(R.string.host_sent)

                val isLargeScreen = ScreenModeHelper.isLargeScreen(activity)
                // Large screens keep code entry on this page. Other screens open
                // LoginVerifyCodeFragment with the phone, the country code and the source, which
                // is "phone" for a typed number and "yxp" for a passed-in one.
                if (isLargeScreen) {
                    // 当前页面输入验证码，开始倒计时
                    hideLoginProgress()
                    startCountdown()
                } else {
                    val intent = Intent(mBaseActivity, LoginVerifyCodeFragment::class.java)
                    intent.putExtra("arg_phone", phoneNumber)
                    intent.putExtra("arg_country_code", countryCode)
                    intent.putExtra("arg_from", if (phoneNumStr.isNullOrEmpty()) "phone" else "yxp")
                    startFragment(intent)
                    hideLoginProgress()
                }

                YouShuPageAnalyticHelper.notifyLoadingDataYou(true, "发送验证码", null)
            }
        }) { message: String ->
            logEvent("account", "send verify code failure: $message")
            postToUi {
                LoginTracker.trackLoginError("手机号", "send verify code failure: $message")
                YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "发送验证码", Throwable("login sms error: $message"))
                showToast(message)
                hideLoginProgress()
            }
        }
    }

    /**
     * 验证电话号码合法性
     *
     * @param phoneNum 电话号码
     * @return true 合法
     */
    private fun checkPhoneNum(phoneNum: String): Boolean {
        //国际站输入数值只校验非空
        if (countryCode != "86") {
            // Outside code 86 only non-blank is required, and a blank number returns false without
            // a toast.
            return !phoneNum.isBlank()
        }
        // For 86 the view model decides, and a toast explains any rejection.
        val success = mLoginViewModel.isValidPhone(phoneNum)
        if (!success) {
            showToastInCenter(R.string.error_phone_illegal)
        }
        return success
    }

    /**
     * 判断是否勾选了协议
     *
     * @return true 勾选
     */
    private fun checkAgreement(): Boolean {
        // When unchecked, a toast is shown, the shake is queued and false makes the caller stop.
        if (!requireBinding().cbAgreement.isChecked) {
            showToastInCenter(R.string.agreement)
            postShakeAgreement()
            return false
        }
        return true
    }

    /**
     * 查询二维码登录状态，由轮询任务调用
     *
     * @param qrCodeLogin 二维码信息
     */
    fun checkQrCodeLogin(qrCodeLogin: QrCodeLogin) {
        mLoginViewModel.checkQrCodeLogin(
            qrCodeLogin.qrId,
            {
                // Polling stops before onLoginSuccess finishes the activity. The empty tip means
                // no toast is shown.
                qrPollTimer?.cancel()
                qrPollTimer = null
                onLoginSuccess("扫码登录", "")
            }
        ) { statusCode, _ ->
            if (statusCode == 32001) {
                showToast("二维码已失效")
                qrPollTimer?.cancel()
                qrPollTimer = null
            }
        }
    }

    private fun updateLoginButtonState() {
        // Layouts without a code-login button skip this update.
        if (requireBinding().btnCodeLogin == null) return
        val isEnable = !requireBinding().phoneInput.getText().isNullOrBlank()
                && !requireBinding().etVerifyCode?.text.isNullOrBlank()
        requireBinding().btnCodeLogin!!.isEnabled = isEnable
    }

    /**
     * 选择优学派登录
     */
    private fun loginWithYouxuepai() {
        // 检查用户的选择
        if (!checkAgreement()) return
        // 优学派登录
        youxuepaiLoginPending = true
        // This sets the same flag that onResumeView reads when the user returns from the other
        // app.
        setExternalLaunch(true)
        LoginTracker.trackLoginClick("优学派")
        YxpLoginManager.getInstance().startLogin(mBaseActivity)
    }

    /**
     * 登录失败事件
     *
     * @param eventName    登录方式
     * @param errorMessage 错误信息
     */
    private fun onLoginFailure(eventName: String, errorMessage: String) {
        // Every failure is tracked with the country code, while reportLoginFailure only forwards
        // the first one.
        LoginTracker.trackLoginFailure(eventName, "login failure: $errorMessage", countryCode)
        reportLoginFailure(errorMessage)
        showToast(errorMessage)
        hideLoginProgress()
    }

    /**
     * 登录成功事件
     *
     * @param eventName 登录方式
     * @param tip       需要toast提示的信息
     */
    private fun onLoginSuccess(eventName: String, tip: String) {
        YouShuPageAnalyticHelper.notifyLoadingDataYou(true, "登录", null)
        LoginTracker.trackLoginSuccess(eventName, countryCode)
        // Stops the QR poll and hides the mask before the activity is left.
        onLoginDone()
        if (mBaseActivity is LoginActivity) {
            (mBaseActivity as LoginActivity).onQuickLoginSuccess()
        }
        // phoneNumber is still "" when no code was sent, as in a QR login.
        mLoginViewModel.recordLoginInfo(phoneNumber, countryCode)
        if (tip.isNotEmpty()) showToast(tip)

        createEvent("loginSusseed").setLoginType(mLoginViewModel.getLoginTypeName()).send()

        // RESULT_OK is set before finish so the caller of the activity receives it.
        mBaseActivity.setResult(RESULT_OK, null)

        mBaseActivity.finish()
    }

    /**
     * 登录失败
     *
     * @param errorMessage 错误统计信息
     */
    private fun reportLoginFailure(errorMessage: String) {
        // Only the first failure per fragment instance reaches YouShuPageAnalyticHelper, because
        // the flag is never reset; later failures still show their toast.
        if (loginFailureReported) {
            return
        }
        loginFailureReported = true
        YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "登录", Throwable(errorMessage))
    }

    /**
     * 显示加载状态
     */
    private fun showLoginProgress() {
        // A clickable mask takes the taps meant for the views under it, and btnNext is hidden
        // while the loading view shows.
        requireBinding().loadingMask.isClickable = true
        requireBinding().btnNext?.visibility = View.INVISIBLE
        requireBinding().loadingView?.visibility = View.VISIBLE
    }

    /**
     * 倒计时
     */
    private fun startCountdown() {
        // The flag is set before the null check, so the phone watcher stops recoloring the link
        // even in layouts without it.
        isCountingDown = true
        val sendCodeView = requireBinding().tvSendCode ?: return
        sendCodeView.isEnabled = false
        sendCodeView.setTextColor(ContextCompat.getColor(requireContext(), 2131099845))
        // Each tick shows the remaining value, for example "重新获取(59s)". At 0 the original text
        // returns and the flag is cleared.
        CountDownUtils.start(this) { remaining ->
            if (remaining == 0L) {
                sendCodeView.text = "发送验证码"
                isCountingDown = false
                // The link is re-enabled only when the phone field has text. With no binding,
                // TextUtils.isEmpty(null) is true, so the link stays disabled.
                sendCodeView.isEnabled = !TextUtils.isEmpty(binding?.phoneInput?.getText())

                if (sendCodeView.isEnabled)
                    sendCodeView.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.host_color_fe8432_ffa92b
                        )
                    ) else sendCodeView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.host_color_fec699_ffcd94
                    )
                )
            } else sendCodeView.text = "重新获取($remaining" + "s)"
        }
    }

    /**
     * 隐藏加载状态
     */
    private fun hideLoginProgress() {
        // Reverses showLoginProgress step by step.
        requireBinding().loadingMask.isClickable = false
        requireBinding().btnNext?.visibility = View.VISIBLE
        requireBinding().loadingView?.visibility = View.INVISIBLE
    }

    /**
     * Ends the page's login state once a login has gone through: the QR poll stops and the
     * progress mask goes away.
     */
    private fun onLoginDone() {
        qrPollTimer?.cancel()
        qrPollTimer = null
        hideLoginProgress()
    }

    /**
     * Back from another app's login: a fresh QR code replaces the one that may have expired.
     */
    private fun refreshPage() {
        // Fetches a new QR code and restarts polling; on small screens initQrCodeLogin returns at
        // once.
        initQrCodeLogin()
    }

    /**
     * Marks that the login goes on in another app, so the page refreshes when it comes back.
     */
    private fun setExternalLaunch(external: Boolean) {
        youxuepaiLoginPending = external
    }

    /**
     * 点击按钮事件曝光
     *
     * @param button    按钮
     */
    private fun trackButtonClick(button: String) {
        // Uses the same page name as the page view, plus the current first-exposure flag.
        LoginTracker.trackButtonClick("手机号登录页面", isFirstExposure(), button)
    }

    /**
     * 发送短信登录校验信息
     *
     * @param code 验证码
     */
    private fun loginWithVerifyCode(code: String?) {
        // A null or blank code does nothing, and no progress is shown.
        if (code == null || code.isBlank()) return
        mLoginViewModel.loginType = 1
        val withCountryCode = getPassportService().getPhoneNumWithCountryCode(countryCode, phoneNumber)
        // The callbacks come in this order of meaning: start shows the mask, success passes its
        // message on as the toast tip, blocked passes the passport info and an intent, and the
        // last one reports failure.
        mLoginViewModel.loginWithPhone2(mBaseActivity, withCountryCode, code, {
            postToUi {
                showLoginProgress()
            }
        },
            { message: String ->
                postToUi {
                    onLoginSuccess("手机号", message)
                }
            }, { info, intentNeedToOpen ->
            postToUi {
                onLoginBlocked(info, intentNeedToOpen)
            }
        }) { message: String ->
            logEvent("account", "login failure: $message")
            postToUi {
                onLoginFailure("手机号", message)
            }
        }
    }

    /**
     * 用户被拦截事件
     *
     * @param info 登录信息
     * @param intentNeedToOpen 拦截提示页面信息
     */
    private fun onLoginBlocked(info: PassportLoginInfo, intentNeedToOpen: Intent) {
        // Every blocked result is tracked as a failure together with its ret value.
        LoginTracker.trackLoginFailure("手机号", "login blocked: " + info.ret, countryCode)
        when (info.ret) {
            // Ret 20004 and 20005 open the intent returned with the result; any other value shows
            // a toast and is reported once.
            20004, 20005 -> {
                // 需要进行二次校验
                startFragment(intentNeedToOpen)
                hideLoginProgress()
            }
            else -> {
                showToast("未定义的登录异常" + info.ret)
                hideLoginProgress()
                reportLoginFailure("未定义的登录异常" + info.ret)
            }
        }
    }

    /**
     * 第三方登录
     *
     * @param bLoginType 登录类型
     */
    protected fun thirdPartyLogin(bLoginType: Int) {
        // bLoginType goes to the SDK as given; success finishes the activity, and blocked or
        // failed results hide the mask again.
        mLoginViewModel.loginWithThirdSdk2(
            mBaseActivity,
            bLoginType,
            {
                postToUi {
                    showLoginProgress()
                }
            }, {
                postToUi {
                    onLoginDone()
                    YouShuPageAnalyticHelper.notifyLoadingDataYou(true, "登录", null)
                    // Type 4 is tracked as "微信" and any other type as "其他".
                    LoginTracker.trackThirdPartyLoginSuccess(if (4 == bLoginType) "微信" else "其他")
                    if (mBaseActivity is LoginActivity) {
                        (mBaseActivity as LoginActivity).onQuickLoginSuccess()
                    }
                    mLoginViewModel.recordLoginInfo(phoneNumber, countryCode)
                    if (it.isNotEmpty()) showToast(it)

                    createEvent("loginSusseed").setLoginType(mLoginViewModel.getLoginTypeName()).send()

                    mBaseActivity.finish()
                }
            }, { info, intentNeedToOpen ->
                postToUi {
                    // Blocked results record the login info before branching, unlike the phone
                    // path.
                    mLoginViewModel.recordLoginInfo(phoneNumber, countryCode)

                    when (info.ret) {
                        20004, 20005 -> {
                            // 需要进行二次校验
                            startFragment(intentNeedToOpen)
                            hideLoginProgress()
                        }
                        else -> {
                            LoginTracker.trackLoginError(
                                if (4 == bLoginType) "微信" else "其他",
                                "login blocked " + info.ret
                            )
                            showToast("未定义的登录异常" + info.ret)
                            hideLoginProgress()
                            reportLoginFailure("未定义的登录异常" + info.ret)
                        }
                    }
                }

            }
        ) { error: String ->
            logEvent("account", "login failure: $error")
            postToUi {
                LoginTracker.trackLoginError(if (4 == bLoginType) "微信" else "其他", error)
                // The reported message includes the type number, for example "login 4 error: ..."
                // for WeChat.
                reportLoginFailure("login $bLoginType error: $error")
                showToast(error)
                hideLoginProgress()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Back finishes the whole activity, and returning true stops further handling.
        mBaseActivity.finish()
        return true
    }

    // 判断是否第一次曝光
    private fun isFirstExposure(): Boolean {
        // The default of 1 makes the page count as a first exposure until a 0 has been written.
        return PreferenceStore.getInstance().getInt("key.login_first_exposure", 1) == 1
    }

    // 更改标识位
    private fun clearFirstExposure() {
        PreferenceStore.getInstance().putInt("key.login_first_exposure", 0)
    }

    fun postShakeAgreement() {
        // Queues the shake on the UI thread; checkAgreement calls it whenever the box is
        // unchecked.
        postToUi { shakeAgreementView() }
    }


    override fun canEdgeDrag(): Boolean {
        // Edge drag is turned off when the page was opened with the no-animation argument.
        return !noAnimation
    }

    override fun getEdgeOrientation(): Int {
        return 4
    }

    override fun getCustomContentView(): View {
        // Returns the root of the binding created in onCreateView.
        return requireBinding().root
    }

    override fun getContentLayoutRes(): Int =
        R.layout.fragment_login

    val edgeViewId: Int
        get() = View.NO_ID

    /**
     * Because this is false, onCreateAnimation always returns mAnimNone.
     */
    override fun isAnimationEnabled(): Boolean =
        false
    override fun isFullScreen(): Boolean =
        true
    override fun isLoadingEnabled(): Boolean = false
    val isFold: Boolean
        get() = false
    val isShowCatalog: Boolean
        get() = false

    val isFromCamera: Boolean
        get() = false

    private fun requireBinding(): FragmentLoginBinding {
        // Only valid between onCreateView and onDestroyView; outside that window the !! throws.
        return binding!!
    }

    companion object {

        /**
         * The key is read in onCreate; when it is absent, animation stays on.
         */
        private const val ARG_NO_ANIMATION = "arg.no_animation"
    }
}
