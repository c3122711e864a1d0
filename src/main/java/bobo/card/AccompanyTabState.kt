package bobo.card

/**
 * State of the bottom accompany tab shared across pages. [pending] is set when a scheme asks to
 * open the accompany tab with new page parameters, so the tab reloads its page when next shown.
 */
object AccompanyTabState {
    var pending: Boolean = false
}
