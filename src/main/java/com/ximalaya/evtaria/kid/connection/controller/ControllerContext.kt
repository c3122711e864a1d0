/*
 * Base type for state a controller reports back with events.
 */
package com.ximalaya.evtaria.kid.connection.controller

open class ControllerContext(_superKey: String) {

    /**
     * The leading underscore keeps this field out of encoded events.
     */
    val _superKey = _superKey

}
