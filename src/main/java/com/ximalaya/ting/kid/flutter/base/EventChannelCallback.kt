package com.ximalaya.ting.kid.flutter.base

import m.a.d.a.e_2

/**
 * Only onListen receives the events object; onCancel gets no arguments.
 */
interface EventChannelCallback {
    fun onListen(events: e_2.b)
    fun onCancel()
}
