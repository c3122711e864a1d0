/*
 * Shows the rank detail page as a Flutter screen and turns its item clicks into native navigation
 * to an album's play page. Flutter sends a clickEvent call carrying pageName, clickElement and a
 * data map; onMethodCall filters by page, then handleClickEvent dispatches by element. The
 * companion start method uses a config flag to choose between this page and the native
 * RankDetailFragment.
 */
package com.ximalaya.ting.kid.container.rank

import android.content.Intent
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import messaging.MethodCall
import messaging.MethodChannel
import app.navigation.Navigator
import app.util4.LogUtil

class RankDetailFlutterFragment : BaseFlutterFragment() {

    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(2131099701)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "clickEvent") {
            // Strips the slashes from the route, so "/rank_detail" becomes "rank_detail", which is
            // the pageName compared against; click events from other pages are ignored.
            val routeName = "/rank_detail".replace("/", "")
            if (call.argument<String>("pageName") == routeName) {
                handleClickEvent(call)
            }
        }
    }

    private fun handleClickEvent(call: MethodCall) {
        val clickElement = call.argument<String>("clickElement")
        LogUtil.logDebug(logTag, "clickElement=$clickElement")
        when (clickElement) {
            "rankDetailItem" -> {
                val dataMap = call.argument<Map<*, *>>("data")
                if (dataMap == null) {
                    return
                }
                // Both values arrive from the channel as generic numbers and are narrowed when
                // navigating; a missing or non-numeric entry makes the cast throw.
                val albumType = dataMap["albumType"] as Number
                val albumId = dataMap["albumId"] as Number
                LogUtil.logDebug(logTag, "dataMap=$dataMap")
                Navigator.openPlayByTypeFragment(
                    this,
                    albumType.toInt(),
                    albumId.toLong()
                )
            }
        }
    }

    override fun onFlutterReady() {
        super.onFlutterReady()
    }

    companion object {
        fun start(context: BaseActivity, contentId: Long) {
            // When the flag is off or absent, the native fragment opens instead; for example,
            // contentId 42 is sent either as route "/rank_detail?contentId=42" or as the extra
            // arg_content_id.
            if (ConfigManager.getBoolOrDefault(
                    "EnableRankDetailFlutter",
                    false
                )
            ) {
                val intent = Intent(context, RankDetailFlutterFragment::class.java)
                intent.putExtra("extra_route", "/rank_detail?contentId=$contentId")
                context.startIntentForResult(intent)
            } else {
                val intent = Intent(context, RankDetailFragment::class.java)
                intent.putExtra("arg_content_id", contentId)
                context.startIntentForResult(intent)
            }
        }
    }
}
