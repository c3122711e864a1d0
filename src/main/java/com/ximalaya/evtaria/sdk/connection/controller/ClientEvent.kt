package com.ximalaya.evtaria.sdk.connection.controller

/**
 * SDK事件
 */
open class ClientEvent {
}
