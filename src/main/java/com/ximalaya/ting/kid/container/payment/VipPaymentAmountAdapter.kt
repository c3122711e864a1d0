/*
 * Shows VIP price options as cards and tracks a single selection by position. convert fills in the
 * title, price, optional label image, first-month tip and sale text. It then applies the selected
 * or unselected colors by comparing the holder's layout position with selectedPosition.
 * setSelectedPosition refreshes only the old and the new row, and getSelectedItem reads the bean
 * at the stored index. Index 0 counts as selected until another position is set.
 */
package com.ximalaya.ting.kid.container.payment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.payment.PaymentAmountBean
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class VipPaymentAmountAdapter :
    BaseQuickAdapter<PaymentAmountBean, BaseViewHolder>(R.layout.item_vip_payment_amount) {

    /**
     * An index into the data list, not a bean. If the list changes, the selection stays on the
     * same index.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: PaymentAmountBean) {
        val promotionalLabel = item.promotionalLabel
        // A null or blank label hides the image view. Otherwise the view is shown and the image is
        // loaded into it.
        if (promotionalLabel == null || promotionalLabel.isBlank()) {
            holder.setGone(R.id.iv_label, true)
        } else {
            holder.setGone(R.id.iv_label, false)
            ImageUtil.loadRequest(
                holder.getView<ImageView>(R.id.iv_label),
                ImageUrlResizer.resizeThumb(item.promotionalLabel)
            )
        }
        holder.setText(R.id.tv_amount_title, item.simpleTitle)
        // The tip is shown only for first-month offers.
        if (item.firstMonth) {
            holder.setGone(R.id.tv_tips, false)
        } else {
            holder.setGone(R.id.tv_tips, true)
        }
        holder.setText(R.id.tv_price, item.displayPrice)
        val salePoint = item.salePoint
        // The sale text follows the same rule as the label: null or blank hides it.
        if (salePoint == null || salePoint.isBlank()) {
            holder.setGone(R.id.tv_sale, true)
        } else {
            holder.setGone(R.id.tv_sale, false)
            holder.setText(R.id.tv_sale, item.salePoint)
        }


        // Every bind restyles the row, so a row rebound after a selection change picks up the new
        // state.
        updateItemStyle(holder, selectedPosition == holder.layoutPosition)
    }

    fun setSelectedPosition(position: Int) {
        // Example of moving the selection from 0 to 2: row 0 is notified, the field becomes 2, and
        // row 2 is notified. On rebind, row 0 compares 0 with 2 and turns gray, and row 2 turns
        // orange.
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    /**
     * Each view set in one branch is also set in the other, so a recycled holder keeps no colors
     * from its previous state.
     */
    fun updateItemStyle(holder: BaseViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.setBackgroundResource(R.id.rl_root, R.drawable.background_orange_r10_b2_ff5519)
            holder.setTextColorRes(R.id.tv_amount_title, R.color.text_black)
            holder.setTextColorRes(R.id.tv_price_symbol, R.color.text_orange_f5844c)
            holder.setBackgroundResource(R.id.tv_sale, R.drawable.corners_price)
            holder.setTextColorRes(R.id.tv_sale, com.dortevio.ta_yxp_ac_sdk.R.color.white)
            holder.setTextColorRes(R.id.tv_price, R.color.text_orange_f5844c)
        } else {
            holder.setBackgroundResource(R.id.rl_root, R.drawable.background_gray_r10)
            holder.setTextColorRes(R.id.tv_amount_title, R.color.text_content_regular)
            holder.setTextColorRes(R.id.tv_price_symbol, R.color.text_content_regular)
            holder.setBackgroundResource(R.id.tv_sale, R.drawable.corners_unselect_price)
            holder.setTextColorRes(R.id.tv_sale, R.color.text_content_regular)
            holder.setTextColorRes(R.id.tv_price, R.color.text_content_regular)
        }
    }

    fun getSelectedItem(): PaymentAmountBean {
        // Expects a list whose size covers selectedPosition. It returns the bean at that index.
        return getItem(selectedPosition)
    }


}
