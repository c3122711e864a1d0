/*
 * A background task that fetches one page of FollowAlbum results from
 * contentService.queryUgcAlbums. The page number and size are read from pagingRequest only when
 * the task runs, so adjust it or replace it through the setter beforehand. By default it uses a
 * fresh PagingRequest.
 */
package app.ugc;

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.upload.FollowAlbum;

import app.content.task.ContentTask;

public class QueryUgcAlbumsTask extends ContentTask<PagingData<FollowAlbum>> {

    public PagingRequest pagingRequest = new PagingRequest();

    @Override
    public PagingData<FollowAlbum> doInBackground() throws Throwable {
        return contentService.queryUgcAlbums(pagingRequest.getCurPage(), pagingRequest.getPageSize());
    }

    public PagingRequest getPagingRequest() {
        return pagingRequest;
    }

    public void setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
    }
}
