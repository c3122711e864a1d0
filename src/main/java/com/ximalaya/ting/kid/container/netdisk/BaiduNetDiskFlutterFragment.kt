/*
 * Hosts a Flutter route for a net-disk page and answers two method-channel calls from the Dart
 * side. A token request creates an AuthManager and passes it, with this fragment and the channel
 * result, to BaiduNetDiskTokenCallback, which replies later. A close request pops this page and
 * may then open a web page for the passed url. launch starts the page with its route in the intent
 * extras.
 */
package com.ximalaya.ting.kid.container.netdisk

import android.content.Intent
import com.dortevio.ta_yxp_ac_sdk.R
import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import messaging.MethodCall
import messaging.MethodChannel
import app.navigation.Navigator
import app.util4.LogUtil

class BaiduNetDiskFlutterFragment : BaseFlutterFragment() {
    companion object {

        /**
         * This is the method name the Flutter side uses to ask for a token, which is answered
         * asynchronously.
         */
        private const val GET_XY_TOKEN = "getXyToken"

        // 关闭Flutter页面
        private const val CLOSE_FLUTTER_PAGE = "closeFlutterPage"

        fun launch(context: KidActivity) {
            val route = "/bobo_baidu_net_disk"
            val intent = Intent(context, BaiduNetDiskFlutterFragment::class.java)
            intent.putExtra("extra_route", route)
            context.startIntentForResult(intent)
        }

        // Gives the token callback access to the inherited TAG.
        fun getTag(fragment: BaiduNetDiskFlutterFragment): String = fragment.logTag
    }

    override fun initView() {
        getBinding().root.setBackgroundResource(R.color.white)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // There is no else branch, so any other method name gets no reply through result.
        when (call.method) {
            GET_XY_TOKEN -> {
                val authManager = AuthManager()
                // A fresh AuthManager per request; the callback releases it whatever the outcome.
                authManager.getToken(BaiduNetDiskTokenCallback(authManager, this, result))
            }
            CLOSE_FLUTTER_PAGE -> {
                // A missing url becomes empty, which skips the web page below.
                val schemaUrl = call.argument<String>("url") ?: ""
                LogUtil.instance.logDebug(TAG, "closeFlutterPage schemaUrl: $schemaUrl")
                // The page is popped first. The web page opens afterwards, and only when the host
                // is a KidActivity and the url is not blank.
                popBackImmediate()
                val activity = mBaseActivity
                if(activity is KidActivity && !schemaUrl.isBlank())
                {
                    Navigator.openWebPage(activity, schemaUrl, "百度网盘")
                }
            }
        }
    }

    override fun onFlutterReady() {
    }
}
