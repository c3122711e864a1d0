/*
 * Holds read-statistics response fields and converts them to a ReadStat, turning a missing
 * background URL into an empty string.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.column.ReadStat

data class ReadStatWrapper(
    var days: Int,
    var worksCount: Int,
    var bgUrl: String?
) : Convertible<ReadStat> {

    override fun convert() = ReadStat(
        days, worksCount, bgUrl ?: ""
    )

}
