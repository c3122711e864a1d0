/*
 * Hosts the user-courses Flutter page, turns its click events into native playback, and uses a
 * remote config value to choose between that Flutter page and a native host fragment. Calls from
 * Dart reach onMethodCall, which passes on only clickEvent calls whose pageName matches the page
 * route. handleClickEvent then reads the album id and class flag and opens the play screen.
 * Launcher.start is the entry point that picks which screen to start.
 */
package com.ximalaya.ting.kid.container.courses

import android.content.Intent
import android.net.Uri

import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragment.course.UserCoursesHostFragment
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

import messaging.MethodCall
import messaging.MethodChannel

import app.util4.LogUtil
import app.util4.versionToNumber

import app.navigation.Navigator
import app.navigation.SchemeRouter

class CoursesFlutterFragment : BaseFlutterFragment() {
    override fun onMethodCall(c: MethodCall, r: MethodChannel.Result) {
        when (c.method) {
            "clickEvent" -> {
                val pageName = c.argument<String>("pageName")
                // With its slashes stripped, the route becomes "user_courses", which is compared
                // with pageName; events from any other page, or with no pageName, are ignored.
                if ("/user_courses".replace("/", "") == pageName) {
                    handleClickEvent(c)
                }
            }
        }
    }

    fun handleClickEvent(c: MethodCall) {
        val clickElement = c.argument<String>("clickElement")
        LogUtil.logDebug(logTag, "clickElement=$clickElement")
        when (clickElement) {
            "userCoursesClick" -> {
                // If the data map is missing, handling ends with no navigation.
                val map = c.argument<Map<String, Any>>("data") ?: return
                val isExampleClass = map["isExampleClass"] as Boolean
                //专辑id
                val albumId = (map["albumId"] as Number).toLong()
                LogUtil.logDebug(logTag, "USER_COURSES_CLICK isExampleClass=$isExampleClass albumId =$albumId")
                // Example classes give type 3 and all other albums give type 4, which is the value
                // passed to openPlayByTypeFragment.
                val type = if (isExampleClass) {
                    2 + 1
                } else {
                    2 + 2
                }
                Navigator.openPlayByTypeFragment(this, type, albumId)
            }
        }
    }

    override fun initView() {
        getBinding().root.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.white)
    }

    companion object Launcher {

        fun start(context: KidActivity, uri: Uri) {
            val minVersion = ConfigManager.getStringOrEmpty("EnableUserCoursesFlutterMinVersion")!!
            // The Flutter page is used when the configured minimum version, as converted by
            // versionToNumber, is at or below that of 6.10.0; otherwise the native courses host is
            // opened.
            if (minVersion.versionToNumber() <= "6.10.0".versionToNumber()) {
                val route = StringBuilder("/user_courses").toString()
                val intent = Intent(context, CoursesFlutterFragment::class.java)
                intent.putExtra("extra_route", route)
                context.startIntentForResult(intent)
            } else {
                val tab = SchemeRouter.getDecodedParam(uri, "tab")
                val intent = Intent(context, UserCoursesHostFragment::class.java)
                try {
                    // The tab parameter counts from 1 and the index from 0, so tab=2 selects index
                    // 1; a missing or non-numeric tab throws, the exception is swallowed, and no
                    // index extra is set.
                    intent.putExtra("UserCoursesHostFragment.index", tab!!.toInt() - 1)
                } catch (e: Throwable) {
                    // 无效的 tab 参数时使用默认页
                }
                context.startIntentForResult(intent)
            }
        }

    }
}
