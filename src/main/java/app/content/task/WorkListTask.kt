/*
 * Fetches one page of works in the background through contentService.getWorks, with subclasses
 * choosing the work type through workType and callers optionally narrowing it by a search key.
 */
package app.content.task

import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest

abstract class WorkListTask : ContentTask<WorkPagingData>() {

    /**
     * Stays null until setSearchKey is called, and null is passed on to getWorks as is.
     */
    private var searchKey: String? = null
    private var pagingRequest = PagingRequest()

    fun setPagingRequest(pagingRequest: PagingRequest) {
        this.pagingRequest = pagingRequest
    }

    @Throws(Throwable::class)
    override fun doInBackground(): WorkPagingData {
        return contentService.getWorks(workType, searchKey, pagingRequest)
    }

    fun getPagingRequest(): PagingRequest {
        return pagingRequest
    }

    abstract val workType: Int

    fun setSearchKey(searchKey: String?) {
        this.searchKey = searchKey
    }
}
