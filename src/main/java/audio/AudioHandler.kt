package audio

/**
 * Holds the state the main page last reported for audio (1 once its view is created).
 */
object AudioHandler {

    var state = 0
        private set

    fun notifyState(state: Int) {
        this.state = state
    }
}
