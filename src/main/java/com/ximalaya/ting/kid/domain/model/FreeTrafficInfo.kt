/*
 * Free-traffic settings: a fake id, scene code, domain replacement map and clear-mob value.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class FreeTrafficInfo(
    val fakeid: String? = null,
    val trafficScene: Int = 0,
    val domainReplace: HashMap<String, String>? = null,
    val clearMob: String? = null
)
