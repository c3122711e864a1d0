/*
 * Hosts a Flutter page on the "/click_read" route and answers its "getXyToken" channel call with a
 * token from AuthManager. start puts the route into the Intent under "extra_route" and launches it
 * through the activity's startIntentForResult, and initView paints the root white. A token request
 * goes from onMethodCall to AuthManager.getToken, then to XyTokenCallback. The callback releases
 * its manager, logs, and then completes the channel result with either the token or an error.
 */
package com.ximalaya.ting.kid.container.boboclickread

import android.content.Intent
import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import app.util4.LogUtil
import messaging.MethodCall
import messaging.MethodChannel

class ClickReadFlutterFragment : BaseFlutterFragment() {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Method names other than "getXyToken" match no branch, so nothing is ever sent back on
        // their result.
        when (call.method) {
            "getXyToken" -> {
                // A new AuthManager is made per request and handed to the callback, which releases
                // it once a token arrives or the request fails.
                val authManager = AuthManager()
                authManager.getToken(XyTokenCallback(authManager,this,result))
            }
        }
    }



    companion object {
        fun start(context: KidActivity) {
            val url = "/click_read"
            val intent = Intent(context, ClickReadFlutterFragment::class.java)
            intent.putExtra("extra_route", url)
            context.startIntentForResult(intent)
        }
    }

    override fun initView() {
        getBinding().root.setBackgroundResource(R.color.white)
    }



    /**
     * The fragment is kept only for its logTag; the result is completed from whichever of the two
     * callbacks fires.
     */
    class XyTokenCallback(private val manager: AuthManager,private val fragment: ClickReadFlutterFragment, private val result: MethodChannel.Result) : AuthManager.TokenCallBack{
        override fun onFault(errorMsg: String) {
            manager.release()
            LogUtil.instance.logDebug(
                    fragment.logTag,
                    "getXyToken onFault errorMsg: $errorMsg"
                )
           // Sends error code "getToken onFault", the failure text as message and -1 as details.
           result.error("getToken onFault", errorMsg,-1)
        }

        override fun onSuccess(token: String) {
            manager.release()
            LogUtil.instance.logDebug(
                fragment.logTag,
                "GET_XY_TOKEN token received"
            )
            // Only the token goes to the Flutter side; the log line leaves it out.
            result.success(token)
        }
    }

}
