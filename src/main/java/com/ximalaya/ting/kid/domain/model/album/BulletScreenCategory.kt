/*
 * Holds the bullet-screen category code, with expression as category 1.
 */
package com.ximalaya.ting.kid.domain.model.album

class BulletScreenCategory {

    companion object {

        /**
         * 表情：1 举例
         */
        const val EXPRESSION = 1
    }
}
