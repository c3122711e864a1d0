/*
 * A reading-progress record for a resource, with its time defaulting to when the object is
 * created.
 */
package com.ximalaya.ting.kid.domain.model.record

import com.ximalaya.ting.kid.domain.model.ResId

data class DalteNixRecord(
    private val resId: ResId,
    val pageIndex: Int,
    val isComplete: Boolean,
    private val occurTime: Long = System.currentTimeMillis()
) : Record {

    /**
     * Marks the record complete at page 0.
     */
    constructor(resId: ResId) : this(resId, 0, true)
    /**
     * Records an unfinished position at the given page.
     */
    constructor(resId: ResId, pageIndex: Int) : this(resId, pageIndex, false)

    override fun getResId(): ResId = resId

    override fun getOccurTime(): Long = occurTime

}
