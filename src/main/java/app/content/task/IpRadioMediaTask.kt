/*
 * Fetches one page of IpRadioMedia items in the background through
 * contentService.getIpRadioMedias, passing the radio id, paging request and last id in that order.
 * Callers set these through the setters, which return the task so they can be chained; any value
 * left unset stays 0 or a fresh PagingRequest.
 */
package app.content.task

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia

class IpRadioMediaTask : ContentTask<PagingData<IpRadioMedia>>() {

    private var radioId = 0L
    private var lastId = 0L
    private var pagingRequest = PagingRequest()

    fun setPagingRequest(pagingRequest: PagingRequest): IpRadioMediaTask {
        this.pagingRequest = pagingRequest
        return this
    }

    @Throws(Throwable::class)
    override fun doInBackground(): PagingData<IpRadioMedia> {
        return contentService.getIpRadioMedias( radioId, pagingRequest, lastId)
    }

    fun getPagingRequest(): PagingRequest {
        return pagingRequest
    }

    fun setRadioId(radioId: Long): IpRadioMediaTask {
        this.radioId = radioId
        return this
    }

    fun setLastId(lastId: Long): IpRadioMediaTask {
        this.lastId = lastId
        return this
    }
}
