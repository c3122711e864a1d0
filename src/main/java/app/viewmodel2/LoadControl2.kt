package app.viewmodel2

import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.SearchHistoryListener

/**
 * Latest search keywords of the selected child, for pages (the Flutter search page) that read
 * them outside SearchFragment. The list is kept up to date by a SearchHistoryListener on the
 * selected child's UserDataService; switching child moves the listener on the next read.
 */
object LoadControl2 {

    @Volatile
    private var history: List<String> = emptyList()

    private var observed: UserDataService? = null

    private val listener = SearchHistoryListener { keywords ->
        history = keywords?.toList() ?: emptyList()
    }

    /** The last keyword list delivered for the selected child; empty before any delivery. */
    @JvmStatic
    @Synchronized
    fun getSearchHistory(): List<String> {
        val accountService = TingApplication.getInstance().serviceManager.accountService
        val service = accountService.getUserDataService(accountService.selectedChild)
        if (service !== observed) {
            observed?.unregisterSearchHistoryListener(listener)
            history = emptyList()
            observed = service
            service?.registerSearchHistoryListener(listener)
        }
        return history
    }
}
