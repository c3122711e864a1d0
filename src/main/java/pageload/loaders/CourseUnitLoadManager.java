/*
 * Pages course units for one item, first from the shared CourseUnitsCache and otherwise through
 * CourseUnitsCacheLoader. The constructor fixes the loader's resource id, so every cache key and
 * request uses the same owner and item. Both paths set the total from the paging info before
 * passing the page's data to the base.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import app.preload.CourseUnitsCacheKey;
import app.preload.CourseUnitsCacheLoader;
import app.preload.CourseUnitsCache;

public class CourseUnitLoadManager extends PageLoadManager {

    public CourseUnitsCacheLoader source;

    public long ownerId;
    public long itemId;

    public CourseUnitLoadManager(CourseUnitsCacheLoader source, long ownerId, long itemId, int pageCount) {
        super(1, pageCount, true);
        this.source = source;
        this.ownerId = ownerId;
        this.itemId = itemId;
        // This resource id is the one read back as source.resId to build each cache key.
        source.setResId(new ResId(2, itemId, 0L, 0L, ownerId));
    }

    private void applyPage(PagingData<CourseUnit> data) throws Exception {
        setTotalCount(data.getPagingInfo().getTotalItems());
        onDataLoaded(data.getData());
    }

    /**
     * Adapts the base error handler to the loader's error callback, which is declared to throw.
     */
    private void onLoadError2(Throwable throwable) throws Exception {
        onLoadError(throwable);
    }

    @Override
    public void fetchPageData(int pageIndex, int pageSize) {
        PagingData<CourseUnit> cached =
                CourseUnitsCache.getCache().get(new CourseUnitsCacheKey(source.resId
                        , new PagingRequest(pageIndex, pageSize)));
        // A cache hit returns without subscribing, so no request goes out for that page.
        if (cached != null) {
            setTotalCount(cached.getPagingInfo().getTotalItems());
            onDataLoaded(cached.getData());
            return;
        }
        source.setPagingRequest(
                new PagingRequest(pageIndex, pageSize));
        source.subscribe(this::applyPage, this::onLoadError2);
    }
}
