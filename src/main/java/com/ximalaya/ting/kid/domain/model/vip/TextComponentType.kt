/*
 * Names the two display modes of a membership coupon text component, text and countdown, as string
 * codes rather than ints.
 */
package com.ximalaya.ting.kid.domain.model.vip

class TextComponentType {
    companion object {
        /**
         * 会员优惠券：文案展示模式
         */
        const val TYPE_TEXT_MODE = "1"

        /**
         * 会员优惠券：倒计时模式
         */
        const val TYPE_TIMER_MODE = "2"
    }
}
