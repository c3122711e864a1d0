/*
 * Holds a channel's fmKey and an app key that is read from MMKV under "xm_app_key_" plus fmKey
 * whenever the cached value is blank, then cached. Setting appKey updates both the cached value
 * and MMKV.
 */
package com.ximalaya.ting.kid.baseutils

import androidx.annotation.Keep
import app.util2.PreferenceStore

@Keep
data class ChannelKeyConfig(val fmKey: String, private var xmAppKey: String? = null) {
    
    var appKey: String
        get() = if (xmAppKey.isNullOrBlank()) {
            val storedKey = PreferenceStore.mmkv().getString("xm_app_key_$fmKey", "") ?: ""
            xmAppKey = storedKey
            storedKey
        } else {
            xmAppKey!!
        }
        set(value) {
            xmAppKey = value
            PreferenceStore.mmkv().putString("xm_app_key_$fmKey", xmAppKey!!)
        }
    
}
