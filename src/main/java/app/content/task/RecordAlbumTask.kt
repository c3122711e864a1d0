/*
 * Fetches one page of record albums in the background by user id and paging request, with the
 * record type supplied by each subclass through recordType. Unlike the chainable setters of the
 * radio tasks, these setters return nothing; userId stays 0 until set.
 */
package app.content.task

import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.record.RecordAlbumPagingData

abstract class RecordAlbumTask : ContentTask<RecordAlbumPagingData>() {

    private var userId: Long = 0
    private var pagingRequest = PagingRequest()

    fun setPagingRequest(pagingRequest: PagingRequest) {
        this.pagingRequest = pagingRequest
    }

    @Throws(Throwable::class)
    override fun doInBackground(): RecordAlbumPagingData {
        return contentService.getRecords(recordType, userId, pagingRequest)
    }

    fun getPagingRequest(): PagingRequest {
        return pagingRequest
    }

    abstract val recordType: Int

    fun setUserId(userId: Long) {
        this.userId = userId
    }
}
