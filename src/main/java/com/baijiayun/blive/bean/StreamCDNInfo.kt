/*
 * Describes one resolution's playback addresses in RTMP, FLV and M3U8 form, with optional HTTP DNS
 * entries listing access points.
 */
package com.baijiayun.blive.bean

import com.baijiayun.blive.context.BLiveDef

data class StreamCDNInfo (
        /**
         * 分辨率
         *
         * @see BLiveDef.BLiveResolution
         * */
        val resolution: BLiveDef.BLiveResolution,
        /**
         * rtmp地址
         * */
        val rtmpUrl : String,
        /**
         * flv地址
         * */
        val flvUrl : String,
        /**
         * m3u8地址
         * */
        val m3u8Url : String,
        /**
         * 接入点列表
         * */
        val httpDnsUrl: List<DNSInfo>? = null) {
}
