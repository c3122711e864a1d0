package com.ximalaya.ting.kid.domain.model.payment

import com.ximalaya.ting.kid.domain.model.biz.Product
import com.ximalaya.ting.kid.domain.model.biz.ProductId

/**
 * 购买时的产品信息
 * @param title 一般显示在支付的界面上
 * @param name 一般显示在支付的名称，比如 充值30元 名称为充值
 */
open class ProductInfo(
    val productId: ProductId,
    val title: String,
    val name: String,
    val product: Product,
    val extraInfo: List<OrderExtraItem>? = null
)
