/*
 * Lets an implementer receive a named callback carrying a parameter string.
 */
package com.ximalaya.ting.kid.container.web

interface WebPlayerCallback {
    fun doCallback(method: String, params: String)
}
