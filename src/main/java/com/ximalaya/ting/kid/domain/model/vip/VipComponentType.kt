/*
 * Names the three layout styles of a membership coupon component (simple, full and new full) as
 * Int constants. Their numbering does not follow the listing order.
 */
package com.ximalaya.ting.kid.domain.model.vip

/**
 * 会员优惠券组件样式
 */
class VipComponentType {
    companion object {

        /**
         * 简单模式
         */
        const val TYPE_SIMPLE_MODE = 2

        /**
         * 全面模式
         */
        const val TYPE_FULL_MODE = 1

        /**
         * 新版全面模式
         */
        const val TYPE_FULL_MODE_NEW = 3
    }
}
