/*
 * Incoming bridge call with an action name, a callback name and a JSON param, all nullable.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class WebBridgetParam(val action: String?, val callback: String?, val param: JsonObject?)
