/*
 * Opens the recommend-list screen, either as the native MelleVexColumnFragment or as a Flutter
 * route, from a single launch entry. launch first stops with a toast when there is no network. It
 * then compares a configured minimum version with 6.10.0 to choose the screen. Arguments go either
 * into intent extras or, for Flutter, into a query string under "extra_route". encodeParam
 * URL-encodes text values for that query and is shared with the vertical variant.
 */
package com.ximalaya.ting.kid.container.mellevex

import android.content.Intent
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import java.net.URLEncoder
import net.dorraro.NetworkUtils
import app.util4.ToastUtil
import app.util4.versionToNumber

class RecommendListFlutterFragment : BaseFlutterFragment() {

    companion object Launcher {
        fun launch(
            context: KidActivity,
            title: String?,
            tagId: Long,
            contentsId: Long,
            contentType: Long,
            channelPageId: Long,
            channelTitle: String?,
            moduleTag: String?,
            moduleTitle: String?,
            source: String?
        ) {
            if (!NetworkUtils.isNetworkAvailable(TingApplication.getAppContext())) {
                ToastUtil.showToast("请检查网络连接", TingApplication.getAppContext(), gravity = 17)
                return
            }
            val cfgMin = ConfigManager.getStringOrEmpty("RecommendListFlutterMinVersion")!!
            // A configured minimum above 6.10.0 sends the user to the native
            // MelleVexColumnFragment instead of Flutter.
            if (cfgMin.versionToNumber() > "6.10.0".versionToNumber()) {
                val intent = Intent(context, MelleVexColumnFragment::class.java)
                intent.putExtra("arg.title", title)
                intent.putExtra("arg.tagId", tagId)
                intent.putExtra("arg.contentsId", contentsId)
                intent.putExtra(
                    "arg.contentType",
                    contentType.toInt()
                )
                intent.putExtra("arg.channelPageId", channelPageId)
                intent.putExtra("arg.channelTitle", channelTitle)
                intent.putExtra("arg.moduleTag", moduleTag)
                intent.putExtra("arg.moduleTitle", moduleTitle)
                intent.putExtra("arg.source", source)
                context.startIntentForResult(intent)
                return
            }

            // Example: tagId 12, contentsId 34 and contentType 2 give contentsId=12&contentType=5.
            // With tagId 0 they give contentsId=34&contentType=2.
            val finalId = if (tagId == 0L) contentsId else tagId
            val finalType = if (tagId != 0L) 5L else contentType
            val route = buildString {
                append("/recommend_list")
                append("?title=").append(encodeParam(title))
                append("&contentsId=").append(finalId)
                append("&contentType=").append(finalType)
                append("&channelPageId=").append(channelPageId)
                append("&channelTitle=").append(encodeParam(channelTitle))
                append("&moduleTag=").append(encodeParam(moduleTag))
                append("&moduleTitle=").append(encodeParam(moduleTitle))
                // source is appended without encoding, and a null source appears as the text
                // "null".
                append("&source=").append(source)
            }

            // The Flutter screen receives the route plus the channel, module and source values as
            // separate extras. Title and ids travel only inside the route.
            val intent = Intent(context, RecommendListFlutterFragment::class.java)
            intent.putExtra("arg.channelPageId", channelPageId)
            intent.putExtra("arg.channelTitle", channelTitle)
            intent.putExtra("arg.moduleTag", moduleTag)
            intent.putExtra("arg.moduleTitle", moduleTitle)
            intent.putExtra("arg.source", source)
            intent.putExtra("extra_route", route)
            context.startIntentForResult(intent)
        }


        /**
         * A null value becomes an empty string, and spaces become "+" under URLEncoder form
         * encoding.
         */
        fun encodeParam(value: String?): String =
            URLEncoder.encode(value.orEmpty(), Charsets.UTF_8.name())
    }

    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.white)
    }
}
