/*
 * Describes one selectable payment option on the pay page as a Parcelable data class, with amounts
 * held as whole hundredths of the displayed unit. The two computed price properties return an
 * empty string for negative or null amounts and otherwise pass the value through formatPrice for
 * display.
 */
package com.ximalaya.ting.kid.domain.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 支付页-支付方式选项
 */
@Parcelize
data class PaymentAmountBean(
    /**
     * 购买按钮上的文字
     */
    val buyButtonText: String? = "",

    /**
     * 购买按钮下面的文字
     */
    val buyText: String? = "",
    /**
     * 是否首单
     */
    val firstMonth: Boolean,
    /**
     * iap商品id
     */
    val iapProductId: String? = "",
    /**
     * 是否支持连续包月
     */
    val continuousRenewal: Boolean,
    /**
     * 专辑或者专题id
     */
    val itemId: Long?,
    /**
     * 当前选择金额
     */
    val price: Long,
    /**
     * 商品id
     */
    val productId: Long?,
    /**
     * 折扣标签
     */
    val promotionalLabel: String? = "",
    /**
     * 特色卖点
     */
    val salePoint: String? = "",
    /**
     * 简单的标题
     */
    val simpleTitle: String? = "",
    /**
     * 当前选择的金额的划线价
     */
    val underlinedPrice: Long?,
    /**
     * 付费单项的vip类型
     */
    val vipType: Int?,
    /**
     * 下单成功后的跳转地址
     */
    val buyPathType: String? = "",
    /**
     * app下单后跳转的地址
     */
    val buttonJumpUrl: String? = "",
    /**
     * 营销页跳转规则
     */
    val marketingResourceUrl: String? = "",
    /**
     * 套餐描述
     */
    val mainRecommend: String? = "",
    /**
     * 满减需要的优惠券金额
     */
    val priceReduceCoupon: Long,
    /**
     * 赠品列表
     */
    val giftList: List<GiftBean>? = emptyList(),
    /**
     * 通用产品的产品类型
     */
    val productTypeId: Int,
    /**
     * 滑动支付模块
     */
    val slideModule: SlideModuleBean? = null,
) : Parcelable {

    /**
     * Divides by 100 and rounds half-up to two decimals, so 3000 gives "30" and 1990 gives "19.9",
     * because printing the double drops the trailing zero.
     */
    fun formatPrice(amount: Long): String {
        //四舍五入保留两位小数，整数金额不显示小数部分
        var bigDecimal = BigDecimal(amount / 100.0)
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP)
        // Compares against the truncated integer value, so only whole amounts lose their decimal
        // part.
        return if (bigDecimal.toDouble() == bigDecimal.toInt().toDouble()) {
            bigDecimal.toInt().toString()
        } else {
            bigDecimal.toDouble().toString()
        }
    }

    /**
     * @return 具体金额，用作多地展示，如果为非法金额则返回空字符串
     */
    val displayPrice: String
        get() {
            // Negative prices yield an empty string instead of a formatted amount.
            if (price < 0) return ""
            return formatPrice(price)
        }

    /**
     * @return 划线价，如果为空或非法金额则返回空字符串
     */
    val underlinePrice: String
        get() {
            // The null check lets the smart cast pass underlinedPrice to formatPrice as a non-null
            // Long.
            if (underlinedPrice == null || underlinedPrice < 0) {
                return ""
            }
            return formatPrice(underlinedPrice)
        }
}
