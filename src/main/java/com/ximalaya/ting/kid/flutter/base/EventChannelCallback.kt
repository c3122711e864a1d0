/*
 * Callback contract for an event stream's listen and cancel events.
 */
package com.ximalaya.ting.kid.flutter.base

import messaging.EventChannel

interface EventChannelCallback {
    fun onListen(events: EventChannel.EventSink)
    fun onCancel()
}
