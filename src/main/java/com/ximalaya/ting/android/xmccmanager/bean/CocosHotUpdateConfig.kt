/*
 * An immutable holder for the network and file interfaces, the unzip and copy retry limits
 * (default 0), an optional update-check URL and a logging flag.
 */
package com.ximalaya.ting.android.xmccmanager.bean

import androidx.annotation.Keep

import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface
import com.ximalaya.ting.android.xmccmanager.listener.ICocosFile

@Keep
data class CocosHotUpdateConfig(
    val networkInterface: XMCCNetworkInterface,
    val iCocosFile: ICocosFile,
    val unzipRetryMax: Int = 0,
    val copyRetryMax: Int = 0,
    val checkConfigUpdateUrl: String? = null,
    val logEnable: Boolean = false
)
