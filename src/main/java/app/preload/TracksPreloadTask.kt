/*
 * Fire-and-forget task that loads one track-list page and caches it in TrackListCache so a later
 * TrackListCacheLoader with the same resId and pagingRequest can skip the load. Set both fields,
 * then call subscribeNoCallback; the callback form of subscribe is disabled.
 */
package app.preload

import app.copyright.BaseSingleTask
import app.paging.TrackPagingLoader
import app.util4.LogUtil
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.track.Track
import io.reactivex.functions.Consumer

class TracksPreloadTask : BaseSingleTask<PagingData<Track>>() {

    lateinit var resId: ResId
    lateinit var pagingRequest: PagingRequest

    override fun subscribe(
        onSuccess: Consumer<in PagingData<Track>>,
        onError: Consumer<Throwable>
    ) {
        throw UnsupportedOperationException("use execute() with none parameters version instead.")
    }

    override fun subscribeNoCallback() {
        LogUtil.logDebug("PreloadTracks", "preload execute")
        super.subscribe(
            {
                LogUtil.logDebug("PreloadTracks", "preload success: $it")
                // The key is rebuilt from the fields at callback time, so changing them before
                // success stores the page under the new key.
                TrackListCache.getCache().putDefault(
                    TrackCacheKey(resId, pagingRequest),
                    it
                )
            },
            {
                // Failures are only logged.
                LogUtil.logDebug("PreloadTracks", "preload failure: $it")
            }
        )
    }

    @Throws(Throwable::class)
    override fun doInBackground(): PagingData<Track> {
        return TrackPagingLoader.getInstance().loadPage(resId, pagingRequest)
    }
}
