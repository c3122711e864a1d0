/*
 * Receives the cocos action broadcast, unpacks a MainCocosBean from its extra, and passes the
 * bean's parameter string to each listener that MainCocosProcessManager holds under the bean's
 * function name. Broadcasts with another action are ignored, and those without a bean are ignored
 * after a log line.
 */
package com.ximalaya.ting.kid.cocos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import lib.base.app.common.cocos.MainCocosProcessManager
import app.util5.ProcessUtil as ProcessUtils
import app.util5.Logger2 as Logger

class MainCocosProcessReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || intent.action != "com.ximalaya.ting.kid.cocos.action") return


        val bean: MainCocosBean? = intent.getParcelableExtra("extra_data")
        if (bean == null) {
            Logger.log(TAG, "error bean is null")
            return
        }
        Logger.log(TAG, "param = $bean , process = ${ProcessUtils.getProcessName(context)}")
        val functionName = bean.functionName
        val params = bean.params

        // Dispatch the event to every listener registered under its name
        Logger.log("MainCocosProcessManager", "main cocos bridge: eventName = $functionName arg = $params")
        // A missing or empty entry only logs. Listeners are called in list order with the same
        // params, and if one throws, the rest are not called.
        val listeners = MainCocosProcessManager.listenerMap[functionName]
        if (listeners.isNullOrEmpty()) {
            Logger.log("MainCocosProcessManager", "main cocos bridge array empty")
        } else {
            for (listener in listeners) {
                listener.handle(params)
            }
        }
    }

    companion object {
        const val TAG = "MainCocosProcessReceive"
    }
}
