/*
 * Does the same job as the bottom-sheet account listener, but for a CommonDialog. Each account
 * callback posts to the binding's root view and dismisses the dialog. After a state change it also
 * shows the purchase success dialog, but only when refresh is set and VipPurchaseHelper.giftList
 * has entries.
 */
package app.payment2

import androidx.fragment.app.FragmentActivity
import app.binding.DalteNixDetailBinding
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.domain.service.listener.AccountListener

/**
 * 账户状态监听器（用于CommonDialog）
 */
class DialogAccountListener(
    private val binding: DalteNixDetailBinding,
    private val dialog: CommonDialog,
    private val refresh: Boolean,
    private val itemId: Long?,
    private val activity: FragmentActivity
) : AccountListener {

    override fun onAccountChanged() {
        // 账户变化时关闭弹窗
        binding.root.post { dismissDialog(this, dialog) }
    }

    override fun onAccountStateChanged() {
        // 账户状态变化时关闭弹窗，需要时展示礼物列表
        binding.root.post { dismissAndRefresh(this, refresh, itemId, activity, dialog) }
    }

    private fun dismissDialog(listener: DialogAccountListener, dialog: CommonDialog) {
        // There is no showing check here, because dismissAllowingStateLoss goes through even after
        // the activity has saved its state; runCatching drops any other failure.
        runCatching { dialog.dismissAllowingStateLoss() }
    }

    private fun dismissAndRefresh(
        listener: DialogAccountListener,
        refresh: Boolean,
        itemId: Long?,
        activity: FragmentActivity,
        dialog: CommonDialog
    ) {
        runCatching { dialog.dismissAllowingStateLoss() }
        if (refresh && !VipPurchaseHelper.giftList.isNullOrEmpty()) {
            VipPurchaseHelper.showPurchaseSuccessDialog(itemId, activity, VipPurchaseHelper.giftList)
        }
    }
}
