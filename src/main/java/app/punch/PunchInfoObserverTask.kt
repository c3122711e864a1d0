/*
 * Relays punch info changes and errors for one punchInfoId from AccountService into an
 * RxPresenter's values and errors. The listener is registered per id, so changing the id moves the
 * registration from the old id to the new one.
 */
package app.punch

import app.container.DomainContext
import app.copyright.RxPresenter
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo
import com.ximalaya.ting.kid.domain.service.AccountService

class PunchInfoObserverTask(private val accountService: AccountService = DomainContext.instance.serviceManager.accountService) : RxPresenter<PunchInfo>() {

    private val punchInfoListener = object : AccountService.PunchInfoObserver {

        override fun onError(e: Throwable) {
            deliverError(e)
        }

        override fun onPunchInfoChanged(punchInfo: PunchInfo) {
            deliverPunchInfo(punchInfo)
        }
    }

    /**
     * Defaults to 0, so a load started before updatePunchInfoId registers under id 0.
     */
    var punchInfoId: Long = 0

    /**
     * Removes under the old id before overwriting the field, because reRegisterObserver removes
     * using the new id and would leave the old registration in place.
     */
    fun updatePunchInfoId(punchInfoId: Long) {
        accountService.removePunchInfoObserver(this.punchInfoId, punchInfoListener)
        this.punchInfoId = punchInfoId
        reRegisterObserver()
    }

    private fun deliverPunchInfo(punchInfo: PunchInfo) {
        postValue(punchInfo)
    }

    private fun deliverError(e: Throwable) {
        postError(e)
    }

    fun reRegisterObserver() {
        accountService.removePunchInfoObserver(punchInfoId, punchInfoListener)
        accountService.addPunchInfoObserver(punchInfoId, punchInfoListener)
    }

    override fun onLoadStarted() {
        reRegisterObserver()
    }

    override fun onLoadStopped() {
        accountService.removePunchInfoObserver(punchInfoId, punchInfoListener)
    }
}
