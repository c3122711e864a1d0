/*
 * Turns AccountService's condition-reached punch info callbacks into values posted through an
 * RxPresenter. The observer is added when loading starts and removed when it stops, so results are
 * posted only in between.
 */
package app.punch

import app.copyright.RxPresenter
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo
import com.ximalaya.ting.kid.domain.service.AccountService

class ConditionReachedPunchInfoTask(
        private val accountService: AccountService
) : RxPresenter<List<PunchInfo>>() {

    private val conditionReachedObserver = object : AccountService.ConditionReachedPunchInfoObserver {
        override fun onConditionReachedPunchInfoChanged(result: List<PunchInfo>) {
            deliverPunchInfos(result)

        }

    }

    private fun deliverPunchInfos(result: List<PunchInfo>) {
        postValue(result)
    }

    /**
     * Removes before adding, so calling this again from onLoadStarted or elsewhere does not
     * register the observer a second time.
     */
    fun reRegisterObserver() {
        accountService.removeConditionReachedPunchInfoObserver(conditionReachedObserver)
        accountService.addConditionReachedPunchInfoObserver(conditionReachedObserver)
    }

    override fun onLoadStarted() {
        reRegisterObserver()
    }

    override fun onLoadStopped() {
        accountService.removeConditionReachedPunchInfoObserver(conditionReachedObserver)
    }
}
