/*
 * Carries a competition commit result flag and an optional message.
 */
package com.ximalaya.ting.kid.domain.model.reading

import androidx.annotation.Keep

@Keep
data class ReadCompetitionCommitInfo(
    val res: Boolean? = false,
    val msg: String? = null
)
