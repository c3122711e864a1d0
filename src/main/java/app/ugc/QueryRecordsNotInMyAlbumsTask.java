/*
 * A background task that fetches one page of FollowTrack results from
 * contentService.queryRecordsNotInMyAlbums. The page number and size are read from pagingRequest
 * only when the task runs, so changing it or replacing it through the setter before execution
 * selects the page. By default it uses a fresh PagingRequest.
 */
package app.ugc;

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;

import app.content.task.ContentTask;

public class QueryRecordsNotInMyAlbumsTask extends ContentTask<PagingData<FollowTrack>> {

    public PagingRequest pagingRequest = new PagingRequest();

    @Override
    public PagingData<FollowTrack> doInBackground() throws Throwable {
        return contentService.queryRecordsNotInMyAlbums(pagingRequest.getCurPage(), pagingRequest.getPageSize());
    }

    public PagingRequest getPagingRequest() {
        return pagingRequest;
    }

    public void setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
    }
}
