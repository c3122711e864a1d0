package com.ximalaya.ting.kid.flutter.base

import m.a.d.a.j_2
import m.a.d.a.k_2

/**
 * Each call comes with its own result object to reply through.
 */
interface MethodChannelCallback {
    fun onMethodCall(call: j_2, result: k_2.d)
}
