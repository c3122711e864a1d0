/*
 * Carries one playback outcome with its error details, all nullable and defaulting to null, and
 * serializes the whole record to JSON text.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep
import app.util4.JsonUtil

@Keep
data class YouShuPlayModel(
    val netErrorCode: Int? = null,//网络封包错误码
    val netRequestException: String? = null,//网络封包错误信息
    val systemError: Int? = null,//终端播放系统错误码
    val requestType: Int? = null,//请求类型
    val playSuccess: Boolean? = null,//播放是否成功
    val iosPlayerType: Int? = null,//IOS播放器类型
    val playType: Int? = null,//播放类型
    val playUrl: String? = null,//播放地址
    val errMsg: String? = null//错误详细信息
) {

    companion object{
        const val VIDEO_MEDIA = 7

        const val PICTURE_MEDIA = 6

        const val ALBUM_MEDIA = 2
    }

    fun getTranceContent(): String {
        // A null result from toJson becomes an empty string, so callers always get a String.
        return JsonUtil.instance.toJson(this) ?: ""
    }
}
