/*
 * Holds one access point: its group label, measured delay and address.
 */
package com.baijiayun.blive.bean

data class Agent(
        /**
         * 组标注
         * */
        val location: String,
        /**
         * 延迟
         * */
        val delay: Int,
        /**
         * 接入点地址
         * */
        val url: String) {
}
