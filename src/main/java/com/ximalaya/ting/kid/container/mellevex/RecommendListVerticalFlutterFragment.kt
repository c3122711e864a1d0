/*
 * Launches the vertical recommend-list Flutter screen. After the same network check and toast as
 * the horizontal variant, it builds a "/recommend_list_vertical" route with an encoded title, the
 * raw ids and the raw source, and passes it as the only extra, "extra_route". Unlike
 * RecommendListFlutterFragment, it has no native fallback and no tag-id substitution.
 */
package com.ximalaya.ting.kid.container.mellevex

import android.content.Intent
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import net.dorraro.NetworkUtils
import app.util4.ToastUtil

class RecommendListVerticalFlutterFragment : BaseFlutterFragment() {
    override fun initView() {
        super.initView()
    }
    companion object Launcher {

        fun launch(
            context: KidActivity,
            title: String?,
            contentsId: Long,
            contentType: Long,
            source: String?
        ) {
            if (!NetworkUtils.isNetworkAvailable(TingApplication.getAppContext())) {
                ToastUtil.showToast("请检查网络连接", TingApplication.getAppContext(), gravity = 17)
                return
            }
            val route = buildString {
                append("/recommend_list_vertical")
                append("?title=").append(RecommendListFlutterFragment.encodeParam(title))
                append("&contentsId=").append(contentsId)
                append("&contentType=").append(contentType)
                // A null source appears in the route as the text "null".
                append("&source=").append(source)
            }

            val intent = Intent(context, RecommendListVerticalFlutterFragment::class.java)
            intent.putExtra("extra_route", route)
            context.startIntentForResult(intent)
        }
    }
}
