/*
 * Loads one page of tracks for a resource id; copy builds a new task with the same resId and
 * pagingRequest so it can be run separately.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.track.Track;

public class TracksTask extends ContentTask<PagingData<Track>> {

    public ResId resId;
    public PagingRequest pagingRequest = new PagingRequest();

    @Override
    public PagingData<Track> doInBackground() throws Throwable {
        return contentService.getTracks(resId, pagingRequest);
    }

    /**
     * The copy holds the same PagingRequest and ResId objects rather than duplicates, so editing
     * the request through either task affects both.
     */
    public TracksTask copy() {
        return new TracksTask()
                .setResId(resId)
                .setPagingRequest(pagingRequest);
    }

    public TracksTask setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
        return this;
    }

    public TracksTask setResId(ResId resId) {
        this.resId = resId;
        return this;
    }
}
