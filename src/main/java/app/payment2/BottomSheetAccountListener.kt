/*
 * Closes a bottom-sheet payment dialog on account callbacks. The work is posted to the binding's
 * root view so it runs on that view's queue rather than inside the callback. An account-state
 * change also shows the purchase success dialog when refresh is set.
 */
package app.payment2

import androidx.fragment.app.FragmentActivity
import app.binding.DalteNixDetailBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ximalaya.ting.kid.domain.service.listener.AccountListener

class BottomSheetAccountListener(
    private val binding: DalteNixDetailBinding,
    private val dialog: BottomSheetDialog,
    private val refresh: Boolean,
    private val itemId: Long?,
    private val activity: FragmentActivity
) : AccountListener {

    override fun onAccountChanged() {
        binding.root.post { dismissDialog(this, dialog) }
    }

    override fun onAccountStateChanged() {
        binding.root.post { dismissAndRefresh(this, refresh, itemId, activity, dialog) }
    }

    private fun dismissDialog(listener: BottomSheetAccountListener, dialog: BottomSheetDialog) {
        // The isShowing check skips a sheet that is already closed, and runCatching swallows any
        // exception from dismiss.
        runCatching { if (dialog.isShowing) dialog.dismiss() }
    }

    private fun dismissAndRefresh(
        listener: BottomSheetAccountListener,
        refresh: Boolean,
        itemId: Long?,
        activity: FragmentActivity,
        dialog: BottomSheetDialog
    ) {
        runCatching { if (dialog.isShowing) dialog.dismiss() }
        // The success dialog appears only if refresh is true and the shared gift list left by a
        // successful load has at least one entry.
        if (refresh && !VipPurchaseHelper.giftList.isNullOrEmpty()) {
            VipPurchaseHelper.showPurchaseSuccessDialog(itemId, activity, VipPurchaseHelper.giftList)
        }
    }
}
