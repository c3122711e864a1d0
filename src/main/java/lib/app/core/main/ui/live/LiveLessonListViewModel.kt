package lib.app.core.main.ui.live

import androidx.lifecycle.ViewModel

/**
 * State of the live lesson list page that outlives its view: the ids the list is asked for, and
 * whether the next load still scrolls to the lesson that is live or about to be.
 */
class LiveLessonListViewModel : ViewModel() {
    var campId: String? = null
    var packageId: String? = null
    var semesterId: String? = null

    // Only the first load scrolls; the page clears it afterwards.
    var needScrollToLiveItem = true
}
