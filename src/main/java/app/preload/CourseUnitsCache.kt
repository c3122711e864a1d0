/*
 * Process-wide LRU cache of course-unit pages keyed by CourseUnitsCacheKey, filled by
 * CourseUnitsPreloadTask and read by CourseUnitsCacheLoader.
 */
package app.preload

import cache.lru.ExpiringLruCache
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.course.CourseUnit

class CourseUnitsCache(
    capacity: Int,
    expires: Long
) : ExpiringLruCache<CourseUnitsCacheKey, PagingData<CourseUnit>>(capacity, expires) {

    companion object {

        /**
         * Holds 20 entries with expiry value 5000.
         */
        private val cache = CourseUnitsCache(20, 5000)

        @JvmStatic
        fun getCache(): CourseUnitsCache = cache

    }

}
