/*
 * Pages subscribed albums from ContentService, with the end of paging taken from the response's
 * last-page flag. Besides the requested page and size, each call sends pageNo. pageNo holds the
 * real page number returned by the previous response and is 0 before the first.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.track.SubscribeAlbums;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

public class SubscribeAlbumsLoadManager extends PageLoadManager {

    public ContentService contentService;

    public boolean lastPage;
    public int pageNo;

    public SubscribeAlbumsLoadManager(ContentService contentService, int pageCount, boolean reverse) {
        super(1, pageCount, reverse);
        this.contentService = contentService;
    }

    @Override
    public boolean hasNextPage() {
        return !lastPage;
    }

    @Override
    public void fetchPageData(int targetPage, int pageCount) {
        // The first argument is 0 here; SubscribeAlbumsTypeLoadManager passes 2 and is otherwise
        // the same.
        contentService.querySubscribeByPage(0, targetPage, pageCount, this.pageNo, new TingService.Callback2<SubscribeAlbums>() {
            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }

            @Override
            public void doOnSuccess(SubscribeAlbums subscribeAlbums) {
                // Both fields are updated before delivery, so hasNextPage and the next fetch use
                // this response.
                lastPage = subscribeAlbums.isLast();
                pageNo = subscribeAlbums.getRealPageNo();
                onDataLoaded(subscribeAlbums.getContent());
            }
        });
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    /**
     * Lets callers set or clear the end of paging directly.
     */
    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
