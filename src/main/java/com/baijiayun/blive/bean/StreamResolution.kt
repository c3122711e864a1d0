/*
 * Pairs a CDN name with its per-resolution StreamCDNInfo entries.
 */
package com.baijiayun.blive.bean

data class StreamResolution (
        /**
         * cdn名称
         * */
        val cdnName: String,
        /**
         * cdn信息列表
         * */
        val cdnList: List<StreamCDNInfo>) {
}
