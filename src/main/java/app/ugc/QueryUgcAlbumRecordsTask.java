/*
 * A background task that fetches one page of FollowTrack entries for albumId through
 * contentService.queryUgcAlbumRecords. The page number and size are read from pagingRequest only
 * at run time, so the album id and paging must be set before execution. The album id is passed
 * last, after the page and size.
 */
package app.ugc;

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;

import app.content.task.ContentTask;

public class QueryUgcAlbumRecordsTask extends ContentTask<PagingData<FollowTrack>> {

    public PagingRequest pagingRequest = new PagingRequest();

    public long albumId;

    @Override
    public PagingData<FollowTrack> doInBackground() throws Throwable {
        return contentService.queryUgcAlbumRecords(
                pagingRequest.getCurPage(),
                pagingRequest.getPageSize(),
                albumId);
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public PagingRequest getPagingRequest() {
        return pagingRequest;
    }

    public void setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
    }
}
