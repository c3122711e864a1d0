/*
 * Callback contract for handling a single method call and reporting its result.
 */
package com.ximalaya.ting.kid.flutter.base

import messaging.MethodCall
import messaging.MethodChannel

interface MethodChannelCallback {
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result)
}
