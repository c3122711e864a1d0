package device

import albedor.PageTracker as PageStack
import app.trace2.SearchTracker2

/**
 * Follows which of the search page and the voice channel dialog is in front: each is pushed on
 * the native page stack when it shows, and stop() forgets the current one when another screen
 * (the voice assistant) takes over.
 */
class PageTracker private constructor() {

    var currentPage: String? = null
        private set

    fun trackSearchPageView() {
        enter("search_page")
        SearchTracker2.trackSearchPageSlip()
    }

    fun trackChannelDialogShow() {
        enter("channelDialog")
    }

    fun trackChannelDialogClick() {
        enter("channelDialog")
    }

    fun stop() {
        currentPage = null
    }

    private fun enter(page: String) {
        if (currentPage == page) return
        currentPage = page
        PageStack.updateNativePage(page)
    }

    companion object {
        private val lazyInstance by lazy { PageTracker() }

        fun getInstance(): PageTracker = lazyInstance

        fun getInstanceLazy(): PageTracker = lazyInstance
    }
}
