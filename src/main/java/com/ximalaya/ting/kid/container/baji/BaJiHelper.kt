package com.ximalaya.ting.kid.container.baji

/**
 * For the pages that need the badge bound first.
 */
object BaJiHelper {
    fun isBound(): Boolean = BaJiUtil.isDeviceBound()
}
