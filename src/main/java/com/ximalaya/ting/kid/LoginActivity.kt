/*
 * Hosts the login screen and decides which login page to show. After a short delay set in
 * onCreate, it asks the passport service to preload quick login, waits up to a configurable
 * timeout, and forwards to the quick-login fragment when a pre-verify result arrives or to the
 * phone login fragment otherwise. Once quick login succeeds, onQuickLoginSuccess runs the new-user
 * checks. In the new-user flow a skip button either finishes at once or loads an age group, stores
 * a default child, checks whether the device is new, then finishes with a broadcast. A static
 * callback set from outside runs on destroy only after a successful quick login.
 */
package com.ximalaya.ting.kid

import adstore.AdStoreHelper
import app.agegroup.AgeGroupTask
import fennoren.PlayStoreAccessor
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util3.ChannelConfig
import app.click.ClickDebounceListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.loginservice.verify.VerifyManager
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.container.newuserflow.NewUserInfoSetActivity
import com.ximalaya.ting.kid.domain.model.account.AgeGroup
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.fragment.account.login.LoginFragment
import com.ximalaya.ting.kid.fragment.account.login.QuickLoginFragment
import com.ximalaya.ting.kid.passport.callback.OnQuickLoginPreVerifyCallback
import com.ximalaya.ting.kid.passport.model.PreVerifyResultParcel
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.system.test.TestEnvironment
import app.core.NewUserFlowHelper
import app.util2.LandModeHelper
import app.login2.YxpLoginManager
import app.newuser.NewUserInfoSetViewModel
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import app.passport2.PassportServiceImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.trace2.ChannelTracker
import app.trace2.LoginTracker2
import app.util4.DeviceInfo2
import app.util4.LogUtil
import util2.PageTraceReporter
import java.util.concurrent.TimeUnit

open class LoginActivity : KidActivity(), AnalyticViewYouShu {

    /**
     * Set only by onQuickLoginSuccess, so onDestroy runs the static pendingCallback only after a
     * quick login has succeeded.
     */
    private var callbackEnabled = false
    /**
     * Handed to the Tencent SDK when a result with request code 11101 arrives.
     */
    private var qqLoginListener: IUiListener? = null

    /**
     * Read from "arg.for_new_user_flow" on the launch intent; it shows the skip overlay, gates the
     * info-screen check and makes back go home from the first page.
     */
    var isNewUserFlow = false
        private set

    /**
     * Copied into every forwarded fragment intent as "arg.for_sso".
     */
    private var forSso = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Holds the preload subscription so onDestroy can cancel it; both observer outcomes clear it.
     */
    private var preVerifyDisposable: Disposable? = null

    /**
     * onDestroy removes every callback queued here, so a routing task still waiting on its delay
     * never runs after the activity is gone.
     */
    private val routeHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            forSso = it.getBooleanExtra("arg.for_sso", false)
            isNewUserFlow = it.getBooleanExtra("arg.for_new_user_flow", false)
            // The first launch after install waits 1500 ms and later launches wait 300 ms. The
            // flag is reset inside the posted task, so only one launch gets the long delay.
            val delay = if (TestEnvironment.getInstance().isFirstInstallApp) {
                1500L
            } else {
                300L
            }
            routeHandler.postDelayed({
                TestEnvironment.getInstance().isFirstInstallApp = false
                preloadAndRoute(intent)
                findViewById<View>(R.id.slide_view).visibility = View.GONE
            }, delay)
        }

        findViewById<View>(R.id.fl_root).setBackgroundColor(Color.TRANSPARENT)
        if (initStarted) {
            onInit()
        }
        findViewById<View>(R.id.tv_title).apply {
            if (ChannelConfig.isPartnerChannel()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // The captcha client is preloaded only on phones; onDestroy tears it down.
        if (!DeviceInfo2.isTablet(this)) {
            VerifyManager.preloadGTCaptchClient(this)
        }
    }

    /**
     * In the new-user flow this shows the skip overlay below the top inset plus 16 dp, with a
     * right margin of 48 dp in landscape and 16 dp otherwise.
     */
    override fun onInit() {
        if (isNewUserFlow) {
            overlayView.visibility = View.VISIBLE
            val layoutParams = overlayView.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                val rightMargin: Int
                layoutParams.topMargin = topInset + BaseUtil.dp2px(TingApplication.getAppContext(), 16f)
                if (LandModeHelper.isLandscapeMode()) {
                    rightMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 48f)
                } else {
                    rightMargin = BaseUtil.dp2px(TingApplication.getAppContext(), 16f)
                }
                layoutParams.rightMargin = rightMargin
            }
            // The params are assigned back so the changed margins take effect.
            overlayView.layoutParams = layoutParams
            overlayView.setOnClickListener(ClickDebounceListener {
                reportSkipPage()
                // If the account already has a default child, info collection is marked skipped
                // and the screen closes. Otherwise an age group is fetched so that a child can be
                // built.
                if (accountService.defaultChild != null) {
                    //账户上有默认孩子
                    NewUserFlowHelper.markInfoCollectionSkipped()
                    finish()
                } else {
                    chooseAgeGroup()
                }
            })
        }
    }

    /**
     * The pending callback runs first, and any error it throws is swallowed so cleanup still
     * happens. The callback is then cleared on every destroy, even when it never ran, so it runs
     * at most once and does not outlive this screen.
     */
    public override fun onDestroy() {
        if (callbackEnabled) {
            try {
                pendingCallback?.invoke()
            } catch (e: Throwable) {
                // ignore
            }
        }
        routeHandler.removeCallbacksAndMessages(null)
        preVerifyDisposable?.dispose()
        // Because manager is lazy, this creates the task if it was never used.
        manager.release()
        pendingCallback = null
        VerifyManager.destroyGTCaptchClient()
        super.onDestroy()
    }

    override fun onFragmentStackEmpty() {
        finish()
    }

    // 第一个孩子还没有兴趣标签时，上报已保存的兴趣配置
    private fun checkHobbyConfig() {
        // getOrNull(0) yields null for a null or empty list, so no hobby report is sent then.
        val children = accountService.children
        val defaultChild = children?.getOrNull(0)
        if (defaultChild != null && !defaultChild.isBabyHasTags) {
            NewUserFlowHelper.getHobbyConfig()?.let {
                viewModel.reportUserHobby(it)
            }
        }
    }

    @SuppressLint("AutoDispose")
    private fun preloadAndRoute(intent: Intent) {
        // Example: with the default of 1000 ms, a preload that takes 1200 ms times out, and
        // onError routes to the phone login page.
        val timeoutValue = ConfigManager.getIntOrDefault(
            "quick_login_preload_timeout", 1000
        ).toLong()
        val startTime = SystemClock.uptimeMillis()
        ChannelTracker.trackSimpleEvent()
        sendYouShuPageStart()
        // The Single completes through PreVerifyCallback. Each of its outcomes emits success, so
        // errors come from the timeout or from an exception thrown inside this block.
        Single.create<Intent> { emitter ->
            PassportServiceImpl.getInstance()!!
                .quickLoginPreload(this@LoginActivity, PreVerifyCallback(this@LoginActivity, emitter, intent, startTime))
        }.subscribeOn(AndroidSchedulers.mainThread()).timeout(timeoutValue, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Intent> {
                override fun onError(e: Throwable) {
                    forwardIntent(Intent(this@LoginActivity, LoginFragment::class.java))
                    logQuickLogin(
                        "onError failed: costs ${SystemClock.uptimeMillis() - startTime}ms,"
                                + " timeout=${timeoutValue}ms"
                    )
                    notifyLoadingDataYouShu(false, e)
                    ChannelTracker.trackLoadFailure("账号信息请求超时, cost=${SystemClock.uptimeMillis() - startTime}ms")
                    preVerifyDisposable = null
                }

                override fun onSuccess(t: Intent) {
                    // A result is attached only on preload success; init or preload errors arrive
                    // here without it and route to the phone login page.
                    val result = t.getParcelableExtra<PreVerifyResultParcel>("key_pre_verify_result")
                    val newIntent = if (result == null) {
                        Intent(this@LoginActivity, LoginFragment::class.java)
                    } else {
                        Intent(this@LoginActivity, QuickLoginFragment::class.java,).apply {
                            putExtra("key_pre_verify_result", result)
                        }.also {
                            sendYouShuPageEnd()
                        }
                    }
                    logQuickLogin(
                        "onSuccess: costs ${SystemClock.uptimeMillis() - startTime}ms,"
                                + " timeout=${timeoutValue}ms"
                    )
                    notifyLoadingDataYouShu(true, null)
                    forwardIntent(newIntent)
                    preVerifyDisposable = null
                }

                override fun onSubscribe(disposable: Disposable) {
                    preVerifyDisposable = disposable
                }

            })
    }

    // 检测是否是新用户流程
    private fun checkNewUserFlow() {
        // The info screen opens only when all four conditions hold, and the hobby check runs
        // either way. onQuickLoginSuccess marks the device login account only after this method
        // returns, so hasDeviceLoginAccount reflects earlier logins.
        if (NewUserFlowHelper.isFirstLogin2() && !NewUserFlowHelper.hasDeviceLoginAccount() &&
            isNewUserFlow && NewUserFlowHelper.needsBirthdayInfo()) {
            openNewUserInfoSet()
        }
        checkHobbyConfig()

    }

    private fun checkPreVerify() {
        // A cached new-device flag is used when present; otherwise it is queried. A query error
        // counts as "not new", and a successful answer is ignored once the activity is finishing.
        if (NewUserInfoSetViewModel.getNewDeviceFlag() != null) {
            onLoginResult(NewUserInfoSetViewModel.getNewDeviceFlag()!!)
        } else {
            viewModel.queryIsNewDevice(
                success = {
                    if (!isFinishing) {
                        onLoginResult(it)
                    }
                },
                error = {
                    onLoginResult(false)
                }
            )
        }
    }

    /**
     * For a new device, this opens the info screen when the experiment is enabled and otherwise
     * turns on the guide. Every path then marks collection skipped and finishes, so any opened
     * info screen stays on top.
     */
    private fun onLoginResult(isNewDevice: Boolean) {
        if (isNewDevice) {
            if (NewUserFlowHelper.isExperimentEnabled()) {
                openNewUserInfoSet()
            } else {
                NewUserFlowHelper.guideActive = true
            }
        }
        NewUserFlowHelper.markInfoCollectionSkipped()
        finishWithDefaultChildBroadcast()
    }


    private fun openNewUserInfoSet() {
        startActivity(Intent(this@LoginActivity, NewUserInfoSetActivity::class.java))
    }

    private fun forwardIntent(intent: Intent) {
        intent.putExtra("arg.for_sso", forSso)
        startIntentForResult(intent)
    }

    /**
     * Bridges the passport preload callbacks to the Single. Each outcome emits the launch intent,
     * and only preload success adds "key_pre_verify_result", so failures still route to the phone
     * login page. After a timeout the emitter is already disposed, and later emissions are
     * dropped.
     */
    private class PreVerifyCallback(
        private val activity: LoginActivity,
        private val emitter: SingleEmitter<Intent>,
        private val intent: Intent,
        private val startTime: Long
    ) : OnQuickLoginPreVerifyCallback {
        override fun onPreloadSuccess(result: PreVerifyResultParcel) {
            val sub = SystemClock.uptimeMillis() - startTime
            activity.logQuickLogin("preload success: costs ${sub}ms")
            intent.putExtra("key_pre_verify_result", result)
            emitter.onSuccess(this@PreVerifyCallback.intent)
        }

        override fun onInitError(result: Int, description: String?) {
            activity.logQuickLogin("init error: msg=$description, code=$result")
            ChannelTracker.trackLoadFailure("msg=$description, code=$result")
            emitter.onSuccess(intent)
            activity.notifyLoadingDataYouShu(false, Throwable(description))
        }

        override fun onPreloadError(result: Int, description: String?) {
            activity.logQuickLogin("preload error: msg=$description, code=$result")
            ChannelTracker.trackLoadFailure("msg=$description, code=$result")
            activity.notifyLoadingDataYouShu(false, Throwable(description))
            emitter.onSuccess(intent)
        }
    }

    /**
     * Writes each message both to the local log and to XmLogger as an "account" log with method
     * "QuickLogin".
     */
    fun logQuickLogin(msg: String) {
        LogUtil.log("LoginActivity", "-----log $msg")
        XmLogger.log(
            XmLogger.Builder.buildLog("TingKid", "TingKid")
                .put("logType", "account")
                .put("method", "QuickLogin")
                .put("msg", msg)
        )
    }

    private val overlayView by lazy {
        findViewById<View>(R.id.cl_skip_container)
    }

    private val manager by lazy { AgeGroupTask() }

    /**
     * Provides the new-device query for checkPreVerify and the hobby report for checkHobbyConfig.
     */
    private val viewModel by viewModels<NewUserInfoSetViewModel>()

    /**
     * Public entry point called when quick login succeeds. With the experiment on it runs the
     * new-user and hobby checks; with it off, the guide is active only on a first login. In both
     * cases the device is marked as having a login account at the end.
     */
    fun onQuickLoginSuccess() {
        callbackEnabled = true
        AdStoreHelper.report(2)
        if (NewUserFlowHelper.isExperimentEnabled()) {
            checkNewUserFlow()
        } else {
            NewUserFlowHelper.guideActive = NewUserFlowHelper.isFirstLogin2()
        }
        NewUserFlowHelper.markDeviceLoginAccount()
    }

    private fun finishWithDefaultChildBroadcast() {
        // The "action.default_child_set" broadcast is sent before finish so listeners learn of the
        // default child set on the skip path.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action.default_child_set"))
        finish()
    }

    override fun onBackPressed() {
        // In the new-user flow, back from the only page goes home instead of closing this screen.
        if (isNewUserFlow && fragments.size == 1) {
            goHome()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 11101 goes to the Tencent SDK, but every result is also parsed as a
        // YXP login. Any result without a phone shows the failure toast and forwards to the phone
        // login page.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener)
        }
        val yxpUser = YxpLoginManager.getInstance().parseLoginResult(requestCode, resultCode, data)
        LogUtil.log("LoginActivity", "-----onActivityResult requestCode=$requestCode resultCode=$resultCode data=$data")
        LogUtil.log("LoginActivity", "-----onActivityResult yxpUser=$yxpUser")
        if (yxpUser == null || yxpUser.phone.isNullOrEmpty()) {
            showToastMessage("优学派登录失败，请使用其他方式登录")
            forwardIntent(Intent(this@LoginActivity, LoginFragment::class.java))
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // The returned phone number is posted as hint text for the login page.
        PlayStoreAccessor.getHintText().postValue(yxpUser.phone)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On success this builds a child with the fetched age group, stores it under "stage", makes it
     * the default child, then checks whether the device is new. On failure it shows a toast and
     * the screen stays open.
     */
    private fun chooseAgeGroup() {
        showProgressDialog()
        manager.subscribe({ ageGroup: AgeGroup ->
            dismissProgressDialog()
            val child = Child()
            child.ageGroup = ageGroup
            tingApplication.getDataStoreCompat().put("stage", ageGroup)
            accountService.defaultChild = child
            checkPreVerify()
        }) { t: Throwable? ->
            showToast(R.string.request_fail)
            dismissProgressDialog()
        }
    }


    private fun reportSkipPage() {
        // The reported label depends on whether the quick-login page is currently on top.
        val skipType = when {
            this.topFragment is QuickLoginFragment -> "一键登录页面"
            else -> "手机号登录页面"
        }
        LoginTracker2.trackLoginPageClick(skipType, true, "跳过")
    }

    override fun notifyLoadingDataYouShu(isSuccess: Boolean, throwable: Throwable?) {
        PageTraceReporter.reportPageError(this, isSuccess, throwable)
    }

    override fun sendYouShuPageStart() {
        PageTraceReporter.reportPageStart(this)
    }

    override fun sendYouShuPageEnd() {
        PageTraceReporter.reportPageEnd(this)
    }

    override fun getYouShuTraceName(): String {
        return "一键登录拉起"
    }

    companion object {

        /**
         * Static, so it survives across instances until an onDestroy clears it.
         */
        private var pendingCallback: (() -> Unit)? = null

        fun setPendingCallback(callback: (() -> Unit)?) {
            pendingCallback = callback
        }
    }
}
