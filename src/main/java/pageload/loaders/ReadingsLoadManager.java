/*
 * Loads readings page by page from ContentService and reports each response's total and tracks to
 * the base. The stored request acts as a template. Each fetch copies its start time, rate and
 * enabled flag into a new request carrying the target page and size, leaving the template
 * unchanged.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.track.FollowTracks;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import params.PlaybackParams2;

public class ReadingsLoadManager extends PageLoadManager {

    public ContentService contentService;
    public PlaybackParams2 request;

    public ReadingsLoadManager(ContentService contentService, PlaybackParams2 request) {
        // Passes Integer.MAX_VALUE and the enabled flag to the same two-argument base constructor
        // that the album loader gives its track count and reverse flag.
        super(Integer.MAX_VALUE, request.enabled);
        this.contentService = contentService;
        this.request = request;
    }

    @Override
    public void fetchPageData(int targetPage, int pageCount) {
        PlaybackParams2 request = new PlaybackParams2(
                this.request.startTime,
                this.request.rate,
                targetPage,
                pageCount,
                this.request.enabled);
        contentService.getReadings(request, new TingService.Callback2<FollowTracks>() {
            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }

            @Override
            public void doOnSuccess(FollowTracks followTracks) {
                setTotalCount(followTracks.total);
                onDataLoaded(followTracks.tracks);
            }
        });
    }
}
