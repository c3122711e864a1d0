/*
 * Immutable name, image and action strings; Serializable lets instances pass through Java
 * serialization.
 */
package com.ximalaya.ting.kid.domain.model.biz

import java.io.Serializable

data class BizShopWindowInfo(val name: String, val image: String, val action: String):Serializable
