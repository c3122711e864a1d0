/*
 * Stateless string checks that classify a playback source by comparing its number or type against
 * fixed values; a blank number counts as non-supported.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.helper

import app.text.StringUtils

object ReversePlayerHelper {

    fun isNonSupportPosition(sourceNum: String): Boolean {
        return StringUtils.isBlank(sourceNum) || sourceNum == "101"
    }

    fun isSupportSource(sourceType: String): Boolean {
        return sourceType == "Audio"
    }

    fun isXmSource(sourceNum: String): Boolean {
        return sourceNum == "21"
    }

}
