/*
 * Holds the string codes for which users a bullet screen applies to: all users, VIP users or free
 * users.
 */
package com.ximalaya.ting.kid.domain.model.album

/**
 * 弹幕属性相关
 */
class BulletScreenAttribute {

    companion object {

        /**
         * 0 所有用户
         */
        const val ALL = "0"

        /**
         * 1 vip
         */
        const val VIP = "1"

        /**
         * 2 免费
         */
        const val FREE = "2"
    }
}
