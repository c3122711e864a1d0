/*
 * Callback that reports a hot-update status code with an error message.
 */
package com.ximalaya.ting.android.xmccmanager.hotupdate

interface HotUpdateListener {

    fun callback(status: Int, errorMsg: String)
}
