/*
 * Fetches new-user popups from PopupService and shows them one at a time as a dialog over the main
 * screen. init caches the FragmentManager and registers an account listener, and checkAndShowPopup
 * is re-run on init, when the main page becomes visible and on account changes. Each check first
 * shows the head of any cached list; otherwise it checks its conditions, fetches, shows the first
 * result and caches the rest. FlagStore flag B marks a popup as on screen: it is set when the
 * dialog is shown and cleared on dismiss or on failure.
 */
package app.core

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.agegroup.PopupService
import app.binding.ShadowCardBinding
import app.flags.FlagStore
import app.navigation.SchemeRouter
import app.newuser.NewUserInfoSetViewModel
import app.trace2.UserLeadTracker
import app.util3.AccountHelper
import app.util3.OpenScreenUtils
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2 as DeviceInfo
import app.util4.ImageUtil
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.operation.NewUserPopupInfo
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.MainFragment
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.firework.FireworkManager
import com.ximalaya.ting.kid.system.test.TestEnvironment

/**
 * 新用户弹窗管理
 */
class NewUserPopupManager {

    companion object {

        private var instance: NewUserPopupManager? = null

        /**
         * Synchronized so that concurrent first calls cannot create two managers.
         */
        @Synchronized
        fun obtain(): NewUserPopupManager {
            if (instance == null) {
                instance = NewUserPopupManager()
            }
            return instance!!
        }
    }

    val popupService by lazy { PopupService() }

    // 是否已初始化
    private var isRequesting = false

    // 是否正在请求弹窗数据
    var popupPending = false
        /**
         * True from the start of a fetch until either fetch callback runs; only this class changes
         * it.
         */
        private set

    // 账户服务
    private var accountService: AccountService? = null

    // 缓存的弹窗数据
    private var pendingPopups: MutableList<NewUserPopupInfo>? = null

    // 缓存 FragmentManager
    private var fragmentManager: FragmentManager? = null

    // 主页面是否可见
    private var isMainVisible: Boolean = false

    fun init(host: KidFragment) {
        // Once the first init has finished, later calls return at once, so the listener is
        // registered only once. checkAndShowPopup runs here before fragmentManager is assigned, so
        // on a first init hasMainFragment is false and showing relies on the later triggers.
        if (isRequesting) return
        // 注册账户监听，账户变化时检查是否展示弹窗
        accountService = TingApplication.getTingApplication().getServiceManager().getAccountService()
        accountService?.registerAccountListener(accountListener)
        checkAndShowPopup()

        fragmentManager = host.requireActivity().supportFragmentManager
        isRequesting = true
    }

    fun hasMainFragment(): Boolean {
        val fragmentManager = this.fragmentManager ?: return false
        val fragments = mutableListOf<Fragment>()
        // Only fragments whose view exists are counted, so the result is true only when exactly
        // one is on screen and it is MainFragment, with nothing covering the main page.
        fragmentManager.fragments.forEach { if (it.view != null) fragments.add(it) }
        return fragments.count() == 1 && fragments.first() is MainFragment
    }

    // 标记主页面是否可见
    fun setMainVisible(visible: Boolean) {
        this.isMainVisible = visible
        // Becoming visible triggers a new check so a cached popup can appear when the user
        // returns; hiding does not dismiss a dialog already shown.
        if (visible) {
            checkAndShowPopup()
        }
    }

    fun showPopupSafely(popup: NewUserPopupInfo) {
        try {
            showPopup(popup)
        } catch (e: Throwable) {
            e.printStackTrace()
            // If building or showing fails, flag B is cleared so later checks are not blocked by a
            // popup that never appeared.
            FlagStore.setFlagB(false)
        }
    }

    fun showPopup(popup: NewUserPopupInfo) {
        val activity = TingApplication.getTingApplication().getCurrentActivity()

        // 视图控件
        val binding = ShadowCardBinding.inflate(LayoutInflater.from(activity))

        // 弹窗布局
        val radius = BaseUtil.dp2px(TingApplication.getAppContext(), 20f)
        var gravity = Gravity.BOTTOM
        val isTablet: Boolean = DeviceInfo.isTablet(TingApplication.getTingApplication())
        // Tablets get a centered card 375dp wide, rounded on all corners, with a 20dp bottom
        // margin. Phones get a full-width bottom sheet rounded only at the top, with a 35dp
        // margin.
        val params = if (isTablet) {
            gravity = Gravity.CENTER
            binding.root.setSpecialCorner(radius, radius, radius, radius)
            ViewUtils.setBottomMargin(binding.operateTv, BaseUtil.dp2px(TingApplication.getAppContext(), 20f))
            ViewGroup.LayoutParams(BaseUtil.dp2px(TingApplication.getAppContext(), 375f), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            binding.root.setSpecialCorner(radius, radius, 0, 0)
            ViewUtils.setBottomMargin(binding.operateTv, BaseUtil.dp2px(TingApplication.getAppContext(), 35f))
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        var dialog: CommonDialog? = CommonDialog.create(binding.root, useRootViewTheme = false, transparentBackground = true, canceledOnTouchOutside = true, layoutParams = params, gravity = gravity)

        // 设置文案
        binding.operateTv.text = popup.buttonTxt
        // 设置图片
        ImageUtil.loadRequest(binding.image, popup.picUrl?.let { ImageUrlResizer.resizeFull(it) })

        binding.close.setOnClickListener {
            dialog?.dismiss()
            // With no abTestInfo, toString turns the null into the text "null" for the id and the
            // group.
            val abTestId = popup.abTestInfo?.abTestId.toString()
            val group = popup.abTestInfo?.groupId.toString()
            val groupName = popup.abTestInfo?.groupName
            UserLeadTracker.trackLoginDialogClick(true, abTestId = abTestId, group = group, groupName = groupName, url = popup.jumpUrl, experiment = NewUserFlowHelper.isExperimentEnabled())
        }
        binding.root.setOnClickListener {
            // A tap anywhere on the card opens jumpUrl through the current activity cast to
            // KidActivity, then dismisses and tracks the tap with closed set to false.
            SchemeRouter.openUrl(TingApplication.getTingApplication().getCurrentActivity() as KidActivity, popup.jumpUrl)
            dialog?.dismiss()
            val abTestId = popup.abTestInfo?.abTestId.toString()
            val group = popup.abTestInfo?.groupId.toString()
            val groupName = popup.abTestInfo?.groupName
            UserLeadTracker.trackLoginDialogClick(false, abTestId = abTestId, group = group, groupName = groupName, url = popup.jumpUrl, experiment = NewUserFlowHelper.isExperimentEnabled())
        }

        var player: ExoPlayer? = null
        if (!popup.guideAudio.isNullOrEmpty()) {
            // The guide audio plays once, as soon as it is prepared, using the application
            // context.
            player = ExoPlayer.Builder(activity.applicationContext).build().apply {
                repeatMode = Player.REPEAT_MODE_OFF
                setMediaItem(MediaItem.fromUri(popup.guideAudio!!))
                prepare()
                playWhenReady = true
            }
        }

        // 设置监听
        dialog?.setDismissListener {
            // Dismissal releases the player and clears flag B, which lets the next check show the
            // next cached popup.
            dialog = null
            player?.stop()
            player?.release()
            player = null
            FlagStore.setFlagB(false)
        }
        dialog?.viewCreatedAction = { WindowUiHelper.setTransparentBars(dialog?.dialog?.window) }

        // With no cached FragmentManager the dialog is not shown and flag B stays as it was,
        // though the view event below is still logged.
        fragmentManager?.let {
            dialog?.show(it, "showNewUserPopupDialogV2")
            FlagStore.setFlagB(true)
        }

        // 弹窗展示日志
        val abTestId = popup.abTestInfo?.abTestId.toString()
        val group = popup.abTestInfo?.groupId.toString()
        val groupName = popup.abTestInfo?.groupName
        UserLeadTracker.trackLoginDialogView(abTestId = abTestId, group = group, groupName = groupName, experiment = NewUserFlowHelper.isExperimentEnabled())
    }

    private val accountListener = object : AccountListener {
        override fun onAccountStateChanged() {
        }

        // Only account switches trigger a check; state changes are ignored.
        override fun onAccountChanged() {
            checkAndShowPopup()
        }
    }

    /**
     * 检查并展示新用户弹窗
     */
    fun checkAndShowPopup(callback: () -> Unit = {}) {
        // 已存在弹窗，不再继续后续流程
        if (FlagStore.getFlagB()) return

        // 有缓存的弹窗时直接展示
        if (TingApplication.getTingApplication().getCurrentActivity() is MainActivity && hasMainFragment() && isMainVisible && !pendingPopups.isNullOrEmpty()) {
            // The cached path skips the fetch conditions such as the privacy check and the request
            // check. For example, a fetch of [A, B, C] shows A and caches [B, C]; later checks
            // show B and then C, after which the cache becomes null.
            pendingPopups?.get(0)?.let {
                showPopupSafely(it)
                pendingPopups?.removeAt(0)
                if (pendingPopups.isNullOrEmpty()) {
                    pendingPopups = null
                }
                callback()
                return
            }
        }

        // If any condition fails there is no fetch, but the callback still runs. A null
        // accountService does not block, because only an explicit false stops the request.
        if (TingApplication.getTingApplication().getCurrentActivity() !is MainActivity || accountService?.shouldRequestNewUserPopupInfo() == false || !isMainVisible || !hasMainFragment() || !PrivacyService.isPrivacyAgreed() || OpenScreenUtils.isSplashShown) {
            return callback()
        }

        // 请求弹窗数据
        popupPending = true
        // Fireworks are turned off when a fetch starts; nothing in this class turns them back on.
        FireworkManager.setEnabled(false)
        popupService.setChildAge(AccountHelper.getChildAge())
        // Outside production the device is always reported as new.
        if (TestEnvironment.getInstance().isProd()) {
            popupService.setNewDevice(NewUserInfoSetViewModel.getNewDeviceFlag() == true)
        } else {
            popupService.setNewDevice(true)
        }

        popupService.fetchPopups({ popups ->
            if (isMainVisible && hasMainFragment() && !popups.isNullOrEmpty()) {
                pendingPopups = popups as MutableList<NewUserPopupInfo>
                showPopupSafely(popups[0])
                pendingPopups?.removeAt(0)
                if (pendingPopups.isNullOrEmpty()) {
                    pendingPopups = null
                }
                popupPending = false
                return@fetchPopups callback()
            }
            popupPending = false
            return@fetchPopups callback()
        }, { _ ->
            popupPending = false
            // On a fetch error nothing is cached; only the pending state is cleared before the
            // callback.
            return@fetchPopups callback()
        })
    }
}
