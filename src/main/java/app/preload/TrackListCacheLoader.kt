/*
 * Returns a track-list page for resId and pagingRequest, taken from TrackListCache if present,
 * otherwise loaded through TrackPagingLoader; both fields must be set before running.
 */
package app.preload

import app.copyright.BaseSingleTask
import app.paging.TrackPagingLoader
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.track.Track

class TrackListCacheLoader : BaseSingleTask<PagingData<Track>>() {

    lateinit var resId: ResId
    lateinit var pagingRequest: PagingRequest

    @Throws(Throwable::class)
    override fun doInBackground(): PagingData<Track> {
        val trackCacheKey = TrackCacheKey(resId, pagingRequest)
        // A page loaded here is not written back to the cache.
        return TrackListCache.getCache().get(trackCacheKey)
            ?: TrackPagingLoader.getInstance().loadPage(resId, pagingRequest)
    }

}
