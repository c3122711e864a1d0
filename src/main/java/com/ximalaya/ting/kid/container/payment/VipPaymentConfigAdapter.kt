/*
 * Binds each PaymentBenefitBean into a config row: an icon from a resized thumbnail of iconUrl,
 * the title, and subTitle as the description. It reads the same bean type as the benefit list but
 * uses its own layout and icon view.
 */
package com.ximalaya.ting.kid.container.payment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.payment.PaymentBenefitBean
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class VipPaymentConfigAdapter :
    BaseQuickAdapter<PaymentBenefitBean, BaseViewHolder>(R.layout.item_vip_payment_config) {

    override fun convert(holder: BaseViewHolder, item: PaymentBenefitBean) {
        ImageUtil.loadRequest(
            holder.getView<ImageView>(R.id.iv_config),
            ImageUrlResizer.resizeThumb(item.iconUrl)
        )
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.subTitle)
    }
}
