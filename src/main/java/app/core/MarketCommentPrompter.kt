/*
 * Shows the app-market comment dialog from a fragment at most once across runs, using a persisted
 * ConfigService flag. The flag is written before the dialog is shown, so an attempt where
 * showDialog throws is still counted and never retried.
 */
package app.core

import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.service.ConfigService
import com.ximalaya.ting.kid.widget.dialog.CommentTriggerDialog

/**
 * 应用市场评论触发组件
 * 一次性行为, 未点击也一直只会出现1次
 */
class MarketCommentPrompter(private val fragment: BaseFragment) {

    companion object {

    }

    fun promptForMarketComment() {
        // A removing or detached fragment returns before the flag is read or set, so the prompt
        // stays available for a later call.
        if (fragment.isRemoving || fragment.isDetached) {
            return
        }
        val cs = ConfigService.getInstance()
        if (cs.getBoolean("KEY_HAS_APP_MARKET_TRIGGER")) {
            return
        }

        cs.putBoolean("KEY_HAS_APP_MARKET_TRIGGER", true)

        try {
            fragment.showDialog(CommentTriggerDialog(), 26856)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
