/*
 * Pages through the items of a single column: each doLoad asks the content service for the given
 * offset and count within columnId and forwards the result or the error to the inherited load-more
 * logic.
 */
package app.column;

import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.ColumnItems;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.widget.loadmore.LoadMoreManager;

import params.TimestampParams;

public class ColumnLoader extends LoadMoreManager<ColumnItem> {

    public ContentService contentService;
    public long columnId;

    public ColumnLoader(ContentService contentService, long columnId) {
        this.contentService = contentService;
        this.columnId = columnId;
    }

    @Override
    public void doLoad(int offset, int count) {
        TimestampParams params = new TimestampParams(columnId, offset, count);
        contentService.getColumn(params, new TingService.CallbackAdapter<ColumnItems>() {
            @Override
            public void doOnSuccess(ColumnItems columnItems) {
                // This code only ever clears the flag, so no later response here turns paging back
                // on.
                if (!columnItems.hasMore) {
                    setHasMore(false);
                }
                onLoadSuccess(columnItems.items);
            }

            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }
        });
    }
}
