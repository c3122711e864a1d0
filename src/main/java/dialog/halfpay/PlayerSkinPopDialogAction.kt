/*
 * Decides whether to show a player-skin popup for an album and, if so, shows it as a dialog.
 * `execute` checks the skin helper's gate, then collects `FlowApi.getPlayerSkinPopup` in the
 * fragment's lifecycle scope. Each response goes through `createSkinDialog` to `showSkinDialog`,
 * and the callback learns whether a dialog was committed. While the dialog is up,
 * `PlayerPopupManager`'s payment-shown flag is true, and closing the dialog clears it. Showing
 * also reports an impression and records the time in `AppSkinHelper`.
 */
package dialog.halfpay

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.binding.DualImageBinding
import app.core.ImageUrlResizer
import app.navigation.SchemeRouter
import app.player.popup.PlayerPopupManager
import app.trace2.reportSkinPopupClick
import app.trace2.reportSkinPopupSlide
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util4.doOnError
import app.util4.doOnNext
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.dialog.core.DialogTask
import com.ximalaya.ting.kid.dialog.core.DialogTaskCallback
import com.ximalaya.ting.kid.domain.model.PlayerSkinPopup
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import kotlinx.coroutines.flow.launchIn
import skin.AppSkinHelper

/**
 * A null album is accepted here, but `showSkinDialog` then returns null, so the task reports
 * false.
 */
class PlayerSkinPopDialogAction(private val album: AlbumDetail?) : DialogTask {

    private fun createSkinDialog(
        fragment: Fragment,
        playerSkinPopup: PlayerSkinPopup?
    ): DialogFragment? {
        // A missing popup, or one with a null or blank `picUrl`, yields null, which `execute`
        // turns into `callback(false)`.
        if (playerSkinPopup != null && !playerSkinPopup.picUrl.isNullOrBlank()) {
            val playerHandle: PlayerHandle? =
                TingApplication.getInstance().getPlayerHelper().getPlayerHandle()
            // If the current media is not a `ConcreteTrack`, the track is null and
            // `showSkinDialog` declines to show.
            val concreteTrack = playerHandle?.getCurrentMedia() as? ConcreteTrack
            return showSkinDialog(
                fragment.activity,
                playerSkinPopup,
                album,
                concreteTrack
            )
        }
        return null
    }

    /**
     * The callback gets false when the gate is closed or the flow errors. Otherwise it gets, for
     * each emitted response, whether a dialog was created. Collection is tied to the fragment's
     * `lifecycleScope`.
     */
    override fun execute(fragment: Fragment, callback: DialogTaskCallback) {
        if (!AppSkinHelper.shouldShowChangeSkinDialog()) {
            callback.callback(false)
            return
        }
        FlowApi.getPlayerSkinPopup(album?.id)
            .doOnNext { playerSkinPopupResponse ->
                callback.callback(
                    createSkinDialog(
                        fragment,
                        playerSkinPopupResponse.data
                    ) != null
                )
            }
            .doOnError { callback.callback(false) }
            .launchIn(fragment.lifecycleScope)
            .start()
    }


    fun showSkinDialog(
        activity: FragmentActivity?,
        pop: PlayerSkinPopup,
        album: AlbumDetail?,
        track: ConcreteTrack?
    ): DialogFragment? {
        // The popup-suppression check comes first, so nothing is inflated while popups are
        // suppressed.
        if (PlayerPopupManager.shouldSuppressPopups()) {
            return null
        }
        if (activity == null || album == null || track == null) {
            return null
        }
        val viewBinding = DualImageBinding.inflate(LayoutInflater.from(activity))
        val res: Int
        val vg: Int
        val layoutParams: ViewGroup.LayoutParams
        // In landscape the dialog is 327dp wide, centred, with the transparent style. In portrait
        // it spans the full width, sits at the bottom and uses the appear-from-bottom style.
        if (WindowUiHelper.isLandscape(activity)) {
            layoutParams = ViewGroup.LayoutParams(
                BaseUtil.dp2px(TingApplication.getAppContext(), 327),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            vg = Gravity.CENTER
            res = R.style.BCDialogStyleDefaultTransparent
        } else {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            vg = Gravity.BOTTOM
            res = R.style.BCDialogStyleAppearFromBottom
        }
        ViewUtils.setWidth(
            viewBinding.iv2,
            ResourceUtils.getDimensionPixelSize(R.dimen.common_player_skin_change_dialog_width)
        )
        ImageUtil.loadRequest(
            viewBinding.iv2,
            pop.picUrl?.let { ImageUrlResizer.resizeFull(it) }
        )
        val dialog = CommonDialog.create(
            viewBinding.root,
            null,
            true,
            false,
            null,
            true,
            layoutParams,
            vg
        )
        // Tapping the image opens `jumpUrl`, reports the click, then dismisses the dialog.
        viewBinding.iv2.setOnClickListener {
            SchemeRouter.handleUrl(activity, pop.jumpUrl)
            reportSkinPopupClick(album, track, pop)
            dialog.dismissAllowingStateLoss()
        }
        dialog.setStyle(DialogFragment.STYLE_NORMAL, res)
        // This is deferred until the view is created, because the dialog's window is only
        // reachable then.
        dialog.viewCreatedAction = {
            WindowUiHelper.addNavigationBarPaddingBottom(activity, viewBinding.root)
            WindowUiHelper.setTransparentBars(dialog.dialog?.window)
        }
        // The `iv1` tap and the dismiss listener both clear the payment-shown flag, so the flag is
        // reset whichever way the dialog closes.
        viewBinding.iv1.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            PlayerPopupManager.setPaymentShown(false)
        }
        dialog.setDismissListener {
            PlayerPopupManager.setPaymentShown(false)
        }
        dialog.commitDialog(
            activity.supportFragmentManager,
            "ChangeSkinDialog"
        )
        // The flag is set, the impression reported and the time recorded only after the commit,
        // and only on this path that returns a dialog.
        PlayerPopupManager.setPaymentShown(true)
        reportSkinPopupSlide(album, track, pop)
        AppSkinHelper.recordChangeSkinDialogTime()
        return dialog
    }

}
