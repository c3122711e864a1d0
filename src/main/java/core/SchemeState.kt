package core

/**
 * Remembers whether the running session was opened from a link.
 */
object SchemeState {
    @Volatile
    var fromScheme: Boolean = false
}
