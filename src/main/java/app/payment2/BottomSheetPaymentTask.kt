/*
 * Acts as a no-argument function that loads VIP payment info for productId and fills the
 * bottom-sheet payment view with it. On success it swaps the loading animation and empty view for
 * the content and header. It then applies any non-blank title and subtitle overrides and passes
 * everything to VipPurchaseHelper.bindVipPaymentView, along with a dismisser for this sheet. On
 * failure it clears the shared gift list and shows the empty view with a tinted icon.
 */
package app.payment2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.binding.DalteNixDetailBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.payment.IDialogInterface
import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo

/**
 * 支付弹窗任务回调
 */
class BottomSheetPaymentTask(
    private val productId: String?,
    private val dialog: BottomSheetDialog,
    private val binding: DalteNixDetailBinding,
    private val title: String?,
    private val subtitle: String?,
    private val activity: FragmentActivity,
    private val source: String?,
    private val itemId: Long?,
    private val refreshOnSuccess: Boolean
) : () -> Unit {

    override fun invoke() {
        // The dismisser lets bindVipPaymentView close this sheet through IDialogInterface, and any
        // exception from dismiss is dropped.
        val dismisser = object : IDialogInterface {
            override fun dismiss() {
                runCatching { dialog.dismiss() }
            }
        }
        VipPurchaseHelper.loadVipInfo(
            productId,
            { vipInfo: VipPaymentInfo ->
                if (dialog.isShowing) {
                    binding.animationView.visibility = View.GONE
                    binding.emptyView.visibility = View.GONE
                    binding.scrollContent.visibility = View.VISIBLE
                    binding.headerView.visibility = View.VISIBLE
                    // A null or blank value such as "  " leaves the loaded title untouched, and
                    // only real text replaces it; the subtitle below follows the same rule.
                    if (title != null && !title.isBlank()) {
                        vipInfo.title = title
                    }
                    if (subtitle != null && !subtitle.isBlank()) {
                        vipInfo.subtitle = subtitle
                    }
                    VipPurchaseHelper.bindVipPaymentView(
                        dismisser,
                        activity,
                        binding,
                        vipInfo,
                        source,
                        itemId,
                        refreshOnSuccess
                    )
                }
            },
            {
                // This is cleared before the showing check, so a failed load leaves no old gifts
                // for the account listeners to show, even if the sheet has already closed.
                VipPurchaseHelper.giftList = null
                // Views are updated only while the sheet is still showing, so a sheet closed
                // during loading is left alone.
                if (dialog.isShowing) {
                    binding.animationView.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                    binding.scrollContent.visibility = View.GONE
                    binding.headerView.visibility = View.GONE
                    binding.sectionTwoBinding.icon.setColorFilter(ContextCompat.getColor(activity, R.color.live_room_orange_text_yellow))
                }
            }
        )
    }
}
