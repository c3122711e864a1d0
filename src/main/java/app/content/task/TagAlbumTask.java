/*
 * Queries albums by tag name and tag category one page at a time, always asking the service for
 * ascending order through the fixed "asc" argument.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.search.TagAlbum;

public class TagAlbumTask extends ContentTask<PagingData<TagAlbum>> {

    public String tagName;
    public String tagCategory;
    /**
     * Defaults to a new PagingRequest; getPagingRequest returns this same object, so changes made
     * to it apply to the next query.
     */
    public PagingRequest pagingRequest = new PagingRequest();

    @Override
    public PagingData<TagAlbum> doInBackground() throws Throwable {
        return contentService.queryAlbumsByTag(tagName, tagCategory, "asc", pagingRequest);
    }

    public PagingRequest getPagingRequest() {
        return pagingRequest;
    }

    public void setTagCategory(String tagCategory) {
        this.tagCategory = tagCategory;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
    }
}
