/*
 * Hosts a YouzanBrowser page whose URL comes from the "extra_url" argument, and keeps the shop
 * login in step with the app account. onCreateView builds the binding before the base class asks
 * for the content view. onViewCreated then wires the browser clients, loads the URL and registers
 * the account listener. onLoadFinished starts a data flow in the view model's scope and logs the
 * user in if an account is signed in. Account changes are posted to the UI handler as refresher or
 * login actions, and a successful yzlogin posts the token back onto the browser.
 */
package com.ximalaya.ting.kid.container.youzan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.youzan.androidsdk.YouzanSDK
import com.youzan.androidsdk.YouzanToken
import com.youzan.androidsdk.YzLoginCallback
import com.youzan.androidsdk.event.AbsCheckAuthMobileEvent
import com.youzan.androidsdkx5.YouzanBrowser
import kotlinx.coroutines.flow.launchIn
import shared.app.main.analytics.trace.event.TraceEvent
import shared.app.main.kids.container.shop.YouZanAccountRefresher
import shared.app.main.kids.container.shop.YouZanBrowserSubscriber
import shared.app.main.kids.container.shop.YouZanChromeClient
import shared.app.main.kids.container.shop.YouZanErrorCallback
import shared.app.main.kids.container.shop.YouZanErrorHandler
import shared.app.main.kids.container.shop.YouZanLoginCallbackAction
import shared.app.main.kids.container.shop.YouZanResultCollector
import shared.app.main.kids.container.shop.YouZanSuccessCallback
import shared.app.main.kids.container.shop.YouZanTokenLoader
import shared.app.main.kids.container.shop.YouZanViewModel
import shared.app.main.kids.container.shop.YouZanWebViewClient
import shared.app.main.kids.data.shop.YouZanDataSource
import shared.app.main.kids.databinding.YouzanFragmentBinding
import shared.app.main.kids.services.core.AppServices
import shared.app.main.kids.state.YouZanPendingState
import shared.app.main.kids.ui.ViewStateHelper
import shared.toolkit.android.base.common.util.FlowUtils
import shared.toolkit.android.base.common.util.Logger

class YouZanFragment : UpstairsFragment() {

    /**
     * Set from the binding in onViewCreated and null before then, so every use goes through a safe
     * call.
     */
    var browser: YouzanBrowser? = null

    /**
     * Set at the end of onCreate even when the URL was empty and finishPage(true) was requested,
     * because that method does not return early.
     */
    var created: Boolean = false
    /**
     * Stays empty when the "extra_url" argument is missing or there are no arguments.
     */
    var url: String = ""
    var pendingCallback: YouZanPendingState? = null
    var binding: YouzanFragmentBinding? = null
    /**
     * Assigned in onViewCreated. While it is null, the `== true` login checks treat the user as
     * logged out, so no sync happens.
     */
    var accountService: AccountService? = null

    val viewModel by viewModels<YouZanViewModel>()

    /**
     * Registered in onViewCreated and removed in onDestroyView.
     */
    val accountListener = object : AccountListener {

        override fun onAccountChanged() {
            Logger.d(TAG, "------onAccountChanged")
            // A zero delay still routes the refresh through postToUiHandler instead of running it
            // inside the listener callback.
            postToUiHandler(YouZanAccountRefresher(this@YouZanFragment), 0L)
        }

        override fun onAccountStateChanged() {
            Logger.d(TAG, "------onAccountStateChanged")
            postToUiHandler(YouZanLoginCallbackAction(this@YouZanFragment), 0L)
        }
    }

    override fun getPageType() = 3
    override fun getTitle() = "有赞商城"
    override fun getContentLayoutRes() = R.layout.youzan_fragment
    override fun isToolbarEnabled() = false

    /**
     * Builds a flow from YouZanDataSource, runs YouZanResultCollector on each item and sends
     * errors to YouZanErrorHandler. It is launched in the view model's scope, so it is tied to the
     * view model's lifetime rather than the view's. Logged-in users are then synced; otherwise the
     * view state is updated with share picture, global visibility and tab switching all off.
     */
    override fun onLoadFinished() {
        showLoading()
        val model = viewModel
        val onSuccess = YouZanSuccessCallback(this)
        val onError = YouZanErrorCallback(this)
        FlowUtils.catchError(
            FlowUtils.onEach(
                FlowUtils.create(YouZanDataSource(null)),
                YouZanResultCollector(onSuccess, model, onError, null)
            ),
            YouZanErrorHandler(onError)
        ).launchIn(model.viewModelScope).start()
        if (accountService?.hasLogin() == true) {
            syncUserInfo()
        } else {
            ViewStateHelper.update(
                useSharePic = false,
                visibleGlobal = false,
                switchTab = false
            )
        }
    }

    override fun getCustomContentView(): View {
        // Throws if called before onCreateView has assigned binding.
        return binding!!.root
    }

    /**
     * Does nothing when accountService is null or no one is logged in.
     */
    fun syncIfLoggedIn() {
        if (accountService?.hasLogin() == true) {
            syncUserInfo()
        }
    }

    /**
     * Sends the account id and the selected child's avatar, name and sex to yzlogin, with an empty
     * string as the third argument. On success the token is posted to the browser for
     * YouZanTokenLoader to apply; a failure is only logged.
     */
    fun syncUserInfo() {
        accountService?.run {
            log(TAG, "Sync User Info ${currentAccount.yzCookieKey}")
            val user = currentAccount
            val child = selectedChild
            Logger.d(TAG, "------syncUserInfo account $user child $child")
            YouzanSDK.yzlogin(
                user.id.toString(),
                child.avatar,
                "",
                child.name,
                child.sexString,
                object : YzLoginCallback {
                    override fun onSuccess(youzanToken: YouzanToken) {
                        Logger.d(TAG, "----onSuccess token $youzanToken")
                        browser?.post(YouZanTokenLoader(this@YouZanFragment, youzanToken))
                    }

                    override fun onFail(message: String) {
                        Logger.d(TAG, "------onFail $message")
                    }

                })
        }
        // Runs on every sync, even when accountService is null, and adds a check-auth-mobile
        // subscriber whose call does nothing.
        browser?.subscribe(object : AbsCheckAuthMobileEvent() {
            override fun call(context: Context?) {
            }
        })
    }

    /**
     * Consumes back only when the browser has history, and returns pageGoBack's result. With no
     * browser or no history it returns false, leaving back handling to the host.
     */
    override fun onBackPressed(): Boolean {
        return browser?.run {
            if (canGoBack()) {
                pageGoBack()
            } else {
                false
            }
        } ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            url = getString("extra_url") ?: ""
        }
        if (url.isEmpty()) {
            Logger.w(TAG, "cannot load you zan web with empty url")
            finishPage(true)
        }
        created = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated here and not through the base class. If the browser view is
        // absent, this fails at once with its resource name.
        val root = inflater.inflate(R.layout.youzan_fragment, container, false)
        val youzanBrowser = root.findViewById<YouzanBrowser>(2131366554)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131366554))
        // This assignment must come before super.onCreateView, which may need binding through
        // getCustomContentView.
        binding = YouzanFragmentBinding(root as FrameLayout, youzanBrowser)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Drops the listener before the base class tears down the view, so later account changes
        // no longer post refresh or login actions here.
        accountService?.unregisterAccountListener(accountListener)
        super.onDestroyView()
    }

    /**
     * 初始化
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inflated without a parent; it is handed to the browser as its loading view below.
        val loadingView = LayoutInflater.from(requireContext()).inflate(R.layout.loading_layout, null, false)
        val loadingContainer = loadingView as ConstraintLayout

        // 隐藏该控件，找不到时忽略
        try {
            val pb: View = requireView().findViewById(R.id.loading_title_bar)
            pb.visibility = View.GONE
        } catch (ignored: Exception) {
        }
        // binding is non-null here because onCreateView has already run.
        browser = binding!!.browser
        browser?.setWebChromeClient(YouZanChromeClient(this))
        browser?.loadUrl(url)
        browser?.setLoadingView(loadingContainer)

        browser?.subscribe(YouZanBrowserSubscriber(this))
        browser?.setWebViewClient(YouZanWebViewClient(this))

        // 检查有赞 SDK 是否就绪
        if (!YouzanSDK.isReady()) {
            // A not-ready SDK is only logged; setup continues.
            log(TAG, "YouZan sdk is not ready")
        }
        // The listener is registered only after the URL has started loading.
        accountService = AppServices.instance.accountService
        accountService?.registerAccountListener(accountListener)

        // trackEvent
        val proxy = TraceEvent.create(49938, "xxmYZHomePage")
        proxy.put("vipState", CustomerRightsManager.vipState())
        proxy.put("currPage", "xxmYZHomePage")
        proxy.track()
    }
}
