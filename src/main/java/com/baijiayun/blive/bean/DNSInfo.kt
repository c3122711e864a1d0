/*
 * Holds HTTP DNS addresses named bjy, tc and ws, each null when absent.
 */
package com.baijiayun.blive.bean

import com.google.gson.annotations.SerializedName

data class DNSInfo (
        /**
         * Bjy http dns
         * */
        val bjy : String?= null,
        /**
         * Tc http dns
         * */
        val tc : String?= null,
        /**
         * Ws
         * */
        @SerializedName("ws1", alternate = arrayOf("ws"))
        val ws : String?= null) {

}
