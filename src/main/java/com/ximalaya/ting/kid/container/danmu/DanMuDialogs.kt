/*
 * Builds the player's comment dialogs: a two-tab danmu/expression pager, a split input dialog with
 * hotword and emoji panels, toast-like dialogs that close themselves, tip and confirm dialogs, a
 * playback-speed list and sending a track to a device. The dialogs share one layout rule: in
 * landscape they sit at the end edge at 0.39999998 of the screen width and full height with an
 * end-to-start animation; otherwise they sit at the bottom at full width. Sending runs from the
 * send label through a login check and sendComment, which may first ask to turn danmu on, then
 * postComment on the IO scope, with results posted back to the UI thread. The draft text lives in
 * savedInput at object level, so it outlives each dialog until the back icon, the title or
 * clearSavedInput clears it.
 */
package com.ximalaya.ting.kid.container.danmu

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.data.bean.DeviceListBean
import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.EmoijThemeBean
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.util.KeyboardUtil
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import databinding.AppDialogCommonTipsLayoutBinding
import app.binding.EditTextFormBinding
import app.binding.ListItemBinding
import app.binding.TabPagerBinding5
import app.binding.TextBinding
import app.binding.ToastBinding
import app.preload2.PlaybackControls
import app.trace2.reportBarrageSendResult
import app.trace2.reportCommentButtonClick
import app.trace2.reportCommentExposure
import app.trace2.reportCommentFailSlide
import trace.reportConnectDevice
import app.trace2.reportExploreSlide
import app.trace2.reportPlayControlClick
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util3.PassportUtils
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.setHeight as setViewHeight
import app.navigation.Navigator
import fennoren.PlayStoreAccessor
import danmu.DanMuHelper
import net.dorraro.NetworkUtils
import playback.PlaybackSpeedOptions
import coroutine.CoroutineDispatchers
import kotlinx.coroutines.flow.launchIn as launchFlow
import java.util.HashMap
import kotlin.jvm.internal.Ref

object DanMuDialogs {

    /**
     * Draft of the split dialog's input, stored by InputTextWatcher and put back by the next
     * showDanMuAndExpressionDialog. Only the back icon, the title text and clearSavedInput set it
     * to null, so closing the dialog any other way keeps the draft.
     */
    private var savedInput: Editable? = null

    /**
     * 显示弹幕及表情包tab弹窗
     */
    @JvmStatic
    fun showDanMuDialog(
        activity: FragmentActivity?,
        detail: AlbumDetail?,
        track: ConcreteTrack?,
        tab: Int
    ): DialogFragment? {
        // Any missing argument means no dialog is built or committed, and the caller gets null.
        if (activity == null || detail == null || track == null) return null
        val binding = TabPagerBinding5.inflate(LayoutInflater.from(activity), null, false)
        val dialogLayoutParams: ViewGroup.LayoutParams
        val gravity: Int
        val theme: Int
        // Landscape width is a float product cut off by toInt; a 1000 px wide screen gives 399,
        // not 400.
        if (LandModeHelper.isLandscapeMode()) {
            dialogLayoutParams = ViewGroup.LayoutParams(
                (ScreenUtils.screenWidth * 0.39999998f).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Only one close control is visible per orientation (imageView in portrait, textView
            // in landscape), and both dismiss the dialog.
            binding.imageView.visibility = View.GONE
            binding.textView.visibility = View.VISIBLE
            gravity = Gravity.END
            theme = R.style.app_AppDialogAnimationsEndToStart
        } else {
            dialogLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.imageView.visibility = View.VISIBLE
            binding.textView.visibility = View.GONE
            gravity = Gravity.BOTTOM
            theme = R.style.app_AppDialogAnimationsBottomToTop
        }
        val dialog = CommonDialog.create(
            binding.root,
            null,
            true,
            cancelable = true,
            layoutParams = dialogLayoutParams,
            gravity = gravity
        )
        // The theme has to be set before the DialogFragment builds its Dialog, so this happens
        // ahead of commitDialog.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, theme)
        binding.imageView.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        binding.textView.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        // Fires on every page change, including the one caused by setting currentItem when the
        // view is created. It marks the tab and reports the danmu label for position 0 and the
        // expression label for any other position.
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                ViewUtils.setTabSelected(binding.tabLayout, position = position)
                reportExploreSlide(
                    detail, track,
                    if (position == 0) "弹幕tab" else
                        "表情包tab"
                )
            }
        }

        binding.pager.registerOnPageChangeCallback(callback)

        // Unregistering on dismiss stops the pager from keeping the callback, and with it detail
        // and track. Each dismissal is also reported as a close.
        dialog.setDismissListener {
            binding.pager.unregisterOnPageChangeCallback(callback)
            reportBarrageSendResult(detail, track, "关闭", "", "")
        }
        // Tab titles follow the same position rule as createFragment: 0 is danmu and every other
        // position is expressions.
        val mediator = TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            if (position == 0)
                tab.text = ResourceUtils.getString(R.string.player_danmu)
            else
                tab.text = ResourceUtils.getString(R.string.player_expression)
        }
        // The mediator is attached only after the adapter is set, because TabLayoutMediator.attach
        // needs the ViewPager2 to already have an adapter. currentItem is set last so the tab
        // layout follows the chosen page.
        dialog.viewCreatedAction = {
            WindowUiHelper.addNavigationBarPaddingBottom(activity, binding.root)
            WindowUiHelper.setTransparentBars(dialog.dialog?.window)
            // Pages are created through the dialog's child fragment manager and lifecycle, once
            // the dialog is attached. Position 0 is danmu and every other position is
            // expressions; with two items, tab is expected to be 0 or 1.
            binding.pager.adapter =
                object : FragmentStateAdapter(dialog) {
                    override fun createFragment(position: Int): Fragment {
                        return if (position == 0)
                            DanMuFragment.newInstance(
                                detail,
                                track,
                                false
                            )
                        else
                            ExpressionFragment.newInstance(detail, track)
                    }

                    override fun getItemCount(): Int = 2

                }
            mediator.attach()
            binding.pager.currentItem = tab
        }

        // Returns right after committing; the pages are created later, when viewCreatedAction
        // runs.
        dialog.commitDialog(activity.supportFragmentManager, "DanMuDialog")
        return dialog
    }

    /**
     * 点击发送
     */
    private fun sendComment(
        activity: BaseActivity, detail: AlbumDetail, concreteTrack: ConcreteTrack,
        message: String?
    ) {
        // With danmu display off, nothing is sent unless the user confirms. Confirming turns the
        // switch on and then posts, while cancelling drops the message.
        if (!DanMuHelper.isDanMuEnabled()) {
            showConfirmDialog(activity, onConfirmClick = {
                postComment(
                    activity,
                    detail, concreteTrack, message
                )
            })
        } else {
            postComment(
                activity,
                detail, concreteTrack, message
            )
        }
    }

    /**
     * The request runs on the IO scope, so both outcomes are moved to the UI thread before any
     * dialog is shown. An error with a blank or null message shows nothing, because showToast
     * ignores it.
     */
    private fun postComment(
        activity: FragmentActivity, detail: AlbumDetail, concreteTrack: ConcreteTrack,
        message: String?
    ) {
        // This flag is set to true before the request starts, whatever the outcome.
        PlayStoreAccessor.getDownloadEnabled().value = true
        val albumId = detail.id
        val trackId = concreteTrack.trackId
        FlowApi.sendComment(albumId, trackId, message)
            .doOnNext { activity.runOnUiThread { showCommentSuccessToast(activity) } }
            .doOnError { t: Throwable ->
                activity.runOnUiThread { showToast(activity, t.message) }
            }
            .launchFlow(CoroutineDispatchers.ioScope())
            .start()
    }


    /**
     * 拆分弹幕及表情包dialog
     */
    fun showDanMuAndExpressionDialog(
        activity: BaseActivity?,
        detail: AlbumDetail?,
        track: ConcreteTrack?,
        tab: Int
    ): DialogFragment? {
        // Same guard as showDanMuDialog: any null argument returns null and shows nothing.
        if (activity == null || detail == null || track == null) return null
        val binding = EditTextFormBinding.inflate(
            LayoutInflater.from(activity),
            null, false
        )
        val dialogLayoutParams: ViewGroup.LayoutParams
        val gravity: Int
        val theme: Int
        if (LandModeHelper.isLandscapeMode()) {
            dialogLayoutParams = ViewGroup.LayoutParams(
                (ScreenUtils.screenWidth * 0.39999998f).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.iconBack.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            // In landscape both panel containers get height 0. In portrait they get 360dp on
            // tablets and 280dp elsewhere; at density 2, 280dp is 560 px.
            binding.danMuContentContainer.setViewHeight(0)

            binding.expressContentContainer.setViewHeight(0)
            gravity = Gravity.END
            theme = R.style.app_AppDialogAnimationsEndToStart
        } else {
            dialogLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.iconBack.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
            if (DeviceInfo2.isTablet(activity)) {
                binding.danMuContentContainer.setViewHeight(
                    BaseUtil.dp2px(TingApplication.getAppContext(), 360f)
                )

                binding.expressContentContainer.setViewHeight(
                    BaseUtil.dp2px(TingApplication.getAppContext(), 360f)
                )
            } else {
                binding.danMuContentContainer.setViewHeight(
                    BaseUtil.dp2px(TingApplication.getAppContext(), 280f)
                )

                binding.expressContentContainer.setViewHeight(
                    BaseUtil.dp2px(TingApplication.getAppContext(), 280f)
                )
            }

            gravity = Gravity.BOTTOM
            theme = R.style.app_AppDialogAnimationsBottomToTop
        }
        val dialog = CommonDialog.create(
            binding.root,
            null,
            true,
            cancelable = true,
            layoutParams = dialogLayoutParams,
            gravity = gravity
        )
        dialog.setStyle(DialogFragment.STYLE_NORMAL, theme)
        // Leaving through the back icon or the title discards the draft, unlike a cancel or an
        // outside touch.
        binding.iconBack.setOnClickListener {
            savedInput = null
            dialog.dismissAllowingStateLoss()
        }
        binding.titleText.setOnClickListener {
            savedInput = null
            dialog.dismissAllowingStateLoss()
        }

        // Both panels are created here so the emoji panel can be wired to the input before it
        // exists on screen. DanMuDialogShownCallback puts them into their containers once the
        // dialog view is created.
        val danMuFragment = DanMuFragment.newInstance(detail, track, true)
        val expressionFragment = ExpressionFragmentV2.newInstance(detail, track)

        // Emoji taps insert text at the cursor, and the panel's back action deletes one character,
        // so both edit the same input as the keyboard.
        expressionFragment.setOnItemClickListener(InputInsertListener(binding))
        expressionFragment.setRetryAction(ExpressionRetryAction(binding))

        // The hotword icon always shows the hotword panel, resets the emoji toggle to unselected
        // and hides the keyboard.
        binding.iconThree.setOnClickListener {
            binding.iconThree.setImageResource(R.drawable.app_player_comment_comment_hotword_icon_pressed)
            binding.iconTwo.isSelected = false
            binding.iconTwo.setImageResource(R.drawable.app_player_comment_comment_emoji_icon_normal)
            binding.danMuContentContainer.visibility = View.VISIBLE
            binding.expressContentContainer.visibility = View.GONE
            KeyboardUtil.hideKeyboard(activity, binding.inputEt)
            reportCommentButtonClick(detail, track, "热词icon")
        }

        // The emoji icon toggles between the emoji panel and the keyboard, with isSelected holding
        // the state. The first tap selects it and hides the keyboard; the next tap deselects it,
        // focuses the input and shows the keyboard. In both cases the emoji panel becomes the
        // visible panel, and the red dot is cleared and timestamped.
        binding.iconTwo.setOnClickListener {
            binding.iconThree.setImageResource(R.drawable.app_player_comment_comment_hotword_icon_normal)
            if (binding.iconTwo.isSelected) {
                binding.iconTwo.isSelected = false
                binding.iconTwo.setImageResource(R.drawable.app_player_comment_comment_emoji_icon_normal)
                binding.inputEt.requestFocus()
                KeyboardUtil.showKeyboard(activity, binding.inputEt)
            } else {
                binding.iconTwo.isSelected = true
                binding.iconTwo.setImageResource(R.drawable.app_player_comment_comment_emoji_icon_pressed)
                KeyboardUtil.hideKeyboard(activity, binding.inputEt)
            }
            reportCommentButtonClick(detail, track, "表情包icon")
            binding.danMuContentContainer.visibility = View.GONE
            binding.expressContentContainer.visibility = View.VISIBLE
            binding.expressDotView.visibility = View.GONE
            markNewExpression()
        }

        dialog.setDismissListener {
            reportBarrageSendResult(detail, track, "关闭", "", "")
        }

        // The watcher is added only further down, so restoring the draft does not reach it. That
        // is why the counter and send button are updated by hand here.
        if (savedInput != null) {
            binding.inputEt.text = savedInput
            updateInputCount(binding)
        }
        // The input starts without focus; focus comes only from the user or from the emoji toggle.
        binding.inputEt.clearFocus()
        dialog.viewCreatedAction = DanMuDialogShownCallback(activity, binding, dialog, danMuFragment, expressionFragment, tab)

        binding.inputEt.addTextChangedListener(InputTextWatcher(binding))
        binding.inputEt.setOnClickListener {
            reportCommentButtonClick(detail, track, "输入框")
        }
        // A null, empty or whitespace-only input does nothing here, which matches the grey style
        // updateInputCount gives the button. Sending waits until the user is logged in.
        binding.labelTwo.setOnClickListener {
            val message = binding.inputEt.text?.toString()
            if (message.isNullOrBlank()) return@setOnClickListener
            reportCommentButtonClick(detail, track, "高亮发送按钮")

            PassportUtils.runWhenLoggedIn {
                sendComment(activity, detail, track, message)
            }
        }

        // The red-dot check and the exposure report run right after commit, not when the view is
        // created, so the dot may be updated before the dialog is on screen.
        dialog.commitDialog(activity.supportFragmentManager, "DanMuDialog")

        updateExpressDot(binding.expressDotView)
        reportCommentExposure(detail, track)
        return dialog
    }

    /**
     * The counter shows the raw length, spaces included: "  " shows 2 but still gets the grey,
     * disabled-looking button. Null text leaves the counter with null.
     */
    private fun updateInputCount(binding: EditTextFormBinding) {
        val inputStr = binding.inputEt.text?.toString()
        val count = inputStr?.length?.toString()
        binding.hintText.text = count
        if (inputStr.isNullOrBlank()) {
            binding.labelTwo.setTextColor(ResourceUtils.getColor(R.color.app_color_666f84))
            binding.labelTwo.setBackgroundResource(R.drawable.app_player_comment_bg)
        } else {
            binding.labelTwo.setTextColor(ResourceUtils.getColor(R.color.app_color_ffffff))
            binding.labelTwo.setBackgroundResource(R.drawable.app_player_comment_button_clickable_bg)
        }
    }

    fun clearSavedInput() {
        savedInput = null
    }

    /**
     * A centered dialog used as a toast. It does nothing for a null activity or a blank message,
     * and the icon is shown only when iconId is given. The dialog closes itself after 2000 ms.
     */
    fun showToast(activity: FragmentActivity?, message: String?, @DrawableRes iconId: Int? = null) {
        if (activity == null || message.isNullOrBlank()) return
        val binding = ToastBinding.inflate(LayoutInflater.from(activity))
        // The dialog is kept in a mutable holder so the delayed runnable can find it and drop the
        // reference when it fires.
        val pendingRemoveDialog = Ref.ObjectRef<CommonDialog?>()
        pendingRemoveDialog.element = CommonDialog.create(
            binding.root,
            cancelable = true,
            canceledOnTouchOutside = true,
            gravity = Gravity.CENTER
        )
        binding.textView.text = message
        iconId?.let {
            binding.imageView.setImageResource(iconId)
            binding.imageView.visibility = View.VISIBLE
        } ?: let {
            binding.imageView.visibility = View.GONE
        }
        pendingRemoveDialog.element?.commitDialog(activity.supportFragmentManager, "showToastDialog")
        // Posted on the main looper, so the dismissal runs on the UI thread whichever thread
        // called showToast.
        Handler(Looper.getMainLooper()).postDelayed({ dismissToastHolder(pendingRemoveDialog) }, 2000)
    }

    /**
     * The dialog is dismissed only if it is still visible, since the user may already have closed
     * it. The holder is cleared either way.
     */
    private fun dismissToastHolder(pendingDismiss: Ref.ObjectRef<CommonDialog?>) {
        val dialog = pendingDismiss.element
        if (dialog != null && dialog.isVisible) {
            dialog.dismissAllowingStateLoss()
        }
        pendingDismiss.element = null
    }

    /**
     * Checks run in this order: report, login, network, then activity. A null activity therefore
     * still gets reported, and an offline or logged-out user is stopped before the device list is
     * requested.
     */
    fun connectDevice(
        activity: BaseActivity?,
        detail: AlbumDetail?,
        track: Long,
        albumId: Long
    ) {
        reportConnectDevice(detail, track, "连接设备", isPlay = true)
        if (!TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
            Navigator.openLoginDefault()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(TingApplication.getAppContext())) {
            ToastUtil.showToast(
                ResourceUtils.getString(R.string.app_no_internet),
                TingApplication.getAppContext(),
                gravity = Gravity.CENTER
            )
            return
        }
        if (activity == null) return
        // The device list callback keeps the activity until the request answers.
        XYReverseControlPlay.getDeviceList(DeviceListCallback(activity, track, albumId))
    }

    /**
     * The runnable runs only when the activity is a KidActivity. For null or any other activity it
     * is dropped without notice.
     */
    fun runOnUiThread2(activity: BaseActivity?, runnable: Runnable) {
        if (activity !is KidActivity) return
        activity.runOnUiThread(runnable)
    }

    /**
     * A stored time of 0 means the panel was never opened. If it was never opened, or 7 days
     * (604,800,000 ms) or more have passed, the server decides: success shows the dot and an error
     * hides it. Otherwise the dot is hidden at once. For example, a visit 8 days ago triggers the
     * request.
     */
    private fun updateExpressDot(dotView: View) {
        val lastEnterTime =
            PreferenceStore.get().getLong("player_comment_has_new_expression", 0L)
        if (lastEnterTime == 0L || System.currentTimeMillis() - lastEnterTime >= 7 * 24 * 3600 * 1000L) {
            //超过7天 显示红点
            FlowApi.practiceSvipPop()
                .doOnNext {
                    // The flow runs on the IO scope, so visibility changes go through View.post to
                    // reach the UI thread.
                    dotView.post { dotView.visibility = View.VISIBLE }
                }
                .doOnError { dotView.post { dotView.visibility = View.GONE } }
                .launchFlow(CoroutineDispatchers.ioScope())
                .start()
        } else {
            dotView.visibility = View.GONE
        }
    }

    /**
     * Opening the emoji panel stores the current time, which keeps the red dot hidden for the next
     * 7 days.
     */
    private fun markNewExpression() {
        PreferenceStore.get()
            .putLong("player_comment_has_new_expression", System.currentTimeMillis())
    }

    /**
     * Same self-closing pattern as showToast, but with a fixed layout and no message check; only a
     * null activity stops it.
     */
    fun showCommentSuccessToast(activity: FragmentActivity?) {
        if (activity == null) return
        val binding = TextBinding.inflate(LayoutInflater.from(activity))
        val pendingRemoveDialog = Ref.ObjectRef<CommonDialog?>()
        pendingRemoveDialog.element = CommonDialog.create(
            binding.root,
            cancelable = true,
            canceledOnTouchOutside = true,
            gravity = Gravity.CENTER
        )
        pendingRemoveDialog.element?.commitDialog(activity.supportFragmentManager, "showCommentSuccessToast")
        Handler(Looper.getMainLooper()).postDelayed(
            { dismissHolderDialog(pendingRemoveDialog) },
            2000
        )
    }

    private fun dismissHolderDialog(pendingDismiss: Ref.ObjectRef<CommonDialog?>) {
        val dialog = pendingDismiss.element
        if (dialog != null && dialog.isVisible) {
            dialog.dismissAllowingStateLoss()
        }
        pendingDismiss.element = null
    }

    val idFlagMap: HashMap<Long, Boolean> = HashMap()

    /**
     * Width is 50% of the screen in landscape and 84% otherwise; on a 1080 px screen that is 907.
     * Listeners are set after commit, on views that already exist. Confirm turns the danmu switch
     * on, runs the action and then dismisses; cancel only dismisses.
     */
    @JvmStatic
    fun showConfirmDialog(activity: FragmentActivity?, onConfirmClick: () -> Unit) {
        if (activity == null) {
            return
        }
        val binding = AppDialogCommonTipsLayoutBinding.inflate(LayoutInflater.from(activity))
        val destination = binding.root
        val dialogLayoutParams = ViewGroup.LayoutParams(
            (ScreenUtils.screenWidth * if (LandModeHelper.isLandscapeMode()) 0.5f else 0.84f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val dialog = CommonDialog.create(
            destination,
            cancelable = true,
            layoutParams = dialogLayoutParams
        )
        dialog.commitDialog(activity.supportFragmentManager, "AppDialogCommonTipsLayoutBinding")
        binding.cancelButton.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        binding.confirmButton.setOnClickListener {
            DanMuHelper.setDanMuSwitch(true)
            onConfirmClick()
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * A one-button tip showing the server's message. The code is used only for the failure report,
     * which is sent once the tip is committed.
     */
    fun showDenyPublishTips(
        activity: FragmentActivity?,
        albumDetail: AlbumDetail,
        concreteTrack: ConcreteTrack,
        code: Int,
        message: String?
    ) {
        if (activity == null) {
            return
        }
        val binding = AppDialogCommonTipsLayoutBinding.inflate(LayoutInflater.from(activity))
        val destination = binding.root
        val dialogLayoutParams = ViewGroup.LayoutParams(
            (ScreenUtils.screenWidth * if (LandModeHelper.isLandscapeMode()) 0.5f else 0.84f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val dialog = CommonDialog.create(
            destination,
            cancelable = true,
            layoutParams = dialogLayoutParams
        )
        dialog.commitDialog(activity.supportFragmentManager, "showDenyPublishCommentTips")
        binding.cancelButton.visibility = View.GONE
        binding.messageText.text = message
        binding.confirmButton.text = "知道了"
        binding.confirmButton.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        reportCommentFailSlide(albumDetail, concreteTrack, code)
    }

    /**
     * Landscape is read from the activity window here, not from LandModeHelper as in the other
     * dialogs. The title, divider and subtitle are hidden in that case.
     */
    @JvmStatic
    fun showPlaybackSpeedDialog(
        activity: BaseActivity?,
        detail: AlbumDetail?,
        track: ConcreteTrack?,
        handle: PlayerHandle?
    ) : CommonDialog? {
        if (activity == null) return null
        val binding = ListItemBinding.inflate(LayoutInflater.from(activity))
        val isLandscape = WindowUiHelper.isLandscape(activity)
        if (isLandscape) {
            binding.titleText.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
            binding.subtitleText?.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.dividerView.visibility = View.VISIBLE
            binding.subtitleText?.visibility = View.VISIBLE
        }

        val themeRes: Int
        val gravity: Int
        val dialogLayoutParams: ViewGroup.LayoutParams
        if (isLandscape) {
            dialogLayoutParams = ViewGroup.LayoutParams(
                (ScreenUtils.screenWidth * 0.39999998f).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.END
            themeRes = R.style.app_AppDialogAnimationsEndToStart
        } else {
            gravity = Gravity.BOTTOM
            themeRes = R.style.app_AppDialogAnimationsBottomToTop
            dialogLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val dialog = CommonDialog.create(
            binding.root,
            null,
            true,
            cancelable = true,
            layoutParams = dialogLayoutParams,
            gravity = gravity
        )
        // Bars and navigation padding need the dialog's window, which exists only once the view
        // has been created.
        dialog.viewCreatedAction = {
            val window = dialog.dialog?.window
            WindowUiHelper.setTransparentBars(window)
            WindowUiHelper.addNavigationBarPaddingBottom(activity, binding.root)
        }
        dialog.setStyle(DialogFragment.STYLE_NORMAL, themeRes)
        binding.titleText.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        binding.listView.layoutManager = LinearLayoutManager(activity)
        binding.listView.setHasFixedSize(true)

        // Items are stored as Any and read as Number, so any numeric type from the speed options
        // works. A tap reports the speed, applies it through PlaybackControls and closes the
        // dialog.
        val adapter = PlaybackSpeedAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            val speed = (item as Number).toFloat()
            reportPlayControlClick(
                detail,
                track?.trackId,
                "倍速",
                null,
                speed.toString() + "倍",
                true
            )
            PlaybackControls.setPlaybackSpeed(handle, speed)
            dialog.dismissAllowingStateLoss()
        }
        // The current speed is set before the list so the first bind already marks the selected
        // row.
        adapter.setCurrentPlaybackSpeed(PlaybackControls.getPlaybackSpeed(handle))
        adapter.setList(PlaybackSpeedOptions.INSTANCE.getSpeedOptions())
        binding.listView.adapter = adapter
        dialog.commitDialog(activity.supportFragmentManager, "TrackPlaybackSpeed")
        return dialog
    }

    /**
     * 倍速弹窗 adapter
     */
    private class PlaybackSpeedAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.app_item_playback_speed) {

        /**
         * Has no effect on rows that are already bound; here it is called before setList.
         */
        fun setCurrentPlaybackSpeed(speed: Float) {
            this.currentSpeed = speed
        }

        /**
         * Stays at 0f until set, so no row is marked unless an option equals 0.
         */
        private var currentSpeed = 0f

        override fun convert(holder: BaseViewHolder, item: Any) {
            val number = item as Number
            val speed = number.toFloat()
            bindSpeedItem(holder, speed)
        }

        private fun bindSpeedItem(holder: BaseViewHolder, speed: Float) {
            val selected = isSelected(speed)
            // The float's default text is used: 1.0f shows "1.0x" and 0.75f shows "0.75x".
            val speedText = "${speed}x"
            // INVISIBLE, not GONE, keeps the icon's space, so selected and unselected rows line
            // up.
            holder.getView<View>(R.id.iconView).visibility = if (selected)
                View.VISIBLE
            else
                View.INVISIBLE
            holder.setText(R.id.speedText, speedText)
            if (selected) {
                holder.setTextColorRes(R.id.speedText, R.color.app_color_ed9420)
            } else {
                holder.setTextColorRes(R.id.speedText, R.color.app_color_191b33)
            }
        }

        /**
         * Exact float equality. An option of 1.5 (a Double) becomes 1.5f, which matches a current
         * speed of 1.5f.
         */
        private fun isSelected(speed: Float): Boolean {
            return currentSpeed == speed
        }

    }

    /**
     * Emoji tap on the expression panel: the emoji text (system emoji themes keep it in
     * emojiImageUrl) is put into the input at the cursor.
     */
    private class InputInsertListener(private val binding: EditTextFormBinding) : (Int, EmoijThemeBean) -> Unit {
        override fun invoke(position: Int, item: EmoijThemeBean) {
            // A null emoji or a null editable means nothing is inserted.
            val emoji = item.emojiImageUrl ?: return
            val editable = binding.inputEt.text ?: return
            // selectionStart is -1 when there is no cursor, so it is raised to 0 and the emoji
            // goes at the start.
            editable.insert(binding.inputEt.selectionStart.coerceAtLeast(0), emoji)
        }
    }

    /**
     * The back icon of the system emoji page: deletes one character before the cursor, as the
     * keyboard's delete key does.
     */
    private class ExpressionRetryAction(private val binding: EditTextFormBinding) : () -> Unit {
        override fun invoke() {
            // Only the down event is sent; the EditText acts on KEYCODE_DEL at key down, removing
            // the character before the cursor.
            binding.inputEt.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }
    }

    /**
     * Keeps the typed text in savedInput and the counter and send button in line with it.
     */
    private class InputTextWatcher(private val binding: EditTextFormBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // A new Editable copy is stored, not the live one, so savedInput does not share this
            // EditText's buffer. Only the plain text is kept, and null text stores null.
            savedInput = s?.let { Editable.Factory.getInstance().newEditable(it.toString()) }
            updateInputCount(binding)
        }
    }

    /**
     * Runs once the dialog's view exists: window bars and padding, the hotword and emoji panels
     * put into their containers, and the panel asked for by tab shown (1: emoji, else hotwords).
     */
    private class DanMuDialogShownCallback(
        private val activity: BaseActivity,
        private val binding: EditTextFormBinding,
        private val dialog: CommonDialog,
        private val danMuFragment: DanMuFragment,
        private val expressionFragment: ExpressionFragmentV2,
        private val tab: Int
    ) : () -> Unit {
        override fun invoke() {
            WindowUiHelper.setTransparentBars(dialog.dialog?.window)
            WindowUiHelper.addNavigationBarPaddingBottom(activity, binding.root)
            // Both panels are placed through the dialog's child fragment manager.
            // commitAllowingStateLoss avoids an exception if the state has already been saved.
            dialog.childFragmentManager.beginTransaction()
                .replace(binding.danMuContentContainer.id, danMuFragment)
                .replace(binding.expressContentContainer.id, expressionFragment)
                .commitAllowingStateLoss()
            // Only tab 1 opens on the emoji panel; every other value opens on hotwords.
            binding.danMuContentContainer.visibility = if (tab == 1) View.GONE else View.VISIBLE
            binding.expressContentContainer.visibility = if (tab == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Device list for connectDevice: the track is sent to the first online device (else the first
     * one) for its child, and the server's answer is shown as a toast. No device: nothing is sent.
     */
    private class DeviceListCallback(
        private val activity: BaseActivity,
        private val trackId: Long,
        private val albumId: Long
    ) : IDataCallBack<DeviceListBean> {
        override fun onSuccess(data: DeviceListBean?) {
            val devices = data?.devices
            // A null bean, a null list or an empty list ends here; nothing is sent and no toast
            // appears.
            if (devices.isNullOrEmpty()) return
            // The first online device wins; if none is online, the first device in the list is
            // used.
            val device = devices.firstOrNull { it.online_status == Device.DEVICE_STATUS_ONLINE } ?: devices[0]
            XYReverseControlPlay.reverseControlPlay(albumId, trackId, device.baby_id, 0, object : IDataCallBack<String> {
                override fun onSuccess(message: String?) {
                    // Success and error both show the server's text. A blank message shows
                    // nothing, because showToast ignores it.
                    runOnUiThread2(activity, Runnable { showToast(activity, message) })
                }

                override fun onError(code: Int, message: String?) {
                    runOnUiThread2(activity, Runnable { showToast(activity, message) })
                }
            })
        }

        /**
         * A failed device list request shows its message on the UI thread, through the same
         * KidActivity check.
         */
        override fun onError(code: Int, message: String?) {
            runOnUiThread2(activity, Runnable { showToast(activity, message) })
        }
    }
}
