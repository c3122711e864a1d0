/*
 * Gson model whose two nullable fields are read from the JSON keys "whetherOneClickAuthorized" and
 * "youzanOpenId".
 */
package com.ximalaya.ting.kid.domain.model.youzan

import com.google.gson.annotations.SerializedName

data class YouZanAuthorizationInfo(@SerializedName("whetherOneClickAuthorized") val oneKeyAuthorized: Boolean?, @SerializedName("youzanOpenId") val youZanOpenId: String?)
