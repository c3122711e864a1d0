/*
 * Whitelist config that counts as enabled only when its version is non-blank and compares at least
 * 6.10.0.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep
import app.util4.versionToNumber

@Keep
data class WebLoadWhiteListConfig(val version: String?, val list: List<String>? = null) {


    fun isEnable(): Boolean = !version.isNullOrBlank() && version.orEmpty().versionToNumber() >= "6.10.0".versionToNumber()
}
