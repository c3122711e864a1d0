/*
 * Fetches one page of RadioMedia items in the background through contentService.getRadioMedias,
 * passing the radio id, paging request and last id in that order. The setters return the task so
 * they can be chained before it runs; any value left unset stays 0 or a fresh PagingRequest.
 */
package app.content.task

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia

class RadioMediaTask : ContentTask<PagingData<RadioMedia>>() {

    private var radioId = 0L
    private var lastId = 0L
    private var pagingRequest = PagingRequest()

    fun setPagingRequest(pagingRequest: PagingRequest): RadioMediaTask {
        this.pagingRequest = pagingRequest
        return this
    }

    @Throws(Throwable::class)
    override fun doInBackground(): PagingData<RadioMedia> {
        return contentService.getRadioMedias( radioId, pagingRequest, lastId)
    }

    fun getPagingRequest(): PagingRequest {
        return pagingRequest
    }

    fun setRadioId(radioId: Long): RadioMediaTask {
        this.radioId = radioId
        return this
    }

    fun setLastId(lastId: Long): RadioMediaTask {
        this.lastId = lastId
        return this
    }
}
