/*
 * Loads an album's tracks page by page from ContentService for the PageLoadManager base. The base
 * is given the album's track count and the reverse flag. Each fetch builds time-range parameters
 * from the album id, the album's uid, the page and the size. It then passes the track list or the
 * error back to the base.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.track.Tracks;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import params.TimeRangeParams;

public class AlbumTracksLoadManager extends PageLoadManager {

    public ContentService contentService;

    public long userId;
    public long albumId;
    public boolean isPrivate;

    public AlbumTracksLoadManager(ContentService contentService, Album album, boolean reverse) {
        super(album.trackCount, reverse);
        this.userId = album.uid;
        this.albumId = album.id;
        this.contentService = contentService;
        isPrivate = false;
    }

    /**
     * The isPrivate branches send the same call with the same callbacks. Cancellation is ignored,
     * so a cancelled call delivers neither data nor an error to the base.
     */
    @Override
    public void fetchPageData(final int targetPage, final int pageCount) {
        TimeRangeParams params = new TimeRangeParams(albumId, userId, targetPage, pageCount, true);
        if (!isPrivate) {
            contentService.getTracks(params, new TingService.Callback2<Tracks>() {
                @Override
                public void doOnCancel() {

                }

                @Override
                public void doOnError(Throwable t) {
                    onLoadError(t);
                }

                @Override
                public void doOnSuccess(Tracks result) {
                    onDataLoaded(result.tracks);
                }
            });
        } else {
            contentService.getTracks(params, new TingService.Callback2<Tracks>() {
                @Override
                public void doOnCancel() {

                }

                @Override
                public void doOnError(Throwable t) {
                    onLoadError(t);
                }

                @Override
                public void doOnSuccess(Tracks result) {
                    onDataLoaded(result.tracks);
                }
            });
        }
    }

    public void setPrivate(boolean value) {
        isPrivate = value;
    }
}
