/*
 * Process-wide LRU cache of track-list pages keyed by TrackCacheKey, filled by TracksPreloadTask
 * and read by TrackListCacheLoader.
 */
package app.preload

import cache.lru.ExpiringLruCache
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.track.Track

class TrackListCache(
    capacity: Int,
    expires: Long
) : ExpiringLruCache<TrackCacheKey, PagingData<Track>>(capacity, expires) {

    companion object {

        /**
         * Expiry value 5 * 60 * 1000 = 300000, sixty times CourseUnitsCache's.
         */
        private val cache = TrackListCache(20, 5 * 60 * 1000)

        @JvmStatic
        fun getCache(): TrackListCache = cache

    }


}
