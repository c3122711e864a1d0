/*
 * Gets a ReadStat by calling convert on the ReadStatWrapper held as its data.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.column.ReadStat

class ReadStatWrapper2 : BaseWrapper<ReadStatWrapper>(), Convertible<ReadStat> {
    override fun convert(): ReadStat {
        return data.convert()
    }
}
