/*
 * Opens a Flutter chat screen: the companion packs a route query and the orientation into intent
 * extras for the activity to start, and the instance turns off swipe-back and leaves channel calls
 * to its base class.
 */
package com.ximalaya.ting.kid.container.intelligent

import android.content.Intent
import android.os.Bundle
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import messaging.MethodCall
import messaging.MethodChannel

class IntelligentMainFlutterFragment : BaseFlutterFragment() {

    companion object {

        fun startIntelligentChat(activity: KidActivity, agentId: String?, source: String?, isLandscape: Boolean) {
            // A null agentId or source becomes an empty value, so every query key is always
            // present.
            val route = "/intelligence_chat?agentId=${agentId ?: ""}&source=${source ?: ""}&fromLandscape=${isLandscape}"
            Intent(activity, IntelligentMainFlutterFragment::class.java).apply {
                putExtra("extra_route", route)
                putExtra("extra_orientation_portrait", !isLandscape)
                activity.startIntentForResult(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        super.onMethodCall(call, result)
    }
}
