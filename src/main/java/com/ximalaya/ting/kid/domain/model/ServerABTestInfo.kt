/*
 * Holds a nullable group name, which @Keep protects from shrinking.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class ServerABTestInfo(val groupName: String?)
