/*
 * Hosts the accompany page. When the account service reports a login, it adds a
 * CocosWebViewFragment child into the content frame; when logged out, it hides that child and
 * shows a login prompt. Account and child-change listeners, tab visibility hints and resume all
 * feed into refreshLoginState or the child's load and show methods, with accompanyLoaded and
 * cocosFragment as the shared state that says whether a page is up. In the tab, the child is torn
 * down on critical memory pressure while hidden, or after the app stays in the background for a
 * configured number of minutes, through a WorkManager job that posts true to the login-state
 * LiveData. The next time the tab is shown while logged in, restoreIfNeeded rebuilds the child.
 */
package com.ximalaya.ting.kid.container.accompany

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import accompany.web.AccompanyViewModel
import accompany.web.AccompanyWebViewManager
import fennoren.PlayStoreAccessor
import app.binding.FrameContainerBinding2
import app.navigation.Navigator
import app.trace2.AccompanyTracker
import app.util2.LandModeHelper
import app.util3.ViewUtils
import app.util4.FragmentUtils
import app.util4.LogUtil
import app.util4.ScreenUtils
import java.util.concurrent.TimeUnit

/**
 * The fragment registers itself as ComponentCallbacks2 on the context in onViewCreated so the
 * memory callbacks below reach it, and removes that registration in onDestroyView.
 */
class AccompanyWebFragment : PlayerCtlFragment(), ComponentCallbacks2 {
    private var binding: FrameContainerBinding2? = null
    /**
     * Throws if read before onCreateView has set binding; every view access in this class goes
     * through it.
     */
    private val requireBinding get() = binding!!
    private var isInTab: Boolean = false
    private var isPreload: Boolean = false
    /**
     * True once refreshLoginState has shown the page for a logged-in user. It is cleared on logout
     * and whenever the child is released, which lets refreshLoginState and restoreIfNeeded bring
     * the page back.
     */
    private var accompanyLoaded: Boolean = false
    /**
     * Last value from setUserVisibleHint; releaseCocosOnLowMemory frees the child only while this
     * is false.
     */
    private var userVisible: Boolean = false
    private var cocosFragment: CocosWebViewFragment? = null
    /**
     * Default used when the arguments or intent extras carry no page source.
     */
    private var pageSource: String = "10"
    private var taskId = ""
    private var toPage = ""
    private var uid = ""
    private var schema = ""
    private val viewModel: AccompanyViewModel by viewModels()
    /**
     * Set when a child change arrives while no child exists, so the newly created page gets one
     * more loadPage call the next time the tab is shown.
     */
    private var reloadPending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This companion flag is shared across instances, is set by any instance and is never
        // cleared here, so isCreated stays true for the rest of the process.
        created = true
        parseArguments(arguments)
        LogUtil.logDebug(logTag, "onCreate isInTab=$isInTab isPreload=$isPreload uid=$uid")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding has to exist before anything calls getCustomContentView or requireBinding,
        // which fail on null.
        binding = FrameContainerBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getContentLayoutRes() = 2131558639

    override fun getCustomContentView() = requireBinding.root

    override fun canShowLoading() = false

    override fun getPageType() = 3

    override fun isToolbarEnabled() = false

    override fun isChild() = isInTab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each registration here is paired with an unregistration in onDestroyView. updateLayout
        // may already create the child through refreshLoginState(false).
        context?.registerComponentCallbacks(this)
        accountService.registerAccountListener(accountListener)
        accountService.registerChildrenListener(childrenListener)
        updateLayout()
        setupListeners()
        registerAppLifecycle()
        LogUtil.logDebug(logTag, "onViewCreated isInTab=$isInTab isPreload=$isPreload uid=$uid")
    }

    override fun onNewIntent(intent: Intent): Boolean {
        // Missing keys reset fields to their defaults rather than keeping old values. New values
        // only affect a child created later, while the current child receives the intent itself.
        parseArguments(intent.extras)
        cocosFragment?.onNewIntent(intent)
        LogUtil.logDebug(logTag, "onNewIntent isInTab=$isInTab isPreload=$isPreload uid=$uid")
        return super.onNewIntent(intent)
    }

    override fun onResumeView() {
        super.onResumeView()
        trackLoginIfLoggedOut()
        // reloadOnResume is static, so whichever instance resumes first consumes it. It is cleared
        // even when no child exists, and the reload is then skipped.
        if (reloadOnResume) {
            cocosFragment?.loadPage()
            reloadOnResume = false
        }
        LogUtil.logDebug(logTag, "onResumeView isInTab=$isInTab isPreload=$isPreload uid=$uid")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterComponentCallbacks(this)
        accountService.unregisterAccountListener(accountListener)
        accountService.unregisterChildrenListener(childrenListener)
        PlayStoreAccessor.loginStateLiveData().removeObserver(loginObserver)
        unregisterAppLifecycle()
        LogUtil.logDebug(logTag, "onDestroyView isInTab=$isInTab isPreload=$isPreload uid=$uid")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The release runs only when the manager's config enables it, and the release itself
        // further requires a hidden in-tab child.
        if (AccompanyWebViewManager.isDestroyAfterLowMemory()) {
            releaseCocosOnLowMemory()
        }
    }

    override fun onTrimMemory(level: Int) {
        // Only the RUNNING_CRITICAL level triggers the release; lower trim levels are ignored, and
        // this override does not call super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && AccompanyWebViewManager.isDestroyAfterLowMemory()) {
            releaseCocosOnLowMemory()
        }
    }

    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            // Passing true bypasses the accompanyLoaded guard, so an already loaded page reloads
            // for the new account.
            postToUi { refreshLoginState(true) }
        }

        // Account state changes other than a switch are ignored.
        override fun onAccountStateChanged() {}
    }

    private val childrenListener = ChildrenListener {
        postToUi { refreshLoginState(true) }
    }

    private fun parseArguments(arguments: Bundle?) {
        // Each field falls back to its default when the bundle or key is missing, so a null bundle
        // resets all seven.
        isInTab = arguments?.getBoolean(ARG_IS_IN_TAB) ?: false
        isPreload = arguments?.getBoolean(ARG_IS_PRELOAD) ?: false
        pageSource = arguments?.getString(ARG_PAGE_SOURCE) ?: "10"
        taskId = arguments?.getString(ARG_PAGE_TASK_ID) ?: ""
        toPage = arguments?.getString(ARG_PAGE_TO_PAGE) ?: ""
        uid = arguments?.getString(ARG_PAGE_UID) ?: ""
        schema = arguments?.getString(ARG_SCHEMA) ?: ""
    }

    @SuppressLint("CommitTransaction")
    private fun setupListeners() {
        requireBinding.includedBinding.defaultActionTv.setOnClickListener {
            Navigator.openLoginDefault()
            AccompanyTracker.trackLoginPageShow()
        }
        // observeForever ignores this fragment's lifecycle, which is why onDestroyView removes the
        // observer by hand.
        PlayStoreAccessor.loginStateLiveData().observeForever(loginObserver)
    }

    // Destroys the Cocos page in the tab once a destroy event is posted
    private val loginObserver = Observer<Boolean> { state ->
        runCatching {
            // Only a true value acts, and only for the in-tab instance with a live child. This
            // path releases the whole WebView, unlike the low-memory path, which releases only the
            // image listener.
            if (state && cocosFragment != null && isInTab) {
                LogUtil.logDebug(logTag, "destroyAccompanyEvent")
                AccompanyTracker.trackEvent("销毁", "", "应用切到后台")
                cocosFragment?.releaseWebView()
                FragmentUtils.removeFragment(childFragmentManager, cocosFragment!!)
                // Clearing both fields lets restoreIfNeeded rebuild the page when the tab is next
                // shown while logged in.
                accompanyLoaded = false
                cocosFragment = null
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun updateLayout() {
        refreshLoginState(false)
        // Outside the B group in landscape, the root becomes a square sized from the screen
        // height, 54 dp smaller in the tab. For example, on a 1080 px tall screen at density 2, 54
        // dp is 108 px, giving 972 × 972.
        if (!ABTestManager.isBGroup && LandModeHelper.isLandscapeMode) {
            val layoutParams = requireBinding.root.layoutParams
            layoutParams.width = if (isInTab) {
                ScreenUtils.getScreenHeight() - BaseUtil.dp2px(
                    TingApplication.getInstance(),
                    54
                )
            } else {
                ScreenUtils.getScreenHeight()
            }
            layoutParams.height = layoutParams.width
            requireBinding.root.layoutParams = layoutParams
        }
        when (LandModeHelper.isLandscapeMode) {
            true -> {
                requireBinding.includedBinding.portraitView.visibility = View.GONE
                requireBinding.includedBinding.landscapeView.visibility = View.VISIBLE
            }

            else -> {
                requireBinding.includedBinding.portraitView.visibility = View.VISIBLE
                requireBinding.includedBinding.landscapeView.visibility = View.GONE
            }
        }

        // The size passed is 7% of the screen height in landscape and 10% in portrait; a 1080 px
        // screen gives 75 (75.6 truncated by toInt) or 108.
        ViewUtils.resize(
            requireBinding.includedBinding.defaultActionTv,
            (ScreenUtils.getScreenHeight() * if (LandModeHelper.isLandscapeMode) 0.07f else 0.1f).toInt()
        )
    }

    private fun toggleCocosVisibility(isVisible: Boolean) {
        // Does nothing when no child exists. commitAllowingStateLoss lets this run even after
        // state is saved, at the cost of the change not being restored.
        val cocosFrag = cocosFragment ?: return
        if (isVisible) {
            childFragmentManager.beginTransaction().show(cocosFrag).commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction().hide(cocosFrag).commitAllowingStateLoss()
        }
    }

    private fun refreshLoginState(isChildrenChanged: Boolean) {
        val hasLogin = accountService.hasLogin()
        if (hasLogin) {
            // This guard keeps repeated calls from rebuilding or reloading a page that is already
            // up; only the logged-out branch or a release clears it. An account or child change
            // passes it, so the page that is up loads again for the new child.
            if (accompanyLoaded && !isChildrenChanged) {
                return
            }
            accompanyLoaded = true

            // A missing child is created, while an existing one, hidden on logout, is shown again
            // and reloaded.
            if (cocosFragment == null) {
                if (isChildrenChanged) reloadPending = true
                createCocosFragment()
            } else {
                toggleCocosVisibility(true)
                cocosFragment?.loadPage()
            }

            requireBinding.contentFrame.visibility = View.VISIBLE
            requireBinding.includedBinding.root.visibility = View.GONE
            // Posting delays the first-open check to a later main-loop turn, after the
            // asynchronously committed add of a new child has had a chance to run.
            requireBinding.contentFrame.post {
                loadAccompanyPageIfNeeded()
            }
        } else {
            // The child is only hidden, not removed. Clearing accompanyLoaded makes the next
            // logged-in refresh show and reload it.
            accompanyLoaded = false
            toggleCocosVisibility(false)
            AccompanyWebViewManager.setPreloadFlag(false)
            requireBinding.includedBinding.root.visibility = View.VISIBLE
            requireBinding.contentFrame.visibility = View.GONE
            // The back button is hidden in the tab; the standalone page gets one that sends a back
            // key event.
            requireBinding.includedBinding.backView.visibility = if (isInTab) View.GONE else View.VISIBLE
            requireBinding.includedBinding.backView.setOnClickListener {
                sendKeyBackEvent()
            }
        }
    }

    /**
     * Called from onResumeView and when the tab is shown with a page loaded; it tracks only while
     * logged out.
     */
    private fun trackLoginIfLoggedOut() {
        if (!accountService.hasLogin()) {
            AccompanyTracker.trackLoginPage(pageSource)
            AccompanyTracker.trackLoginSlip()
        }
    }

    @SuppressLint("CommitTransaction")
    private fun createCocosFragment() {
        // All seven parsed values go to the child, so parseArguments must have run first. The add
        // commits asynchronously.
        cocosFragment =
            CocosWebViewFragment.newInstance(isInTab, isPreload, pageSource, taskId, toPage, uid, schema)
        childFragmentManager.beginTransaction().add(R.id.frame_content, cocosFragment!!)
            .commitAllowingStateLoss()
    }

    private fun reloadIfPending() {
        if (reloadPending) {
            cocosFragment?.loadPage()
            reloadPending = false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.logDebug(logTag, "setUserVisibleHint $isVisibleToUser")
        // Repeated true hints are dropped, so the show path runs once per visible period; repeated
        // false hints still rerun the hide path.
        if (userVisible && isVisibleToUser) return
        this.userVisible = isVisibleToUser
        if (isInTab) {
            if (isVisibleToUser) {
                // Rebuilds a child that low memory or background teardown released, before the
                // show logic checks accompanyLoaded.
                restoreIfNeeded()
            }
            // The else branch also runs when the tab is visible but no page is loaded, calling
            // onTabHide on whatever child exists.
            if (isVisibleToUser && accompanyLoaded) {
                trackLoginIfLoggedOut()
                cocosFragment?.onTabShow()
                reloadIfPending()
            } else {
                cocosFragment?.onTabHide()
            }
        }
        if (isVisibleToUser) applyPlayerGravity(3)
        if (isVisibleToUser) {
            AccompanyTracker.trackAccompanyOpenState()
        } else {
            AccompanyTracker.trackAccompanyPageShow()
        }
    }

    private fun loadAccompanyPageIfNeeded() {
        // Runs only for the standalone page without a uid. After the first entry, the page loads
        // only once the view model's first-open query calls back.
        if (isInTab) return
        if (uid.isNotEmpty()) return
        if (AccompanyWebViewManager.isFirstEnter()) {
            cocosFragment?.loadPageIfNeeded()
            return
        }

        viewModel.queryAccompanyFirstOpenState {
            cocosFragment?.loadPageIfNeeded()
        }
    }

    private fun restoreIfNeeded() {
        if (accountService.hasLogin() && cocosFragment == null) {
            AccompanyTracker.trackEvent("恢复", "")
            // accompanyLoaded was cleared by the release, so the guard in refreshLoginState lets
            // it recreate the child.
            refreshLoginState(false)
        }
    }

    private fun releaseCocosOnLowMemory() {
        // Only an in-tab child whose tab was last hinted hidden is freed; a page last hinted
        // visible is kept.
        if (isInTab && !userVisible && cocosFragment != null) {
            AccompanyTracker.trackEvent("销毁", "", "低内存")
            cocosFragment?.releaseImageListener()
            FragmentUtils.removeFragment(childFragmentManager, cocosFragment!!)
            accompanyLoaded = false
            cocosFragment = null
        }
    }

    companion object {
        private const val ARG_IS_PRELOAD = "arg_is_preload"
        private var created = false

        /**
         * Only the tab and preload flags are written; the other arguments keep their defaults
         * unless a later intent supplies them.
         */
        fun newInstance(isInTab: Boolean = false, isPreload: Boolean = false): AccompanyWebFragment {
            return AccompanyWebFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_IN_TAB, isInTab)
                    putBoolean(ARG_IS_PRELOAD, isPreload)
                }
            }
        }

        fun isCreated() = created
        /**
         * Static, so it is shared by all instances. It is set from outside and consumed in
         * onResumeView.
         */
        var reloadOnResume: Boolean = false
    }

    private fun registerAppLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    private fun unregisterAppLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
    }

    private val appLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            LogUtil.logDebug(logTag, "registerObserverAppLifecycle onStart")
            // Returning to the foreground cancels every pending teardown job with this tag, so the
            // child survives a short trip to the background.
            WorkManager.getInstance(TingApplication.getInstance()).cancelAllWorkByTag(TAG_DESTROY_COCOS)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            LogUtil.logDebug(logTag, "registerObserverAppLifecycle onStop")
            AccompanyWebViewManager.run {
                // Each stop enqueues a new job when the config enables it for the in-tab instance.
                // For example, a configured 30 tears the page down after 30 minutes in the
                // background, unless an onStart cancels the job first.
                if (isDestroyAfterBackground() && isInTab) {
                    val t = getDestroyAfterBackgroundTime()
                    val request = OneTimeWorkRequest.Builder(DestroyCocosWebWorker::class.java)
                        .setInitialDelay(t.toLong(), TimeUnit.MINUTES)
                        .addTag(TAG_DESTROY_COCOS)
                        .build()
                    WorkManager.getInstance(TingApplication.getInstance()).enqueue(request)
                }
            }
        }
    }

    // Posts the destroy event once the app has stayed in the background for the configured time
    class DestroyCocosWebWorker(context: Context, params: WorkerParameters) :
        Worker(context, params) {
        override fun doWork(): Result {
            LogUtil.logDebug("AccompanyWebFragment", "DestroyCocosWebWorker doWork")
            // postValue is used because doWork runs off the main thread. The value reaches
            // loginObserver on the main thread, and only while a fragment view still has it
            // registered.
            PlayStoreAccessor.loginStateLiveData().postValue(true)
            return Result.success()
        }
    }

}

/**
 * Argument keys that parseArguments reads from fragment arguments or intent extras.
 */
const val ARG_IS_IN_TAB = "arg_is_in_tab"
const val ARG_PAGE_SOURCE = "arg_page_source"
const val ARG_PAGE_TASK_ID = "arg_page_task_id"
const val ARG_PAGE_TO_PAGE = "arg_page_to_page"
const val ARG_PAGE_UID = "arg_page_uid"
const val ARG_SCHEMA = "arg.schema"
/**
 * Tag shared by the enqueue in onStop and the cancel in onStart.
 */
const val TAG_DESTROY_COCOS = "destroyCocosWeb"
