package lib.app.core.main.ui.live

/**
 * Passes a failed request of the lesson list to the page's error handling.
 */
class LiveLessonListErrorHandler(private val onError: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError(error)
    }
}
