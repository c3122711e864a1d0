/*
 * Loads album-package column items one page at a time for a load-more list. Each doLoad builds a
 * request from the stored filters plus the requested offset and count, and sends it to one of two
 * content-service calls. It then reports the returned items, or the error, to the inherited
 * LoadMoreManager.
 */
package app.column;

import com.ximalaya.ting.kid.domain.model.column.AlbumPackageItems;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.widget.loadmore.LoadMoreManager;

import params.SegmentInfo;

import java.util.ArrayList;

public class AlbumPackageLoader extends LoadMoreManager<ColumnItem> {

    public final ContentService contentService;
    public final long albumId;
    public final int type;
    /**
     * This field is not final because each successful response replaces it with the server's
     * title, so the next page is requested with that title.
     */
    public String title;
    public long tagId;

    public AlbumPackageLoader(ContentService contentService, String moduleTitle, long tagId, int coursePriceType, long albumId) {
        this.contentService = contentService;
        this.albumId = albumId;
        this.type = coursePriceType;
        this.title = moduleTitle;
        this.tagId = tagId;
    }

    @Override
    public void doLoad(int offset, int count) {
        SegmentInfo segmentInfo = new SegmentInfo(title, type, albumId, tagId, offset, count);
        TingService.CallbackAdapter<AlbumPackageItems> callback = new TingService.CallbackAdapter<AlbumPackageItems>() {
            @Override
            public void doOnSuccess(AlbumPackageItems albumPackageItems) {
                if (!albumPackageItems.hasMore) {
                    setHasMore(false);
                }
                ArrayList<ColumnItem> items = new ArrayList<>(albumPackageItems.items);
                title = albumPackageItems.meaningTitle;
                onLoadSuccess(items);
            }

            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }
        };
        // A non-zero tag id selects the tag album list; zero falls back to the album package query
        // for albumId.
        if (tagId != 0)
            contentService.getTagAlbumList(segmentInfo, callback);
        else
            contentService.getAlbumPackage(segmentInfo, callback);
    }

}
