/*
 * Web page showing the listening-time settings page from accountService. When its view is
 * destroyed, it stores the current time under ANTI_ADDICTION_SYNC_TIMESTAMP in the player
 * environment, if a player handle exists.
 */
package com.ximalaya.ting.kid.fragment.account

import com.ximalaya.ting.kid.fragment.WebViewFragment

class AntiAddictionFragment : WebViewFragment() {

    override fun shouldHandleLoadResult() = true

    override val pageId: String
        get() = "收听时长设置"

    override val pageUrl: String
        get() = accountService.antiAddictionSettingPageUrl

    override fun onDestroyView() {
        playerHandle?.putEnv("ANTI_ADDICTION_SYNC_TIMESTAMP", System.currentTimeMillis().toString())
        super.onDestroyView()
    }
}
