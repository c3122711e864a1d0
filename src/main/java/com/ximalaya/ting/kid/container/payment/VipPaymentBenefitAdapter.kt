/*
 * Binds each VIP benefit bean into a row. The row shows the icon loaded from a resized thumbnail
 * of iconUrl, the title, and the subtitle as the description. It keeps no state or listeners and
 * only reflects the bean.
 */
package com.ximalaya.ting.kid.container.payment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.payment.PaymentBenefitBean
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class VipPaymentBenefitAdapter :
    BaseQuickAdapter<PaymentBenefitBean, BaseViewHolder>(R.layout.item_vip_payment_benefit) {
    override fun convert(holder: BaseViewHolder, item: PaymentBenefitBean) {
        ImageUtil.loadRequest(
            holder.getView<ImageView>(R.id.iv_benefit),
            ImageUrlResizer.resizeThumb(item.iconUrl)
        )
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.subTitle)
    }
}
