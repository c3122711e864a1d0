/*
 * Flutter screen for reporting a track. start creates an Intent aimed at this class, carrying an
 * extra_route built by buildRouteUrl, and launches it through the activity for a result. initView
 * applies a background colour after the base setup.
 */
package com.ximalaya.ting.kid.container.album

import android.content.Intent
import android.net.Uri
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.system.test.TestEnvironment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.util4.JsonUtil

class AlbumReportFlutterFragment : BaseFlutterFragment() {

    companion object {

        fun start(context: BaseActivity, reportedUid: Long, track:ConcreteTrack?) {
            val intent = Intent(context, AlbumReportFlutterFragment::class.java)
            intent.putExtra("extra_route", buildRouteUrl(reportedUid,track))
            context.startIntentForResult(intent)
        }

        fun buildRouteUrl(reportedUid: Long, track:ConcreteTrack?): String {
            // The entrance id is 29 in production and 31 in other environments.
            var entrance = if (TestEnvironment.getInstance().isProd) {
                29
            } else {
                31
            }

            // A null track gives id 0, duration 0 and an empty title; the id is also sent as
            // businessId.
            val trackId = track?.trackId?:0L //bizId
            val duration = track?.duration?:0L
            val type = 1


            // A linked map keeps the JSON keys in insertion order. The JSON is URI-encoded so it
            // can sit in the query, giving for example
            // /album_report?entranceId=29&type=1&businessId=123&detail=<encoded JSON>.
            val detail = linkedMapOf<String, Any>()
            detail["trackId"] = trackId
            detail["title"] = track?.name?:""
            detail["duration"] = duration
            detail["reportedUid"] = reportedUid

            return "/album_report?entranceId=$entrance&type=${type}&businessId=${trackId}&detail=${Uri.encode(JsonUtil.toJson(detail))}"
        }

    }

    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(R.color.bg_color_5)
    }
}
