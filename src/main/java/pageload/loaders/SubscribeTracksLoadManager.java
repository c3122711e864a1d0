/*
 * Pages subscription records from ContentService. A page is requested while the last response did
 * not report itself last, and each response's total and content are passed to the base.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.track.SubscribeTracks;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

public class SubscribeTracksLoadManager extends PageLoadManager {

    public ContentService contentService;

    public boolean lastPage;

    public SubscribeTracksLoadManager(ContentService contentService, int pageCount, boolean reverse) {
        // Integer.MAX_VALUE goes where the other three-argument loaders pass their initial page.
        super(Integer.MAX_VALUE, pageCount, reverse);
        this.contentService = contentService;
    }

    @Override
    public boolean hasNextPage() {
        return !lastPage;
    }

    @Override
    public void fetchPageData(int targetPage, int pageCount) {
        contentService.querySubscribeRecordsByPage(targetPage, pageCount, new TingService.Callback2<SubscribeTracks>() {
            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }

            @Override
            public void doOnSuccess(SubscribeTracks subscribeTracks) {
                // The flag and total are stored before the content is delivered.
                lastPage = subscribeTracks.isLast();
                setTotalCount(subscribeTracks.getTotalSize());
                onDataLoaded(subscribeTracks.getContent());
            }
        });
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
