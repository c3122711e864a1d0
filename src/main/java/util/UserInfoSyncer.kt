package util

import analytics.ServiceManager
import com.ximalaya.ting.kid.domain.service.TingService

/**
 * Brings the signed-in account's state (membership and the like) up to date with the server.
 * Nothing is fetched while no one is signed in.
 */
object UserInfoSyncer {
    fun sync() {
        val accountService = ServiceManager.getInstance().accountService
        if (!accountService.hasLogin()) {
            return
        }
        accountService.refreshAccountState(object : TingService.CallbackAdapter<Void>() {})
    }
}
