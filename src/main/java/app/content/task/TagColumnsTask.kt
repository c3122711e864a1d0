/*
 * Loads one page of column items for a single tag in the background through
 * contentService.getTagColumns. setTagId returns the task for chaining, while setPagingRequest
 * returns nothing; tagId stays 0 and the request is a fresh PagingRequest until they are set.
 */
package app.content.task

import com.ximalaya.ting.kid.domain.model.column.ColumnItem
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.tag.TagPagingData

class TagColumnsTask : ContentTask<TagPagingData<ColumnItem>>() {

    private var tagId = 0L
    private var pagingRequest = PagingRequest()

    fun setPagingRequest(pagingRequest: PagingRequest) {
        this.pagingRequest = pagingRequest
    }

    @Throws(Throwable::class)
    override fun doInBackground(): TagPagingData<ColumnItem> {
        return contentService.getTagColumns(tagId, pagingRequest)
    }

    fun getPagingRequest(): PagingRequest {
        return pagingRequest
    }

    fun setTagId(tagId: Long): TagColumnsTask {
        this.tagId = tagId
        return this
    }
}
