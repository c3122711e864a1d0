/*
 * Runs the same load-and-bind flow as the bottom-sheet task, but for a CommonDialog fragment. It
 * requests VIP payment info for productId. While the dialog is still added, success reveals the
 * content, applies non-blank title and subtitle overrides and binds it through
 * VipPurchaseHelper.bindVipPaymentView. Failure shows the empty view instead. The failure path
 * first clears VipPurchaseHelper.giftList, which the account listeners read when deciding whether
 * to show the success dialog.
 */
package app.payment2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.binding.DalteNixDetailBinding
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.payment.IDialogInterface
import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo

/**
 * 支付弹窗任务回调
 */
class PaymentLaunchTask(
    private val productId: String?,
    private val dialog: CommonDialog,
    private val binding: DalteNixDetailBinding,
    private val title: String?,
    private val subtitle: String?,
    private val activity: FragmentActivity,
    private val source: String?,
    private val itemId: Long?,
    private val refreshOnSuccess: Boolean
) : () -> Unit {

    override fun invoke() {
        // This wraps the fragment dismissal in IDialogInterface so the bind step can close the
        // dialog. State-loss dismissal still works after the activity saves its state, and
        // runCatching drops any other error.
        val dismisser = object : IDialogInterface {
            override fun dismiss() {
                runCatching { dialog.dismissAllowingStateLoss() }
            }
        }
        VipPurchaseHelper.loadVipInfo(
            productId,
            { vipInfo: VipPaymentInfo ->
                if (dialog.isAdded) {
                    // 加载成功：隐藏加载和空视图，显示内容
                    binding.animationView.visibility = View.GONE
                    binding.emptyView.visibility = View.GONE
                    binding.scrollContent.visibility = View.VISIBLE
                    binding.headerView.visibility = View.VISIBLE
                    // Only non-blank text replaces the loaded title, so null or whitespace keeps
                    // the loaded value; the subtitle below follows the same rule.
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
                VipPurchaseHelper.giftList = null
                // The isAdded check avoids touching the binding when the dialog fragment was
                // removed while loading was in progress.
                if (dialog.isAdded) {
                    // 加载失败：只显示空视图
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
