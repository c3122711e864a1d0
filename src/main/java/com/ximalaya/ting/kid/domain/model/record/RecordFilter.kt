/*
 * Predicate over Record. TypeFilter accepts a record when its resId.resType is in the filter's
 * set.
 */
package com.ximalaya.ting.kid.domain.model.record

import java.util.LinkedHashSet

interface RecordFilter {

    fun filter(record: Record): Boolean

    class TypeFilter(types: Set<Int>) : RecordFilter {

        constructor(type: Int) : this(setOf(type))

        /**
         * Copied at construction, so later changes to the caller's set do not alter matching.
         */
        private val types: MutableSet<Int> = LinkedHashSet()

        init {
            this.types.addAll(types)
        }

        override fun filter(record: Record): Boolean {
            return types.contains(record.resId.resType)
        }
    }
}
