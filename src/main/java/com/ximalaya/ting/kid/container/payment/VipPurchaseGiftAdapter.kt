/*
 * Lists purchase gifts with an image, a name and an optional action button whose label and enabled
 * state come from the gift. The button is shown only when the adapter is built with showAction
 * true. Taps go to the listener given to setListener, which does nothing by default.
 */
package com.ximalaya.ting.kid.container.payment

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.payment.GiftBean
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ResourceUtils

class VipPurchaseGiftAdapter(val showAction: Boolean = false) :
    BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.item_vip_purchase_gift) {

    /**
     * Starts as a no-op, so taps before setListener is called are ignored.
     */
    private var listener: Function1<GiftBean, Unit> = { }

    override fun convert(holder: BaseViewHolder, item: GiftBean) {
        val thumbIconImageView: ImageView = holder.getView(R.id.iv_gift)
        val url = ImageUrlResizer.resize(item.giftUrl)
        ImageUtil.loadImage(
            thumbIconImageView,
            url ?: "",
            R.drawable.place_holder_small,
            R.drawable.place_holder_small
        )

        holder.getView<TextView>(R.id.tv_gift).text = item.giftName
        holder.setGone(R.id.tv_action,!showAction)
        holder.getView<TextView>(R.id.tv_action).apply {
            // The click is wired even on disabled buttons, but a disabled view delivers no clicks.
            setOnClickListener { listener.invoke(item) }
            // Gift type 1 always gets an enabled add-account button, whatever its buy fields hold.
            if (item.giftType == 1) {
                isEnabled = true
                text = ResourceUtils.getString2(R.string.add_kid_account)
            } else {
                val buyButtonDesc = item.buyButtonDesc
                if (buyButtonDesc != null && !buyButtonDesc.isBlank()) {
                    val buySkipUrl = item.buySkipUrl
                    // For example, a gift with a non-blank buyButtonDesc and a null buySkipUrl
                    // shows its description on a disabled button.
                    isEnabled = buySkipUrl != null && !buySkipUrl.isBlank()
                    text = item.buyButtonDesc;
                } else {
                    // Without a buy description, the button shows the receive text and stays
                    // disabled.
                    text = ResourceUtils.getString2(R.string.receive);
                    isEnabled = false;
                }
            }
        }
    }


    fun setListener(listener:Function1<GiftBean, Unit>){
        this.listener = listener
    }

}
