/*
 * Loads one page of a column's items by passing columnId and pagingRequest to the content service;
 * the setters return this so they can be chained.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;

public class ColumnItemsTask extends ContentTask<PagingData<ColumnItem>> {

    public long columnId;

    /**
     * Defaults to a new PagingRequest; getPagingRequest hands out this same object, so editing it
     * changes the next fetch.
     */
    public PagingRequest pagingRequest = new PagingRequest();


    @Override
    public PagingData<ColumnItem> doInBackground() throws Throwable {
        return contentService.getColumnItems(columnId, pagingRequest);
    }

    public PagingRequest getPagingRequest() {
        return pagingRequest;
    }

    public ColumnItemsTask setColumnId(long columnId) {
        this.columnId = columnId;
        return this;
    }

    public ColumnItemsTask setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
        return this;
    }

}
