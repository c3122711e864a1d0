/*
 * Bundles web view binding state; uid and babyId both default to the current account's id, or 0
 * without an account.
 */
package com.ximalaya.ting.kid.container.accompany

import androidx.annotation.Keep

import com.ximalaya.ting.kid.data.web.AccountManager

@Keep
data class WebViewBindData(var uid: Long = AccountManager.getInstance().account?.id ?: 0,
    var babyId: Long = AccountManager.getInstance().account?.id ?: 0,
    var loadingSuccess: Boolean = false)
