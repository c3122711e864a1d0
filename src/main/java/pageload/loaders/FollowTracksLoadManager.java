/*
 * Loads pages of followed tracks from ContentService, starting at the given page. Each response's
 * total and track list are reported to PageLoadManager.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.track.FollowTracks;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

public class FollowTracksLoadManager extends PageLoadManager {

    public ContentService contentService;

    public FollowTracksLoadManager(ContentService contentService, int initialPage, int pageCount
            , boolean reverse) {
        super(initialPage, pageCount, reverse);
        this.contentService = contentService;
    }

    @Override
    public void fetchPageData(int targetPage, int pageCount) {
        contentService.queryUgcPage(targetPage, pageCount, 1, new TingService.Callback2<FollowTracks>() {
            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }

            @Override
            public void doOnSuccess(FollowTracks followTracks) {
                // The total is set from each response before its tracks are delivered.
                setTotalCount(followTracks.total);
                onDataLoaded(followTracks.tracks);
            }
        });
    }
}
