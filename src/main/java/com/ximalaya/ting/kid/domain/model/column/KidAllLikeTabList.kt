/*
 * Holds a key, a type and a nullable KidAllLikeTabConfigBean list; an omitted key or type becomes
 * an empty string rather than null, while selectList must always be passed.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class KidAllLikeTabList(val key: String? = "",
                             val type: String? = "",
                             val selectList: List<KidAllLikeTabConfigBean>?)
