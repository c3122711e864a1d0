package com.ximalaya.evtaria.sdk.connection.controller

/**
 * 上下文基类， 每个控制器都会拥有一个上下文
 */
open class ControllerContext constructor(
    val _superKey: String) {

}
