/*
 * Base activity that adds login gating, loading and progress dialogs, status-bar inset handling
 * and routing of third-party results on top of BaseActivity. onCreate locks landscape when
 * required, finishes a duplicate launcher start when not task root, stores the status bar height
 * in a companion field shared by every instance, runs onInit once through initializeOnce, and
 * finally registers the back-stack listener that onDestroy removes. When the back stack shrinks,
 * that listener re-applies the status bar style of the fragment under the top one.
 * onActivityResult passes each result to the Tencent listener and the payment action stored by the
 * setters.
 */
package com.ximalaya.ting.kid

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentManager
import app.binding.RootLayoutBinding
import app.navigation.Navigator
import app.util2.LandModeHelper
import app.util3.WindowUiHelper
import app.util4.LogUtil
import com.talreto.common.android.lib.widget.CommonDialog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.ximalaya.ting.android.shareservice.base.ISDKShareLifeCycleListener
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.ProgressDialogFragment
import com.ximalaya.ting.kid.jsapi.jssdk.listener.IPaymentAction
import com.ximalaya.ting.kid.platform.StatusBarManager
import com.ximalaya.ting.kid.platform.SystemInsetSupportable
import com.ximalaya.ting.kid.service.PrivacyService

open class KidActivity : BaseActivity(), SystemInsetSupportable,
    ISDKShareLifeCycleListener {

    companion object {

        /**
         * Shared by all instances, and 0 means not measured yet, so only the first onCreate that
         * sees 0 measures it; getTopInset returns 0 until then.
         */
        private var statusBarHeight: Int = 0

        private val TAG: String = KidActivity::class.java.simpleName
    }

    /**
     * Resolved on the first read of accountService, not at construction.
     */
    private val accountServiceLazy = lazy {
        tingApplication.serviceManager.accountService
    }

    val tingApplication: TingApplication
        get() = TingApplication.getTingApplication()

    val accountService: AccountService
        get() = accountServiceLazy.value

    private var paymentAction: IPaymentAction? = null

    /**
     * Set to true before onInit runs, so initializeOnce calls onInit at most once per instance;
     * other code can only read it.
     */
    var initStarted = false
        private set
    private var tencentListener: IUiListener? = null

    private val backStackListener = object : FragmentManager.OnBackStackChangedListener {

        // Last back-stack entry count seen; it starts at 0, so the first change is compared
        // against an empty stack.
        private var lastSize = 0

        override fun onBackStackChanged() {
            // When the fragment list is null or empty, nothing happens and lastSize keeps its old
            // value.
            val list = fragments
            list?.let {
                if (it.isNotEmpty()) {
                    val backStackEntryCount = supportFragmentManager.backStackEntryCount
                    val size = it.size
                    lastSize.let { last ->
                        LogUtil.logDebug(
                            TAG,
                            "backStackEntryCount = $backStackEntryCount, size = $size ,lastSize = $last"
                        )
                    }

                    // A count below the last one means entries were popped: with lastSize 3 and a
                    // count of 2, the fragment below the last listed fragment gets its status bar
                    // style applied again, if it is an AppBaseFragment.
                    if (lastSize > backStackEntryCount) {
                        val fragment = it[size - 1]
                        getFragmentBelow(fragment)?.apply {
                            if (this is AppBaseFragment) {
                                this.applyStatusBarStyle()
                            }
                        }
                    }

                    // lastSize is written only when the count changed; the early return skips
                    // nothing else, because the assignment is the final step.
                    if (lastSize == backStackEntryCount) {
                        return
                    } else {
                        lastSize = backStackEntryCount
                    }
                }
            }
        }
    }

    override fun setTencentIUIListener(uiListener: IUiListener) {
        tencentListener = uiListener
    }

    open fun setPaymentAction(listener: IPaymentAction) {
        this.paymentAction = listener
    }

    open fun removePaymentAction(listener: IPaymentAction) {
        // Clears the action only if this same instance is still registered, so removing an older
        // listener leaves a newer one in place.
        if (paymentAction === listener) {
            paymentAction = null
        }
    }

    // 需要指定登录页面回调
    fun runWhenLoggedIn(action: () -> Unit) {
        // With no fallback, a logged-out user only sees the login page, with action left pending.
        runWhenLoggedInOrElse(action, null)
    }

    /**
     * @param orElse 未登录时回调
     */
    fun runWhenLoggedInOrElse(action: () -> Unit, orElse: (() -> Unit)?) {
        // When logged out, orElse runs first, then action is stored as the login page's pending
        // callback and the default login page opens, so action does not run here.
        if (!TingApplication.getTingApplication().serviceManager.accountService.hasLogin()) {
            orElse?.invoke()
            LoginActivity.setPendingCallback(action)
            Navigator.openLoginDefault()
        } else {
            action()
        }
    }

    private var loadingDialog: CommonDialog? = null

    fun showLoading() {
        // Each call dismisses any previous dialog, then builds a new one and stores the reference.
        // The dismiss listener clears it only if it is still current, and failures while committing
        // are ignored.
        runCatching { loadingDialog?.dismissAllowingStateLoss() }
        val root = RootLayoutBinding.inflate(LayoutInflater.from(this)).root
        val dialog = CommonDialog.create(root, 0, cancelable = true)
        loadingDialog = dialog
        dialog.setDismissListener {
            if (loadingDialog === dialog) {
                loadingDialog = null
            }
        }
        runCatching {
            loadingDialog?.commitDialog(
                supportFragmentManager,
                "CommonLoadingUtil"
            )
        }
    }

    open fun showProgressDialog() {
        // The check goes by fragment tag in the manager, not by the progressDialog field, so a
        // dialog that is still attached blocks a second one.
        if (supportFragmentManager.findFragmentByTag(progressDialogTag) != null) {
            return
        }
        progressDialog = ProgressDialogFragment()
        // Not cancelable, so back or an outside touch won't close it; dismissProgressDialog
        // removes it.
        progressDialog?.isCancelable = false
        progressDialog?.show(supportFragmentManager.beginTransaction(), progressDialogTag)
    }

    /**
     * Subclass hook that onCreate reaches through initializeOnce.
     */
    open fun onInit() {}

    fun initializeOnce() {
        if (!initStarted) {
            initStarted = true
            onInit()
        }
    }

    override fun onInitData() {
        super.onInitData()
        // shouldApplyInsets returns true, so the status bar is always made transparent here.
        if (shouldApplyInsets()) {
            WindowUiHelper.setTransparentStatusBarForActivity(this)
        }
    }

    fun setStatusBarColor(@ColorRes color: Int) {

    }

    fun hideLoading() {
        // If the dismiss throws, runCatching skips the null assignment and the reference is kept.
        runCatching {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    override fun getTopInset(): Int = statusBarHeight

    private var progressDialog: ProgressDialogFragment? = null

    private val progressDialogTag = "kid_activity_progress_dialog"


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Tencent SDK with the stored listener and then to the payment
        // action if one is set; neither is filtered by request code here.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener)
        paymentAction?.onPayResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val privacyService = PrivacyService
        // Before privacy is agreed, landscape is locked only when the device is currently
        // landscape; after that, only the landscape-mode setting decides.
        if (!privacyService.isPrivacyAgreed() && LandModeHelper.isDeviceLandscape) {
            WindowUiHelper.lockLandscape(this)
        } else {
            if (LandModeHelper.isLandscapeMode()) {
                WindowUiHelper.lockLandscape(this)
            }
        }

        window.setFormat(PixelFormat.TRANSLUCENT)
        LogUtil.logDebug(TAG, "create activity: $this")
        // A non-root activity started by a MAIN/LAUNCHER intent, for example a launcher tap while
        // the task already exists, finishes at once and returns, which skips initialization and
        // listener registration.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action

                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action
                ) {
                    finish()
                    return
                }
            }
        }
        if (shouldApplyInsets()) {
            // Both branches call initializeOnce after the height is known, so onInit can rely on
            // getTopInset.
            if (statusBarHeight == 0) {
                statusBarHeight = StatusBarManager.getStatusBarHeight(this)
                initializeOnce()
            } else {
                initializeOnce()
            }
        } else {
            initializeOnce()
        }

        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onDestroy() {
        LogUtil.logDebug(TAG, "destroy activity: $this")
        // Removed before super.onDestroy, so a late back-stack change does not reach a destroyed
        // activity.
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDestroy()
        PluginAgent.onActivityDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        // Analytics pause and resume are both gated on privacy consent, so they stay paired.
        if (PrivacyService.isPrivacyAgreed()) {
            MobclickAgent.onPause(this)
            PluginAgent.onActivityPause(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (PrivacyService.isPrivacyAgreed()) {
            MobclickAgent.onResume(this)
            PluginAgent.onActivityResume(this)
        }
        // Runs on every resume whatever the consent state, tagging the content view with layoutId.
        PluginAgent.setBuryPageAndLayoutTag(
            this,
            this,
            window.decorView.findViewById(android.R.id.content),
            layoutId
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fragment = topFragment
        if (fragment is AppBaseFragment) {
            // Posted to the UI queue so the theme is applied after the focus change has been
            // handled.
            fragment.postToUi { fragment.applyStatusBarTheme() }
        }
    }

    open fun dismissProgressDialog() {
        // Does nothing when no dialog is held; the field is cleared either way.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }

    fun shouldApplyInsets(): Boolean {
        return true
    }

}
